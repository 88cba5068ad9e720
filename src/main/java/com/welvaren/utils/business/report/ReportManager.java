/*
 * Central entry point that owns one HttpClient and up to three reporters, each turned on by a flag
 * in a configuration map, and forwards report calls to them. init must run before reporting: it
 * creates the client once, reads flags that default to true and URLs that default to empty, then
 * creates or reconfigures each enabled reporter. Every forwarding method checks that its reporter,
 * and for APM, event and payment calls also the client, exists, so calls before init, for disabled
 * reporters or after release are dropped silently. The uid, user name and VIP level are shared
 * state read by reporters such as ApmReporter.
 */
package com.welvaren.utils.business.report;

import android.content.Context;
import android.text.TextUtils;

import com.welvaren.utils.Ut;
import com.welvaren.utils.net.HttpClient;
import com.welvaren.utils.business.report.apm.ApmReporter;
import com.welvaren.utils.business.report.dcs.CzReport;
import com.welvaren.utils.business.report.dcs.DcsReporter;
import com.welvaren.utils.business.report.dcs.PushDataInfo;
import com.welvaren.utils.business.report.yd.YdReporter;
import com.welvaren.utils.http.core.bean.HttpInfo;

import java.util.Map;

/**
 * 上报管理
 */
@SuppressWarnings("unused")
public class ReportManager {

    /** apm上报地址 */
    public static final String CONFIG_APM_REPORT_URL = "apmReportUrl";
    /** dcs自定义上报地址 */
    public static final String CONFIG_DCS_CUSTOM_REPORT_URL = "dcsCustomReportUrl";
    /** dcs充值上报地址 */
    public static final String CONFIG_DCS_CZ_REPORT_URL = "dcsCzReportUrl";
    /** 是否打开apm上报 */
    public static final String CONFIG_IS_OPEN_APM = "isOpenApm";
    /** 是否打开yd上报 */
    public static final String CONFIG_IS_OPEN_YD = "isOpenYd";
    /** 是否打开dcs上报 */
    public static final String CONFIG_IS_OPEN_DCS = "isOpenDcs";

    /**
     * ApmReporter sends "0" as the uid until setUid is called; the setters store null as given.
     */
    private String uid = "0";
    private String userName = "";
    private String vipLevel = "";

    /**
     * Shared with the reporters through getReportClient and nulled by release, after which APM,
     * event and payment calls return early.
     */
    private HttpClient httpClient;

    /**
     * Each reporter stays null while its flag is off, and the null checks in the forwarding
     * methods depend on that.
     */
    private YdReporter ydReporter;
    private ApmReporter apmReporter;
    private DcsReporter dcsReporter;


    private ReportManager() {
    }

    private static ReportManager instance;

