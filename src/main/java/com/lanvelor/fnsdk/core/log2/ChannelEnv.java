/*
 * Process-wide static store of the channel, device and tlog values stamped onto FN logs. Every
 * field starts as "", and they are plain statics without locking, so any code may overwrite them
 * and the last writer wins.
 */
package com.lanvelor.fnsdk.core.log2;

/**
 * The channel and device values that every FN log carries. Filled by FNLog2Manager.initStart and
 * by initLogCustomEvent (the two tlog fields); other code reads and sets them by name.
 */
public class ChannelEnv {
    /**
     * Set by TLogDataImpl.init, which ignores null or empty input.
     */
    public static String tlogGameTag = "";
    public static String tlogGamePlat = "";
    public static String fnpid = "";
    public static String fngid = "";
    public static String deviceId = "";
    /**
     * initStart copies deviceId here only while this is still empty, so a value set earlier is
     * kept.
     */
    public static String hwDeviceId = "";
    public static String appVer = "";
    public static String screen = "";
    public static String deviceName = "";
    public static String osVer = "";
    public static String operatorName = "";
    public static String networkName = "";
    public static String rid = "";
    public static String projectId = "";
    public static String cid = "";
    public static String aid = "";
    public static String oid = "";
    public static String buildTime = "";
    public static String ssrc = "";
    public static String skwid = "";
    public static String loginType = "";
    public static String fngtag = "";
    public static String fnPidUnion = "";
    public static String fnchannel = "";
    public static String sdkVer = "";
    public static String pkg = "";
    public static String oaid = "";
    public static String mnqTag = "";
    public static String mnqTagUtil = "";
}
