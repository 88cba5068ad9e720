/*
 * Plain holder for device and OS details, set directly with no checks or defaults.
 */
package com.welvaren.utils.business.report.apm.bean;

public class DeviceInfo {
    public String device;
    public String deviceName;
    public String os;
    public String osVersion;
    public String mno;
    public String nm;
}