    public static ReportManager getInstance() {
        if (instance == null) {
            synchronized (ReportManager.class) {
                if (instance == null) {
                    instance = new ReportManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化
     *
     * @param context      上下文
     * @param configParams 配置参数
     */
    public void init(Context context, Map<String, Object> configParams) {
        // The client is created only on the first init; later calls keep it, while the reporters
        // below are reconfigured.
        if (httpClient == null) httpClient = HttpClient.create(context);
        // Flags default to true when the map or key is missing, so a null configParams enables all
        // three reporters with empty URLs.
        boolean isOpenApm = getBooleanConfig(configParams, CONFIG_IS_OPEN_APM, true);
        String apmReportUrl = getStringConfig(configParams, CONFIG_APM_REPORT_URL, "");
        boolean isOpenYd = getBooleanConfig(configParams, CONFIG_IS_OPEN_YD, true);
        boolean isOpenDcs = getBooleanConfig(configParams, CONFIG_IS_OPEN_DCS, true);
        String dcsCzReportUrl = getStringConfig(configParams, CONFIG_DCS_CZ_REPORT_URL, "");
        String dcsCustomReportUrl = getStringConfig(configParams, CONFIG_DCS_CUSTOM_REPORT_URL, "");



        // Turning a flag off in a later init does not null a reporter created earlier; it just
        // skips reconfiguring it.
        if (isOpenApm) {
            // An existing reporter is reused and only reconfigured, so calling init again updates
            // its URL without creating a new object.
            if(apmReporter == null) apmReporter = new ApmReporter();
            apmReporter.configure(context, apmReportUrl);
            Ut.logCommonI("ReportManager", "mApmReporter init");
        }


        if (isOpenYd) {
            if(ydReporter == null) ydReporter = new YdReporter();
            ydReporter.init(context);
            Ut.logCommonI("ReportManager", "mYdReporter init");
        }

        if (isOpenDcs) {
            if(dcsReporter == null) dcsReporter = new DcsReporter();
            dcsReporter.init(context, dcsCzReportUrl, dcsCustomReportUrl);
            Ut.logCommonI("ReportManager", "mDcsReporter init");
        }
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getVipLevel() {
        return vipLevel;
    }
    
    /**
     * Starts a DCS session; it does nothing when DCS is disabled or not yet initialised.
     */
    public void startCz(){
        if(dcsReporter != null) dcsReporter.startSession();
    }


    /**
     * 上报错误信息
     *
     * @param code     错误码
     * @param errormsg 错误信息
     */
    public void reportError(int code, String errormsg) {
        reportError(code, errormsg, null);
    }

    /**
     * 上报错误信息
     *
     * @param code     错误码
     * @param errormsg 错误信息
     * @param httpInfo http请求信息
     */
    public void reportError(int code, String errormsg, HttpInfo httpInfo) {
        // -1 marks a missing HTTP status; ApmReporter then leaves the httpCode field out of
        // code_msg.
        reportError(code, -1, errormsg, httpInfo);
    }

    public void reportError(int code, int httpCode, String errormsg, HttpInfo httpInfo) {
        // Both are needed: ApmReporter sends through the client obtained from getReportClient.
        if(httpClient == null || apmReporter == null) return;
        apmReporter.reportError(code, httpCode, errormsg, httpInfo);
    }

    /**
     * 事件上报
     */
    public void ydLoginEventLog(Context context, String event, String value){
        if(ydReporter == null) return;
        ydReporter.loginEventLog(context, event, value);
    }

    public void ydLoginApiEventLog(Context context, String event, String value){
        if(ydReporter == null) return;
        ydReporter.loginApiEventLog(context, event, value);
    }

    public void ydCzEventLog(Context context, String event, String value){
        if(ydReporter == null) return;
        ydReporter.czEventLog(context, event, value);
    }

    public void ydCzApiEventLog(Context context, String event, String value){
        if(ydReporter == null) return;
        ydReporter.czApiEventLog(context, event, value);
    }

    public void dcsEventLog(Context context, String event, String eventValue){
        // Checks the client as well as the reporter, unlike the push event methods below, which
        // need only dcsReporter.
        if(httpClient == null || dcsReporter == null) return;
        dcsReporter.reportEvent(context, event, eventValue);
    }

    /**
     * dcs充值上报
     * @param context 上下文
     * @param czOrderNo 充值订单号
     * @param czReport dcs充值上报数据
     */
    public void dcsCzEventLog(Context context, String czOrderNo, CzReport czReport){
        if(httpClient == null || dcsReporter == null) return;
        dcsReporter.reportPayment(context, czOrderNo, czReport);
    }

    /**
     * dcs上报推送事件
     * @param context 上下文
     * @param title 标题
     * @param pushDataInfo 推送数据
     */
    public void dcsPushEventLog(Context context, String title, PushDataInfo pushDataInfo){
        if(dcsReporter == null) return;
        dcsReporter.reportPushEvent(context, title, pushDataInfo);
    }

    /**
     * dcs上报推送事件
     * @param context 上下文
     */
    public void dcsPushEventLog(Context context, String event, String body, PushDataInfo pushDataInfo){
        if(dcsReporter == null) return;
        dcsReporter.recordPushEvent(context, event, body, pushDataInfo);
    }


    /**
     * Tells DCS that the common parameters can now be read; logs an error instead when DCS was
     * never created.
     */
    public void onCommonParamsReady(){
        if(dcsReporter != null){
            Ut.logCommonI("ReportManager", "mDcsReporter onCommonParamsReady");
            dcsReporter.onCommonParamsReady();
        } else {
            Ut.logCommonE("ReportManager", "mDcsReporter is not init");
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        // The client and the YD reporter are released before being dropped, while the APM and DCS
        // reporters are only dereferenced; a later init creates the client and the enabled
        // reporters again.
        if (httpClient != null) {
            httpClient.release();
            httpClient = null;
        }
        if(ydReporter != null){
            ydReporter.release();
            ydReporter = null;
        }
        apmReporter = null;
        dcsReporter = null;
    }

   /**
    * Lifecycle callbacks reach only the YD reporter.
    */
   public void onResume(){
       if(ydReporter != null){
           ydReporter.onResume();
       }
   }

   public void onPause(){
       if(ydReporter != null){
           ydReporter.onPause();
       }
   }

    /**
     * 获取http请求客户端
     *
     * @return http请求客户端
     */
    public HttpClient getReportClient() {
        return httpClient;
    }

    /**
     * 获取key:value形式的字符串
     *
     * @param key   键
     * @param value 值
     * @return 返回key:value形式的字符串
     */
    public static String getKV(String key, String value) {
        // An empty key yields ""; an empty or null value keeps the key, so ("ch", null) gives
        // "ch:".
        if(TextUtils.isEmpty(key)) return "";
        return key + ":" + (TextUtils.isEmpty(value) ? "" : value);
    }


    /**
     * 获取事件eventValue的值 用于一些上报
     *
     * @param values 参数数组
     * @return eventValue格式字符串
     */
    public static String getEventValue(String... values) {
        // Empty or null entries are skipped and a trailing separator is trimmed, so ("a", "", "b")
        // gives "a|b"; no values, or only empty ones, give "".
        String logValue = "";
        try {
            if (values != null && values.length > 0) {
                StringBuilder sb = new StringBuilder();
                for (String value : values) {
                    if (!Ut.isStringEmpty(value)) {
                        sb.append(value).append("|");
                    }
                }

                logValue = sb.toString();
                if (logValue.endsWith("|")) {
                    logValue = logValue.substring(0, logValue.length() - 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return logValue;
    }
    
    /**
     * 从Map中获取String类型的配置值
     * 
     * @param configParams 配置Map
     * @param key 配置键
     * @param defaultValue 默认值
     * @return 配置值，如果不存在则返回默认值
     */
    private String getStringConfig(Map<String, Object> configParams, String key, String defaultValue) {
        if (configParams == null || !configParams.containsKey(key)) {
            return defaultValue;
        }
        Object value = configParams.get(key);
        // Any non-null value is turned into text with toString, so an Integer 5 becomes "5"; a key
        // mapped to null falls back to the default.
        return value != null ? value.toString() : defaultValue;
    }
    
    /**
     * 从Map中获取boolean类型的配置值
     * 
     * @param configParams 配置Map
     * @param key 配置键
     * @param defaultValue 默认值
     * @return 配置值，如果不存在则返回默认值
     */
    private boolean getBooleanConfig(Map<String, Object> configParams, String key, boolean defaultValue) {
        if (configParams == null || !configParams.containsKey(key)) {
            return defaultValue;
        }
        Object value = configParams.get(key);
        // Only Boolean and String values are read; strings parse case-insensitively, so "TRUE"
        // gives true and "yes" gives false, while other types such as Integer 1 give the default.
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            return Boolean.parseBoolean((String) value);
        }
        return defaultValue;
    }

}
