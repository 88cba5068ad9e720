/*
 * Holds the report data for the current top-up in one process-wide instance, which callers fill
 * through chained setters and read through getters. getInstance creates the instance lazily, and
 * reset swaps in a fresh one, so earlier top-up data is dropped only when reset is called. String
 * fields start as "", but setters store whatever they are given, null included. Several getters
 * return a field under another name, for example getStoreArea returns countryCode.
 */
package com.welvaren.utils.business.report.dcs;

/**
 * 当前这笔充值的上报数据
 */
public class CzReport {

    /**
     * getPGuidance reports the stage as its lowercase name, so DIRECT_STREAM gives
     * "direct_stream".
     */
    public enum CzReportStage {
        EMPTY, DIRECT_STREAM
    }

    /**
     * Read and replaced under the class lock in getInstance and reset, but the setters are not
     * synchronized.
     */
    private static CzReport instance;

    private CzReportStage stage = CzReportStage.EMPTY;
    private String sku = "";
    private String productName = "";
    private String productType = "";
    private String callbackInfo = "";
    private String roleId = "";
    private String serverId = "";
    private String countryCode = "";
    private String money = "";
    private Object thirdPayReportInfo;
    private String thirdPayReady = "";
    private String pwId = "";
    private String pType = "";
    private String channelApproach = "";
    private String bfDiscountGetMoney = "";
    private String currencyCode = "";
    private String originalPAmount = "";
    private String originalPCurrency = "";

    public static synchronized CzReport getInstance() {
        if (instance == null) {
            instance = new CzReport();
        }
        return instance;
    }

    /**
     * Replaces the object rather than clearing it, so a reference taken earlier keeps the old
     * values and is no longer the one getInstance returns.
     */
    public static synchronized void reset() {
        instance = new CzReport();
    }

    /**
     * Both aliases return the same shared instance, not a copy.
     */
    public static CzReport getReportData() {
        return getInstance();
    }

    public static CzReport getDefaultParams() {
        return getInstance();
    }

    /**
     * Every setter returns this so that calls can chain, as in
     * getInstance().setSku(a).setMoney(b).
     */
    public CzReport setStage(CzReportStage stage) {
        this.stage = stage;
        return this;
    }

    public CzReport setSku(String sku) {
        this.sku = sku;
        return this;
    }

    public CzReport setProductName(String productName) {
        this.productName = productName;
        return this;
    }

    public CzReport setProductType(String productType) {
        this.productType = productType;
        return this;
    }

    public CzReport setCallbackInfo(String callbackInfo) {
        this.callbackInfo = callbackInfo;
        return this;
    }

    public CzReport setRoleId(String roleId) {
        this.roleId = roleId;
        return this;
    }

    public CzReport setServerId(String serverId) {
        this.serverId = serverId;
        return this;
    }

    public CzReport setCountryCode(String countryCode) {
        this.countryCode = countryCode;
        return this;
    }

    public CzReport setMoney(String money) {
        this.money = money;
        return this;
    }

    public CzReport setThirdPayReportInfo(Object thirdPayReportInfo) {
        this.thirdPayReportInfo = thirdPayReportInfo;
        return this;
    }

    public CzReport setThirdPayReady(String thirdPayReady) {
        this.thirdPayReady = thirdPayReady;
        return this;
    }

    public String getPwId() {
        return pwId;
    }

    public String getPType() {
        return pType;
    }

    public String getPGuidance() {
        // A null stage gives "" instead of throwing, and toLowerCase uses the default locale.
        return stage == null ? "" : stage.name().toLowerCase();
    }

    public String getChannelApproach() {
        return channelApproach;
    }

    public String getStoreArea() {
        return countryCode;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getServerId() {
        return serverId;
    }

    public String getProductType() {
        return productType;
    }

    /**
     * The product ID is the sku.
     */
    public String getProductId() {
        return sku;
    }

    public String getProductName() {
        return productName;
    }

    /**
     * Returns the value set through setMoney.
     */
    public String getGetMoney() {
        return money;
    }

    public String getBfDiscountGetMoney() {
        return bfDiscountGetMoney;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getOriginalPAmount() {
        return originalPAmount;
    }

    public String getOriginalPCurrency() {
        return originalPCurrency;
    }

    public String getCallbackInfo() {
        return callbackInfo;
    }
}
