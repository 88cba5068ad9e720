/*
 * Holds a real-name result: status and adult as strings, an int age and a message, all public.
 */
package com.prirotor.jstgd;

public class RealNameData {
    public RealNameData(String status, String adult, int age,String msg) {
        this.status = status;
        this.adult = adult;
        this.age = age;
        this.msg= msg;
    }
    public String status;
    public String adult;
    public int age;
    public String msg;
}
