/*
 * An empty class with no fields or methods.
 */
package com.tordetix.nsdk.bean;

public class NSRealNameSaveResult {
}
