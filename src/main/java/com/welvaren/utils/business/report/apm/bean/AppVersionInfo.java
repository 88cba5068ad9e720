/*
 * Plain holder for an app's version and package name, set through public fields.
 */
package com.welvaren.utils.business.report.apm.bean;

public class AppVersionInfo {
    public String version;
    public String packageName;
}
