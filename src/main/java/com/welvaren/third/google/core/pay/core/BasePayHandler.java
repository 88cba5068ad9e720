/*
 * Holds shared Google Play purchase plumbing for concrete handlers. It declares an abstract
 * lifecycle of init, listener registration, pay, purchase query, consumption and teardown, plus a
 * redemption request that subclasses can call after a purchase. obtainSku builds a POST to the
 * configured order URL from the common request headers and params plus the purchase fields.
 * requestSku then sends it asynchronously with a short timeout and routes the outcome to an
 * ObtainCallback, logging start, success and failure events through ReportManager. The context
 * field must be set before obtainSku runs, since every report call passes it.
 */
package com.welvaren.third.google.core.pay.core;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.Time;

import com.welvaren.third.callback.PayCallback;
import com.welvaren.third.google.core.pay.GooglePayConfig;
import com.welvaren.utils.Ut;
import com.welvaren.utils.business.ResponseParser;
import com.welvaren.utils.business.request.CommonRequestInfo;
import com.welvaren.utils.business.report.ReportManager;
import com.welvaren.utils.http.HttpCallback;
import com.welvaren.utils.http.HttpHelper;
import com.welvaren.utils.http.core.bean.HttpInfo;
import com.welvaren.utils.http.core.bean.HttpResponse;
import com.welvaren.utils.http.core.error.ErrorCodeException;

import java.util.List;

import org.json.JSONObject;

public abstract class BasePayHandler
{
    /**
     * Static, so it is shared by every handler instance; it holds the elapsedRealtime of the last
     * call that isRapidRepeat accepted and starts at 0.
     */
    static long lastCallTime = 0;
    
    // 1 秒内的重复调用返回 true
    static boolean isRapidRepeat()
    {
        // Only an accepted call moves lastCallTime, so a burst of taps stays blocked until 1000 ms
        // after the first accepted one. Example: accepted at 5000, a call at 5400 gives 400 and
        // returns true, and a call at 6100 gives 1100, returns false and stores 6100. An interval
        // of 0 or less is not treated as a repeat.
        long nowT = SystemClock.elapsedRealtime();
        long interval = nowT - lastCallTime;
        if(0 < interval && interval < 1000)
            return true;
        else
        {
            lastCallTime = nowT;
            return false;
        }
    }
    
    protected Context context;
    protected PayCallback payListener;
    
    protected com.welvaren.third.google.core.pay.core.model.GooglePurchaseRequest order;

    public abstract void init(Context context);
    public abstract void setPayListener(Context context, PayCallback payListener);
    public abstract void pay(Context context, com.welvaren.third.google.core.pay.core.model.GooglePurchaseRequest order, PayCallback sjPriceList);
    public abstract void onDestroy();
    public abstract void queryPurchases(Context context, List<String> list, PayCallback callback);
    public abstract void consumePurchase(Context context, String purchaseToken);
    
    String pendingKey = null;

    boolean isNonEmpty(String param)
    {
        return !Ut.isStringEmpty(param);
    }
    
    /**
     * Receives the outcome of obtainSku: obtainSuc after a parsed success, or obtainFailed with a
     * message after a parse failure, a parse exception or a transport failure.
     */
    public interface ObtainCallback
    {
        void obtainSuc(Object obj);
        void obtainFailed(String msg);
    }
    
    /**
     * obj is never sent to the server; it is handed back unchanged through obtainSuc.
     */
    void obtainSku(final Object obj, String productId, String originalData, String payToken, String signature, final ObtainCallback callback)
    {
        Ut.logCommonI("SsjjGoogle", "兑换码接口");
        // report 获取道具开始
        ReportManager.getInstance().ydCzApiEventLog(context, "api_gf_dh_start", "");
        
        CommonRequestInfo common = GooglePayConfig.getInstance().getRequestInfo();

        final HttpInfo httpInfo  = new HttpInfo.Builder().url(GooglePayConfig.getInstance().getOrderUrl())
                .method(HttpInfo.HttpMethod.POST).useBgp(true).addHead(common.getHeaders())
                .param(common.getParams()).build();
        httpInfo.getParam().put("productId", productId);
        httpInfo.getParam().put("originalData", originalData);
        httpInfo.getParam().put("purchase_token", payToken);
        httpInfo.getParam().put("signature", signature);
        /*
         * activity_type: 本次订单的活动类型，promo-gif(礼品活动)或pre-registration(预注册活动)
         */
        Ut.logCommonI("SsjjGoogle", "obtainSku parameters: oauth_token = ***"
              + ", productId = " + productId + ", originalData = " + originalData + ", purchaseToken = " + payToken + ", signature = " + signature);
        
        //预注册 通道
        if(!TextUtils.isEmpty(productId) && productId.startsWith("pre_reg")){
            // Chosen by prefix: a productId such as pre_reg_pack gives pre-registration, while a
            // null, empty or other id such as gem_100 falls to promo-gif.
            httpInfo.getParam().put("activity_type", "pre-registration");
        }else{
            httpInfo.getParam().put("activity_type", "promo-gif");
        }
        
        requestSku(obj, httpInfo, callback);
    }

