/*
 * The result of a real-name check: status, adult flag, age and message.
 */
package com.tordetix.nsdk.bean;

public class NSRealNameResult {
    public String status;
    public boolean adult;
    public int age;
    public String msg;
}
