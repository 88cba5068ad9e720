/*
 * Lazily created singleton that forwards TikTok analytics events to a TikTokEventImpl. It does so
 * only when the implementation was created and the SDK state enables events. Each public event
 * method checks isUseEvent first and otherwise does nothing, so callers need not know whether the
 * SDK is configured. initEvent runs the implementation's init and only logs whether it succeeded.
 */
package com.welvaren.third.tiktok;

import android.content.Context;
import android.content.Intent;

import com.welvaren.third.bean.PayResult;
import com.welvaren.third.callback.PayCallback;
import com.welvaren.third.base.ThirdSdkBase;
import com.welvaren.third.base.interfaces.IEvent;
import com.welvaren.third.tiktok.core.TikTokEventImpl;
import com.welvaren.utils.Ut;

public class TikTokEntry extends ThirdSdkBase {
    private static TikTokEntry instance;

    private IEvent eventImpl;

    private TikTokEntry()
    {
        // hasEventLibs here is the inherited field; when it is false eventImpl stays null and
        // isUseEvent returns false for good.
        if (hasEventLibs)
        {
            eventImpl = new TikTokEventImpl();
        }
    }

    // 单例
    public static TikTokEntry getInstance()
    {
        // The outer check avoids locking after creation, and the inner check stops two racing
        // threads from each creating an instance.
        if (instance == null)
        {
            synchronized (TikTokEntry.class)
            {
                if (instance == null)
                {
                    instance = new TikTokEntry();
                }
            }
        }

        return instance;
    }


    @Override
    public void init(Context context) {

    }

    @Override
    public boolean hasLoginLibs() {
        return false;
    }

    @Override
    public boolean hasPurchaseLibs() {
        return false;
    }

    @Override
    public boolean hasSocialLibs() {
        return false;
    }

    @Override
    public boolean hasEventLibs() {
        boolean hasLibs = false;
        try
        {
            // Probing by class name lets the entry load without the TikTok adapter linked in; a
            // ClassNotFoundException only logs and reports no libs.
            Class.forName("com.lanvelor.fnsdk.tool.tiktok.FNToolAdapter");
            hasLibs = true;
        } catch (ClassNotFoundException e)
        {
            Ut.logBaseI("没有TT插件");
        }
        return hasLibs;
    }


    @Override
    public boolean hasAdLibs() {
        return false;
    }

    @Override
    public boolean hasPushLibs() {
        return false;
    }

    @Override
    public boolean hasCustomerServiceLibs() {
        return false;
    }

    @Override
    public void release() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data, PayCallback callback) {

    }

    public void initEvent(Context context) {
        if (isUseEvent()) {
            // A null result and callback are passed because only the boolean return is used, and
            // it is only logged.
            if (eventImpl.init(context, null, null)){
                Ut.logCommonI("TikTokEntry", "tiktok 初始化成功");
            }else{
                Ut.logCommonI("TikTokEntry", "tiktok 初始化失败");
            }
        }
    }

    public boolean isUseEvent()
    {
        // The null check must come first because sdkInfo is unset when no TikTok entry was
        // configured; the cast below requires sdkInfo to be a TikTokSdkState.
        if(sdkInfo == null){
            return false;
        }
        return eventImpl != null && sdkInfo.useSdk && ((TikTokSdkState)sdkInfo).useEvent;
    }

    public void login(){
        if(isUseEvent()){
            Ut.logBaseI("TikTokEntry", "打点TT登录事件");
            ((TikTokEventImpl) eventImpl).login();
        }
    }

    public void install(){
        if(isUseEvent()){
            Ut.logBaseI("TikTokEntry", "打点TT安装事件");
            ((TikTokEventImpl) eventImpl).logInstall();
        }
    }

    public void launch(){
        if(isUseEvent()){
            Ut.logBaseI("TikTokEntry", "打点TT launch事件");
            ((TikTokEventImpl) eventImpl).logLaunch();
        }
    }

    /**
     * Purchase and generic events go through the IEvent interface, while the other event methods
     * cast to TikTokEventImpl to call its own methods.
     */
    public void logPurchaseEvent(Context context,String productID, String currency){
        if(isUseEvent()){
            Ut.logBaseI("TikTokEntry", "打点TT充值：" + productID + "," + currency);
            eventImpl.logPurchaseEvent(context,productID,currency);
        }
    }

    public void logEvent(Context context,String eventName, PayResult data){
        if(isUseEvent()){
            Ut.logBaseI("TikTokEntry", "打点TT 普通：" + eventName);
            eventImpl.logEvent(context,eventName,data);
        }
    }

    public void logCreateRole(String roleName, String roleLevel){
        if(isUseEvent()){
            ((TikTokEventImpl) eventImpl).logCreateRole(roleName, roleLevel);
        }
    }

    public void logRegister(){
        if(isUseEvent()){
            ((TikTokEventImpl) eventImpl).logRegister();
        }
    }

    public void logout(){
        if(isUseEvent()){
            ((TikTokEventImpl) eventImpl).logout();
        }
    }

    /**
     * Identity values are forwarded unchanged; nothing here checks them for null or empty.
     */
    public void setCustomerUserIdentify(String username, String email, String phone, String guid){
        if(isUseEvent()){
            ((TikTokEventImpl) eventImpl).setCustomerUserIdentify(username, email, phone, guid);
        }
    }
}
