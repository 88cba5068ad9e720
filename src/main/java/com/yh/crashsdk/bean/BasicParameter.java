/*
 * Holds thirty-three fields as a mutable bean with a getter and setter for each and a readable
 * toString. Twenty-nine fields are Strings, including numeric-looking and flag-like ones; only
 * luaMem, monoMem, unityMem and timestamp are boxed Long, so each can be null rather than zero.
 * Nothing is validated or derived: every setter stores its argument as given, and every getter
 * returns null until its setter has run.
 */
package com.yh.crashsdk.bean;

public class BasicParameter {
    private String gameId;
    private String project;
    private String platform;
    private String identifier;
    private String version;
    private String clientVersion;
    private String channelId;
    private String subChannelId;
    private String cpuCore;
    private String cpuType;
    private String memSize;
    private String macAddr;
    private String brand;
    private String model;
    private String os;
    private String logLevel;
    private String reportType;
    /**
     * time is free text while timestamp is a Long; setting one leaves the other unchanged, so
     * nothing here keeps them consistent.
     */
    private String time;
    /**
     * The memory fields are boxed, so an unset value is null, and unboxing it into a long throws
     * NullPointerException.
     */
    private Long luaMem;
    private Long monoMem;
    private Long unityMem;
    private String uid;
    private String ulv;
    private String uname;
    private String serverName;
    private String serverIp;
    private String wifi;
    /**
     * isFight is a String, not a boolean, so any text is accepted and stored without normalizing.
     */
    private String isFight;
    private String dungeonId;
    private String teamMode;
    private String mapName;
    /**
     * timestamp and batchNo are declared last and are the two fields that toString leaves out.
     */
    private Long timestamp;
    private String batchNo;

    public String getBatchNo() {
        return batchNo;
    }

    /**
     * Because toString omits batchNo, a log line built from it cannot confirm that this value was
     * set.
     */
    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public String getGameId() {
        return gameId;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    /**
     * Accepts null, which clears the value; toString shows neither the old value nor the new one.
     */
    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getSubChannelId() {
        return subChannelId;
    }

    public void setSubChannelId(String subChannelId) {
        this.subChannelId = subChannelId;
    }

    public String getCpuCore() {
        return cpuCore;
    }

    public void setCpuCore(String cpuCore) {
        this.cpuCore = cpuCore;
    }

    public String getCpuType() {
        return cpuType;
    }

    public void setCpuType(String cpuType) {
        this.cpuType = cpuType;
    }

    public String getMemSize() {
        return memSize;
    }

    public void setMemSize(String memSize) {
        this.memSize = memSize;
    }

    public String getMacAddr() {
        return macAddr;
    }

    public void setMacAddr(String macAddr) {
        this.macAddr = macAddr;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getLogLevel() {
        return logLevel;
    }

    public void setLogLevel(String logLevel) {
        this.logLevel = logLevel;
    }

    public String getReportType() {
        return reportType;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Long getLuaMem() {
        return luaMem;
    }

    /**
     * Passing null clears the value, and no unit conversion or range check happens here.
     */
    public void setLuaMem(Long luaMem) {
        this.luaMem = luaMem;
    }

    public Long getMonoMem() {
        return monoMem;
    }

    public void setMonoMem(Long monoMem) {
        this.monoMem = monoMem;
    }

    public Long getUnityMem() {
        return unityMem;
    }

    public void setUnityMem(Long unityMem) {
        this.unityMem = unityMem;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUlv() {
        return ulv;
    }

    public void setUlv(String ulv) {
        this.ulv = ulv;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getServerIp() {
        return serverIp;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public String getWifi() {
        return wifi;
    }

    public void setWifi(String wifi) {
        this.wifi = wifi;
    }

    public String getIsFight() {
        return isFight;
    }

    public void setIsFight(String isFight) {
        this.isFight = isFight;
    }

    public String getDungeonId() {
        return dungeonId;
    }

    public void setDungeonId(String dungeonId) {
        this.dungeonId = dungeonId;
    }

    public String getTeamMode() {
        return teamMode;
    }

    public void setTeamMode(String teamMode) {
        this.teamMode = teamMode;
    }

    public String getMapName() {
        return mapName;
    }
    public void setMapName(String mapName) {
        this.mapName = mapName;
    }

    @Override
    public String toString() {
        // Builds the text by concatenation: String fields are wrapped in single quotes and Long
        // fields are not, so an unset gameId appears as gameId='null' while an unset luaMem
        // appears as luaMem=null. Quotes inside a value are not escaped.
        return "BasicParameter{" +
                "gameId='" + gameId + '\'' +
                ", project='" + project + '\'' +
                ", platform='" + platform + '\'' +
                ", identifier='" + identifier + '\'' +
                ", version='" + version + '\'' +
                ", clientVersion='" + clientVersion + '\'' +
                ", channelId='" + channelId + '\'' +
                ", subChannelId='" + subChannelId + '\'' +
                ", cpuCore='" + cpuCore + '\'' +
                ", cpuType='" + cpuType + '\'' +
                ", memSize='" + memSize + '\'' +
                ", macAddr='" + macAddr + '\'' +
                ", brand='" + brand + '\'' +
                ", model='" + model + '\'' +
                ", os='" + os + '\'' +
                ", logLevel='" + logLevel + '\'' +
                ", reportType='" + reportType + '\'' +
                ", time='" + time + '\'' +
                ", luaMem=" + luaMem +
                ", monoMem=" + monoMem +
                ", unityMem=" + unityMem +
                ", uid='" + uid + '\'' +
                ", ulv='" + ulv + '\'' +
                ", uname='" + uname + '\'' +
                ", serverName='" + serverName + '\'' +
                ", serverIp='" + serverIp + '\'' +
                ", wifi='" + wifi + '\'' +
                ", isFight='" + isFight + '\'' +
                ", dungeonId='" + dungeonId + '\'' +
                ", teamMode='" + teamMode + '\'' +
                ", mapName='" + mapName + '\'' +
                '}';
    }
}