    private void requestSku(final Object obj, final HttpInfo httpInfo, final ObtainCallback callback) {
        // Each outcome ends in one callback and one fail or success event. Parse failures and
        // parse exceptions are reported as error 104009, and transport failures as 204010 with the
        // HTTP status. callback may be null, and the reports still go out.
        HttpHelper.createShortTimeout().executeAsync(httpInfo, new HttpCallback() {

            @Override
            public void onSuccess(HttpResponse response) {
                String result = response.getMessage();
                Ut.logCommonI("SsjjGoogle", "send obtaion sku reuslt:" + result);
                ResponseParser.parse(result, new ResponseParser.ParseCallback() {
                    
                    @Override
                    public void onSuccess(Object obj) {
                        handleSuccess((String) obj);
                    }

                    public void handleSuccess(String Json) {
                        Ut.logCommonI("SsjjGoogle", "获取道具成功...");
                        // report 兑换道具成功
                        ReportManager.getInstance().ydCzApiEventLog(context, "api_gf_dh_succ", "");
                        if(callback != null){
                            // This obj is the outer requestSku parameter, not the parsed result,
                            // because handleSuccess cannot see onSuccess's parameter; the caller
                            // gets back exactly what it passed to obtainSku.
                            callback.obtainSuc(obj);
                        }
                    }
                    
                    @Override
                    public void onFailed(String errorMessage, JSONObject oriJson) {
                        if(callback != null)callback.obtainFailed(errorMessage);
                        // report 错误上报
                        ReportManager.getInstance().reportError(104009,"obtainSku failed: " + errorMessage, httpInfo);
                        ReportManager.getInstance().ydCzApiEventLog(context, "api_gf_dh_fail", ReportManager.getKV("msg", errorMessage));
                        
                    }
                    
                    @Override
                    public void onException(Exception e) {
                        if(callback != null)callback.obtainFailed(e.getMessage());
                        // report 错误上报
                        ReportManager.getInstance().ydCzApiEventLog(context, "api_gf_dh_fail", ReportManager.getKV("msg", e.getMessage()));
                        ReportManager.getInstance().reportError(104009,"obtainSku failed: " + e.getMessage(), httpInfo);
                    }
                });
            }
        
            @Override
            public void onFailure(ErrorCodeException error) {
                if(callback != null){
                    callback.obtainFailed(error.getMessage());
                }
                // report 错误上报
                ReportManager.getInstance().ydCzApiEventLog(context, "api_gf_dh_fail", ReportManager.getKV("msg", error.getMessage()));
                ReportManager.getInstance().reportError(204010,"obtainSku exception code: " + error.getHttpStatus() + " msg: " + error.getMessage(), httpInfo);
            }
        });
    }
    /**
     * Formats the current local time as year-month-day hour:minute:second with no zero padding.
     * Time.month is zero-based, hence the +1: month 2 and minute 7 print as 3 and 7, not 03 and
     * 07. Returns an empty string if anything throws.
     */
    public static String currentTimeString()
    {
        String timeString = "";
        try
        {
            Time t = new Time();
            t.setToNow(); // 取得系统时间。
            int year = t.year;
            int month = t.month;
            int date = t.monthDay;

            int hour = t.hour; // 0-23
            int minute = t.minute;
            int second = t.second;

            StringBuilder sb = new StringBuilder().append(year).append("-")
                    .append(month + 1).append("-").append(date).append(" ").append(hour).append(":")
                    .append(minute).append(":").append(second);
            timeString = sb.toString();
        }catch(Exception e){
            e.printStackTrace();
        }
        return timeString;
    }
}
