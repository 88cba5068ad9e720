/*
 * Bridges to an AppInfo singleton found by class name at run time, so request parameters, a client
 * key and a rid can be read without a compile-time dependency on that class. init must run first:
 * it resolves the class, obtains the singleton and looks up the three methods, storing them in
 * fields that the getters check before invoking. If any of these steps failed, the getters log and
 * return an empty CommonRequestInfo or an empty string instead of throwing. The client key and rid
 * are cached after the first non-empty result, while the uid and token setters just hold strings
 * for later reads.
 */
package com.welvaren.utils.business.params;

import com.welvaren.utils.Ut;
import com.welvaren.utils.business.request.CommonRequestInfo;

import java.lang.reflect.Method;

/**
 * 通用参数管理类
 * 负责获取和管理通用参数
 */
public class CommonParamsManager {
    
    /**
     * Created lazily by getInstance with double-checked locking on the class object; the private
     * constructor leaves getInstance as the only way to obtain it.
     */
    private static CommonParamsManager instance;
    // 当前用户uid
    private String sdkChannel = "";
    // 当前用户access token
    private String sdkVersion = "";
    // AppInfo 反射相关字段
    private Class<?> appInfoClass;
    /**
     * Object returned by AppInfo.getInstance; it stays null until init succeeds, and while it is
     * null every reflective getter falls back.
     */
    private Object appInfo;
    private Method commonHttpRequestInfoMethod;
    private Method clientKeyMethod;
    private Method ridMethod;
    /**
     * Cache for getClientKey; it stays null or empty until a call returns a non-empty value, so
     * the lookup repeats until then.
     */
    private String clientKey;
    private String rid;

    private CommonParamsManager() {
    }
    
    public static CommonParamsManager getInstance() {
        if (instance == null) {
            synchronized (CommonParamsManager.class) {
                if (instance == null) {
                    instance = new CommonParamsManager();
                }
            }
        }
        return instance;
    }

    public void init(){
        try {
            // Class.forName throws if AppInfo cannot be loaded; the catch below then leaves
            // appInfoClass, appInfo and all method fields null.
            appInfoClass = Class.forName("com.welvaren.base.plugin.base.init.data.AppInfo");
            // A throwaway instance is built through the public no-argument constructor only to
            // serve as the receiver for invoke; if getInstance is static, that receiver is
            // ignored.
            Object newInstance = appInfoClass.newInstance();
            // 获取getInstance方法
            Method getInstanceMethod = appInfoClass.getMethod("getInstance");
            appInfo = getInstanceMethod.invoke(newInstance);
            // Reached only after appInfo was obtained; an exception earlier skips the method
            // lookup entirely.
            loadReflectMethods();
        } catch (Exception e) {
            Ut.logCommonException(e);
        }
    }
    
    private void loadReflectMethods() {
        if (appInfoClass == null) {
            return;
        }
        
        // Each lookup has its own try block, so a missing method leaves only its own field null
        // and the other two are still resolved.
        try {
            commonHttpRequestInfoMethod = appInfoClass.getMethod("getCommonHttpRequestInfo", String.class);
        } catch (Exception e) {
            Ut.logCommonE("CommonParamsManager", "Failed to get getCommonHttpRequestInfo method: " + e.getMessage());
        }
        
        try {
            clientKeyMethod = appInfoClass.getMethod("getClientKey");
        } catch (Exception e) {
            Ut.logBaseE("CommonParamsManager", "Failed to get getClientKey method: " + e.getMessage());
        }
        
        try {
            ridMethod = appInfoClass.getMethod("getFnRid");
        } catch (Exception e) {
            Ut.logCommonE("CommonParamsManager", "Failed to get getRid method: " + e.getMessage());
        }
    }
    
    /**
     * 获取默认通用参数
     */
    public CommonRequestInfo getDefaultCommonParams() {
        // Passes an empty open id to the reflective call, so the result holds whatever AppInfo
        // builds for no particular user.
        return getCommonParams("");
    }
    
    /**
     * 获取通用参数
     * @param ssjjOpenId ssjjOpenId
     */
    public CommonRequestInfo getCommonParams(String ssjjOpenId) {
        // Fallback that is returned unchanged when the method or instance is missing or the invoke
        // throws.
        CommonRequestInfo commonRequestInfo = new CommonRequestInfo();
        try {
            if (commonHttpRequestInfoMethod != null && appInfo != null) {
                commonRequestInfo = (CommonRequestInfo) commonHttpRequestInfoMethod.invoke(appInfo, ssjjOpenId);
            }
            else{
                Ut.logCommonE("CommonParamsManager", "getCommonParams: method or instance is null");
            }
        }catch (Exception e){
            Ut.logCommonE("CommonParamsManager", "getCommonParams error: " + e.getMessage());
        }
        return commonRequestInfo;
    }
    
    public String getClientKey() {
        // 如果已经获取过，直接返回
        if (!Ut.isStringEmpty(clientKey)) {
            return clientKey;
        }
        
        // 首次获取，调用 AppInfo 的方法
        try {
            if (clientKeyMethod != null && appInfo != null) {
                clientKey = (String) clientKeyMethod.invoke(appInfo);
            }
            else{
                Ut.logCommonE("CommonParamsManager", "getClientKey: method or instance is null");
            }
        }catch (Exception e){
            Ut.logCommonE("CommonParamsManager", "getClientKey error: " + e.getMessage());
        }
        // 返回获取到的值，如果为 null 则返回空字符串
        return clientKey != null ? clientKey : "";
    }
    
    /**
     * 获取rid（通过反射调用 AppInfo）
     * 首次获取时缓存，后续直接返回缓存值
     */
    public String getRid() {
        // 如果已经获取过，直接返回
        if (!Ut.isStringEmpty(rid)) {
            return rid;
        }
        
        // 首次获取，调用 AppInfo 的方法
        try {
            if (ridMethod != null && appInfo != null) {
                rid = (String) ridMethod.invoke(appInfo);
            }
            else{
                Ut.logCommonE("CommonParamsManager", "getRid: method or instance is null");
            }
        }catch (Exception e){
            Ut.logCommonE("CommonParamsManager", "getRid error: " + e.getMessage());
        }
        // 返回获取到的值，如果为 null 则返回空字符串
        return rid != null ? rid : "";
    }
    

    
    /**
     * 设置当前用户uid（getSdkChannel读取）
     */
    public void setUid(String uid) {
        // Null is stored as an empty string; the value is read back through getSdkChannel.
        this.sdkChannel = uid != null ? uid : "";
    }
    
    /**
     * 设置当前用户access token（getSdkVersion读取）
     */
    public void setAccessToken(String accessToken) {
        // Null becomes an empty string; the value is read back through getSdkVersion.
        this.sdkVersion = accessToken != null ? accessToken : "";
    }
    
    /**
     * 获取当前用户uid
     */
    public String getSdkChannel() {
        return sdkChannel != null ? sdkChannel : "";
    }
    
    /**
     * 获取当前用户access token
     */
    public String getSdkVersion() {
        return sdkVersion != null ? sdkVersion : "";
    }

}
