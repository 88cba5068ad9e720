/*
 * Holds ten device and account text values for one log entry.
 */
package com.tordetix.nsdk.bean;

public class NSLogBean {
    public String tag;
    public String imei;
    public String ip;
    public String mac;
    public String model;
    public String osVersion;
    public String ext1;
    public String ext2;
    public String ext3;
    public String account;

    public NSLogBean(String tag, String imei, String ip, String mac, String model, String osVersion,
                     String ext1, String ext2, String ext3, String account) {
        this.tag = tag;
        this.imei = imei;
        this.ip = ip;
        this.mac = mac;
        this.model = model;
        this.osVersion = osVersion;
        this.ext1 = ext1;
        this.ext2 = ext2;
        this.ext3 = ext3;
        this.account = account;
    }

    @Override
    public String toString() {
        // ext1 to ext3 are left out, and null values print as "null". For example, tag "t" with
        // all else null gives "t|null|null|null|null|null|null".
        return tag + "|" + imei + "|" + ip + "|" + mac + "|" + model + "|" + osVersion + "|" + account;
    }
}
