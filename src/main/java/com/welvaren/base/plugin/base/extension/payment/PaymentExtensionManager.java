/*
 * Static payment helpers that build and open a web top-up URL, ask Google billing for the billing
 * country and for a product's currency code, and decide whether the quick top-up entry is shown.
 * Both Google queries follow one pattern: a timeout runnable is posted on the shared main-looper
 * Handler, and an AtomicBoolean lets only the first of the timeout or the billing callback deliver
 * a result. Currency lookups always report code 0 and substitute a region default on any failure.
 * The quick top-up check may first wait on a background thread for pay configuration, then answers
 * through the UI thread.
 */
package com.welvaren.base.plugin.base.extension.payment;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.welvaren.base.plugin.base.Region;
import com.welvaren.base.plugin.base.init.config.ConfigManager;
import com.welvaren.base.plugin.base.init.data.AppInfo;
import com.welvaren.base.plugin.base.init.net.NetUrls;
import com.welvaren.base.plugin.base.pay.third.ThirdPayConfig;
import com.welvaren.base.plugin.base.pay.third.core.config.PayConfigCenter;
import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.third.bean.PayResult;
import com.welvaren.third.callback.PayCallback;
import com.welvaren.third.google.GoogleEntry;
import com.welvaren.third.google.core.pay.core.model.GooglePurchaseRequest;
import com.welvaren.utils.Ut;
import com.welvaren.utils.business.request.CommonRequestInfo;
import com.welvaren.utils.http.core.bean.HttpInfo;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class PaymentExtensionManager {

    /**
     * Bound to the main looper, so timeout runnables run on the UI thread whatever thread started
     * the query. Only removeCallbacks on this same handler can cancel them.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 打开充值网页
     */
    public static void openCzWebsite(Context context,
                                     SsjjHaiWaiParams params,
                                     SsjjHaiWaiListener listener) {
        Ut.logBaseI("PaymentExtensionManager", "调用openCzWebsite");
        if (context == null) {
            Ut.logBaseE("PaymentExtensionManager", "传入context为空");
            return;
        }

        // params is read without a null check, so a null params throws NullPointerException once
        // the context check has passed.
        String areaId = params.get("hw_param_areaId");
        String roleId = params.get("hw_param_roleId");
        String serverId = params.get("hw_param_serverId");

        // An empty areaId is only logged. The URL is still built, and area_id is added with that
        // empty value.
        if (Ut.isStringEmpty(areaId)) {
            Ut.logBaseE("PaymentExtensionManager", "传入的areaId为空");
        }

        // The configured pay URL wins; the built-in default is used only when the config value is
        // empty.
        String payPageUrl = ConfigManager.getInstance().getWebPayUrl();
        if (Ut.isStringEmpty(payPageUrl)) {
            payPageUrl = NetUrls.sDefaultWebPayUrl;
        }

        //定义公共参数
        CommonRequestInfo commonRequestInfo = AppInfo.getInstance().getCommonHttpRequestInfo(
                "", false, true);

        // Common request parameters come first, then area_id. Role and server ids are added only
        // when they are non-empty, and the server id is sent under both the server_id and serverId
        // keys.
        HttpInfo.Builder ib = new HttpInfo.Builder()
                .url(payPageUrl).method(HttpInfo.HttpMethod.GET)
                .param(commonRequestInfo.getParams()).param("area_id", areaId);
        if (!Ut.isStringEmpty(roleId)) {
            ib.param("role_id", roleId);
        }
        if (!Ut.isStringEmpty(serverId)) {
            ib.param("server_id", serverId);
            ib.param("serverId", serverId);
        }

        HttpInfo hi = ib.build();
        // The built request is never sent; only its URL is taken and opened in a browser.
        String url = hi.getReqUrl();

        Ut.logBaseI("PaymentExtensionManager", "打开链接为：" + url);
        // Ut.openUrlByBrowser is tried only when the system-browser attempt returns false.
        if (!Ut.openUrlBySystemBrowser(context, url)) {
            Ut.openUrlByBrowser(context, url);
        }
    }

    /**
     * 获得谷歌第三方充值的地区代码
     * 获取谷歌billing地区失败，使用设备地区代码
     */
    public static void getBillingCountryCode(Context context, ResultCallback callback) {
        // Uses a 3000 ms timeout with the device-region fallback switched on.
        requestBillingCountryCode(context, 3000, true, callback);
    }

    /**
     * 获得谷歌第三方充值的地区代码（严格模式）
     * 获取谷歌billing地区失败，返回空字符串
     */
    public static void getBillingCountryCodeStrict(Context context, ResultCallback callback) {
        // Same 3000 ms timeout as the lenient version, but with the device-region fallback
        // switched off.
        requestBillingCountryCode(context, 3000, false, callback);
    }

    /**
     * 请求谷歌billing地区代码，超时或失败时按fallbackToDevice决定是否使用设备地区代码兜底
     */
    private static void requestBillingCountryCode(Context context, long timeoutMillis, boolean fallbackToDevice, ResultCallback callback) {
        // With a null callback there is nowhere to report, so the method just returns. A null
        // context with a valid callback is answered at once with an empty string, and Google is
        // never queried.
        if (context == null || callback == null) {
            Ut.logBaseE("PaymentExtensionManager", "getBillingCountryCode: context or callback is null");
            if (callback != null) {
                callback.onResult("");
            }
            return;
        }

        // Shared by the timeout runnable and the billing callback; whichever wins
        // compareAndSet(false, true) first delivers the result, and the other does nothing.
        // Example: if Google answers at 3500 ms, the timeout has already fired at 3000 ms, so the
        // late answer is logged and dropped.
        AtomicBoolean done = new AtomicBoolean(false);

        Runnable timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                if (done.compareAndSet(false, true)) {
                    if (fallbackToDevice) {
                        Ut.logBaseE("PaymentExtensionManager", "获取谷歌地区代码超时，使用设备地区代码");
                        callback.onResult(getDeviceRegionCode(context));
                    } else {
                        Ut.logBaseE("PaymentExtensionManager", "获取谷歌地区代码超时，不做兜底，回调空值");
                        callback.onResult("");
                    }
                }
            }
        };

        // Posted before the query starts, so that a callback arriving straight away still finds
        // the runnable and removes it.
        mainHandler.postDelayed(timeoutRunnable, timeoutMillis);

        GoogleEntry.getInstance().getBillingCountryCode(context, new PayCallback() {
            @Override
            public void onCallback(int code, String msg, PayResult result) {
                if (!done.compareAndSet(false, true)) {
                    Ut.logBaseI("PaymentExtensionManager", "getBillingCountryCode回调已过期，忽略");
                    return;
                }
                // done is already true here, so a later timeout run would do nothing anyway;
                // removing the runnable keeps it from staying queued.
                mainHandler.removeCallbacks(timeoutRunnable);

                String countryCode;
                // A nonzero code or a null result counts as failure. fallbackToDevice then chooses
                // between the device region and an empty string, the same choice the timeout
                // makes.
                if (code != 0 || result == null) {
                    if (fallbackToDevice) {
                        Ut.logBaseE("PaymentExtensionManager", "获取谷歌地区代码失败，尝试使用设备地区代码");
                        countryCode = getDeviceRegionCode(context);
                    } else {
                        Ut.logBaseE("PaymentExtensionManager", "获取谷歌地区代码失败，不做兜底，回调空值");
                        countryCode = "";
                    }
                } else {
                    // On success the value is passed on unchecked, so an empty value here is not
                    // replaced by the device region.
                    countryCode = result.getString("google_billing_country_code");
                    Ut.logBaseI("PaymentExtensionManager", "获取到的谷歌地区代码: " + countryCode);
                }
                // Delivered on the thread of the Google callback and not reposted to the main
                // thread, whereas the timeout path always runs on the main thread.
                callback.onResult(countryCode);
            }
        });

    }

    /**
     * 获取设备地区代码（从系统语言设置中获取）
     *
     * @param context Context
     * @return 设备地区代码
     */
    private static String getDeviceRegionCode(Context context) {
        // May be empty. The value is returned in either case; the two branches differ only in what
        // they log.
        String deviceRegionCode = Ut.getSystemLanguageRegion(context);
        if (!Ut.isStringEmpty(deviceRegionCode)) {
            Ut.logBaseI("PaymentExtensionManager", "使用设备地区代码: " + deviceRegionCode);
        } else {
            Ut.logBaseE("PaymentExtensionManager", "获取设备地区代码失败，返回空值");
        }
        return deviceRegionCode;
    }

    /**
     * 获取谷歌币种
     *
     * @param context      Context
     * @param purchaseCode 商品id
     * @param listener     回调，其中price_currency_code为币种代码
     */
    public static void getPurchaseCurrencyCode(Context context, final String purchaseCode, final SsjjHaiWaiListener listener) {
        // Uses a default timeout of 3000 ms.
        getPurchaseCurrencyCode(context, purchaseCode, 3000, listener);
    }

    /**
     * 获取谷歌币种（带超时处理）
     *
     * @param context       Context
     * @param purchaseCode  商品id
     * @param timeoutMillis 超时时间（毫秒）
     * @param listener      回调，其中price_currency_code为币种代码，onCallback(0, ..., SsjjHaiWaiParams)
     */
    public static void getPurchaseCurrencyCode(Context context, final String purchaseCode,
                                               long timeoutMillis, final SsjjHaiWaiListener listener) {
        // Without a listener there is nowhere to report, so nothing is queried.
        if (listener == null) {
            Ut.logBaseE("PaymentExtensionManager", "getPurchaseCurrencyCode: callback is null");
            return;
        }

        // Invalid input is still reported with code 0 and the default currency, so a caller can
        // tell this apart from a real lookup only by the message.
        if (context == null || Ut.isStringEmpty(purchaseCode)) {
            Ut.logBaseE("PaymentExtensionManager", "获取Google币失败，传入参数错误，使用默认币种");
            SsjjHaiWaiParams failParams = new SsjjHaiWaiParams();
            failParams.add("price_currency_code", getDefaultCurrencyCode());
            listener.onCallback(0, "传入参数错误，使用默认币种", failParams);
            return;
        }

        // Same single-delivery guard as in requestBillingCountryCode: the timeout and the
        // checkPurchaseInfo callback race on it.
        AtomicBoolean done = new AtomicBoolean(false);

        Runnable timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                if (done.compareAndSet(false, true)) {
                    Ut.logBaseE("PaymentExtensionManager", "获取Google币种超时，使用默认币种");
                    SsjjHaiWaiParams defaultParams = new SsjjHaiWaiParams();
                    defaultParams.add("price_currency_code", getDefaultCurrencyCode());
                    listener.onCallback(0, "获取Google币种超时，使用默认币种", defaultParams);
                }
            }
        };

        mainHandler.postDelayed(timeoutRunnable, timeoutMillis);

        GoogleEntry.getInstance().checkPurchaseInfo(context, purchaseCode, new PayCallback() {
            @Override
            public void onCallback(int resultCode, String message, PayResult payResult) {
                if (!done.compareAndSet(false, true)) {
                    Ut.logBaseI("PaymentExtensionManager", "checkPurchaseInfo回调已过期，忽略");
                    return;
                }
                mainHandler.removeCallbacks(timeoutRunnable);

                SsjjHaiWaiParams params = new SsjjHaiWaiParams();

                // Every failure path below ends with code 0 and the region default currency; only
                // the message differs.
                if (resultCode != 0 || payResult == null) {
                    Ut.logBaseI("PaymentExtensionManager", "获取Google币种失败，使用默认币种");
                    params.add("price_currency_code", getDefaultCurrencyCode());
                    listener.onCallback(0, "获取Google币种失败，使用默认币种", params);
                    return;
                }

                // 新方式，返回GooglePurchaseRequest
                Object object = payResult.getObject(purchaseCode);
                // The result is keyed by the product id. A GooglePurchaseRequest with a non-empty
                // currency is used directly; otherwise control falls through to the JSON string
                // stored under the same key.
                if (object instanceof GooglePurchaseRequest) {
                    GooglePurchaseRequest request = (GooglePurchaseRequest) object;
                    if (!Ut.isStringEmpty(request.getCurrencyCode())) {
                        String currencyCode = request.getCurrencyCode();
                        Ut.logBaseI("PaymentExtensionManager", "获取Google币种成功:" + currencyCode);
                        params.add("price_currency_code", currencyCode);
                        listener.onCallback(0, "获取币种成功", params);
                        return;
                    }
                }

                // 老方式，返回JSON字符串
                String priceResponseJson = payResult.getString(purchaseCode);
                // Example: a stored string {"price_currency_code":"EUR"} yields EUR. A string that
                // is not JSON, or JSON with that key missing or empty, falls through to the
                // default below.
                if (!Ut.isStringEmpty(priceResponseJson)) {

                    try {

                        JSONObject jsonObject = new JSONObject(priceResponseJson);
                        String priceCurrencyCode = Ut.getJsonString(jsonObject, "price_currency_code", "");
                        Ut.logBaseI("PaymentExtensionManager", "获取Google币种成功:" + priceCurrencyCode);

                        if (!Ut.isStringEmpty(priceCurrencyCode)) {
                            params.add("price_currency_code", priceCurrencyCode);
                            listener.onCallback(0, "获取币种成功", params);
                            return;
                        }

                    } catch (Exception e) {
                        Ut.logBaseException(e);
                    }

                    // Reached after either a parse exception or an empty parsed currency.
                    params.add("price_currency_code", getDefaultCurrencyCode());
                    Ut.logBaseI("PaymentExtensionManager", "解析google返回值失败，使用默认币种");
                    listener.onCallback(0, "解析google返回值失败，使用默认币种", params);

                } else {
                    Ut.logBaseI("PaymentExtensionManager", "获取Google币种失败，使用默认币种");
                    params.add("price_currency_code", getDefaultCurrencyCode());
                    listener.onCallback(0, "获取Google币种失败，使用默认币种", params);
                }

            }
        });
    }


    /**
     * 获取是否展示“充值快购”的信息
     * 如果 pay config 正在进行中，会在子线程等待完成后再回调
     * @param context Context
     * @param params SsjjHaiWaiParams
     * @param listener 回调 SsjjHaiWaiParams 中 hw_param_show_pmt_pp 为 "true" / "false"
     */
    public static void getCzkgInfo(final Context context, final SsjjHaiWaiParams params, final SsjjHaiWaiListener listener) {

        // A null listener returns silently. A null context or null params is reported with code 1
        // and null params, the only place in this class that uses a nonzero code.
        if (listener == null) {
            Ut.logBaseE("PaymentExtensionManager", "getCzkgInfo callback is null");
            return;
        }

        if (context == null) {
            Ut.logBaseE("PaymentExtensionManager", "getCzkgInfo context is null");
            listener.onCallback(1, "context is null", null);
            return;
        }

        if (params == null) {
            Ut.logBaseE("PaymentExtensionManager", "getCzkgInfo params is null");
            listener.onCallback(1, "params is null", null);
            return;
        }

        // 如果 pay config 正在进行中，在子线程等待完成后再回调
        if (PayConfigCenter.getInstance().isConfigPending()) {
            Ut.logBaseI("PaymentExtensionManager", "getCzkgInfo waiting for pay config to complete");
            // A separate thread is used because waitForConfig blocks. The outcome is resolved even
            // when the wait fails or is interrupted, using whatever configuration is present at
            // that moment.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (PayConfigCenter.getInstance().waitForConfig(15)) {
                        Ut.logBaseI("PaymentExtensionManager", "getCzkgInfo pay config completed, proceeding with callback");
                    } else {
                        Ut.logBaseE("PaymentExtensionManager", "getCzkgInfo wait for pay config timeout or interrupted");
                    }
                    // 等待完成后执行回调逻辑
                    resolveCzkgInfo(context, params, listener);
                }
            }).start();
            return;
        }

        // config 没有进行中，直接回调
        resolveCzkgInfo(context, params, listener);
    }

    /**
     * 实际处理 getCzkgInfo 回调逻辑
     */
    private static void resolveCzkgInfo(final Context context, final SsjjHaiWaiParams requestParams, final SsjjHaiWaiListener listener) {

        // The decision and the callback are posted through Ut.runOnUiThread with the caller's
        // context, so the direct path and the waiting-thread path answer the same way.
        Ut.runOnUiThread(context, new Runnable() {
            @Override
            public void run() {

                SsjjHaiWaiParams rParams = new SsjjHaiWaiParams();

                // The role level from the request wins, and the level stored in AppInfo is the
                // fallback. If both are empty, the entry is hidden.
                String roleLevel = requestParams.getStringParam("hw_param_roleLevel");
                if (Ut.isStringEmpty(roleLevel)) {
                    roleLevel = AppInfo.getInstance().getRoleLevel();
                    Ut.logBaseI("PaymentExtensionManager", "getCzkgInfo roleLevel is empty, using default role level: " + roleLevel);
                }

                if (Ut.isStringEmpty(roleLevel)) {
                    rParams.add("hw_param_show_pmt_pp", "false");
                    listener.onCallback(0, "roleLevel is empty", rParams);
                    return;
                }

                // Example with a threshold of 30: level "35" shows the entry, and "20" falls
                // through to not shown. A non-numeric level such as "abc" throws
                // NumberFormatException and is answered as hidden with a parse-error message. A
                // negative threshold shows the entry without parsing the level at all.
                if (ThirdPayConfig.isEnabled()) {

                    try {
                        // 阈值小于0时全部展示，否则角色等级大于等于阈值时展示“充值快购”
                        if (ThirdPayConfig.getRoleLevelThreshold() < 0
                                || Integer.parseInt(roleLevel) >= ThirdPayConfig.getRoleLevelThreshold()) {
                            rParams.add("hw_param_show_pmt_pp", "true");
                            listener.onCallback(0, "show", rParams);
                            return;
                        }
                    } catch (Exception e) {
                        Ut.logBaseException(e);
                        rParams.add("hw_param_show_pmt_pp", "false");
                        listener.onCallback(0, "parse role level error", rParams);
                        return;
                    }

                }

                // Reached when third-party pay is disabled or the role level is below the
                // threshold.
                rParams.add("hw_param_show_pmt_pp", "false");
                listener.onCallback(0, "not show", rParams);

            }
        });
    }

    /**
     * 获取默认币种代码
     *
     * @return 根据地区返回对应的默认币种代码
     */
    private static String getDefaultCurrencyCode() {
        // When more than one region check is true, the first match wins. Both the global area and
        // the final fallback give USD, and the HK area maps to TWD.
        if (Region.isGlobalArea()) {
            return "USD";
        } else if (Region.isKoreanArea()) {
            return "KRW";
        } else if (Region.isJapanArea()) {
            return "JPY";
        } else if (Region.isHKArea()) {
            return "TWD";
        } else {
            return "USD";
        }
    }

    /**
     * Receives the country code, or an empty string when none was obtained.
     */
    public interface ResultCallback {
        void onResult(String result);
    }

}
