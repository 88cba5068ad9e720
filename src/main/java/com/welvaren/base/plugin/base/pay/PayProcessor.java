/*
 * Takes a game's purchase request, filters it, and sends it to a payment channel. pay() first
 * rejects a missing context, a repeat call within one second and a trade with no sku, then reports
 * the start. It stops in examine mode or when no user is logged in, and otherwise runs a
 * login-limit check before realPay(). realPay() picks third-party pay, a chooser dialog, or
 * official store pay from the server config and the role level. Official pay uses the first
 * supported store module, with Google as the fallback, and every store result reaches the game
 * through answerPurchase() and the listener that realPay() saved. init() must run first, because
 * it gives each store module its URLs and sets the context that the later calls use.
 */
package com.welvaren.base.plugin.base.pay;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.SystemClock;

import com.lanvelor.common.thrid_sdk_factory.FNThirdSdkFactory;
import com.lanvelor.common.thrid_sdk_factory.FNThirdSdkType;
import com.welvaren.base.plugin.base.SdkManager;
import com.welvaren.base.plugin.base.event.EventNames;
import com.welvaren.base.plugin.base.init.config.WelvarenLocalConfig;
import com.welvaren.base.plugin.base.init.data.AppInfo;
import com.welvaren.base.plugin.base.init.net.NetUrls;
import com.welvaren.base.plugin.base.init.resource.BaseLanguageUtils;
import com.welvaren.base.plugin.base.login.limit.LoginLimitChecker;
import com.welvaren.base.plugin.base.pay.third.ThirdPayConfig;
import com.welvaren.base.plugin.base.pay.third.core.PayActivityHolder;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.net.SsjjPurchaseCallBackListener;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.third.amazon.AmazonEntry;
import com.welvaren.third.bean.PayInfo;
import com.welvaren.third.bean.PayResult;
import com.welvaren.third.callback.PayCallback;
import com.welvaren.third.catappult.CatappultEntry;
import com.welvaren.third.google.GoogleEntry;
import com.welvaren.third.google.core.pay.core.GoogleStateCode;
import com.welvaren.third.google.core.pay.core.model.GooglePurchaseRequest;
import com.welvaren.third.huawei.HuaWeiEntry;
import com.welvaren.third.onestore.OneStoreEntry;
import com.welvaren.third.rustore.RuStoreEntry;
import com.welvaren.third.samsung.SamsungEntry;
import com.welvaren.utils.Ut;
import com.welvaren.utils.business.ResponseParser;
import com.welvaren.utils.business.params.CommonParamsManager;
import com.welvaren.utils.business.report.ReportManager;
import com.welvaren.utils.business.report.dcs.CzReport;
import com.welvaren.utils.business.request.CommonRequestInfo;
import com.welvaren.utils.http.HttpCallback;
import com.welvaren.utils.http.HttpHelper;
import com.welvaren.utils.http.core.bean.HttpInfo;
import com.welvaren.utils.http.core.bean.HttpResponse;
import com.welvaren.utils.http.core.error.ErrorCodeException;

import org.json.JSONObject;

public class PayProcessor extends AbstractPayHandler {
    /**
     * Set by init() and cleared by release(); the login-limit check in pay(), checkOrder() and
     * onStart() use this context, not the one passed in.
     */
    protected Context mContext;
    /**
     * Elapsed-realtime milliseconds of the last accepted pay() call; at 0 the first call's
     * interval is the whole uptime, so it always passes.
     */
    private long mLastClickTime = 0L;
    /** The game's listener of the purchase in progress; the store's answer goes to it. */
    private SsjjPurchaseCallBackListener mPurchaseListener;

    public PayProcessor() {
    }

    @Override
    public void init(Context context) {
        this.mContext = context;
        // Server-side pay options are read through ThirdPayConfig, so it is set up before the
        // store modules.
        ThirdPayConfig.init(context);
        // Each store module creates its order at the pre-pay URL and redeems the purchase at the
        // order URL.
        GoogleEntry.getInstance().setClientKey(AppInfo.getInstance().getClientKey());
        // Only the Google module also gets a client key and a promo URL.
        GoogleEntry.getInstance().setPrePayUrl(NetUrls.sGooglePrePayUrl);
        GoogleEntry.getInstance().setOrderUrl(NetUrls.sGoogleOrderUrl);
        GoogleEntry.getInstance().setPromoUrl(NetUrls.sGooglePromoUrl);
        HuaWeiEntry.getInstance().setPrePayUrl(NetUrls.sHuaweiPrePayUrl);
        HuaWeiEntry.getInstance().setOrderUrl(NetUrls.sHuaweiOrderUrl);
        OneStoreEntry.getInstance().setPrePayUrl(NetUrls.sOneStorePrePayUrl);
        OneStoreEntry.getInstance().setOrderUrl(NetUrls.sOneStoreOrderUrl);
        SamsungEntry.getInstance().setPrePayUrl(NetUrls.sSamsungPrePayUrl);
        SamsungEntry.getInstance().setOrderUrl(NetUrls.sSamsungOrderUrl);
        CatappultEntry.getInstance().setPrePayUrl(NetUrls.sCatappultPrePayUrl);
        CatappultEntry.getInstance().setOrderUrl(NetUrls.sCatappultOrderUrl);
        RuStoreEntry.getInstance().setPrePayUrl(NetUrls.sRuStorePrePayUrl);
        RuStoreEntry.getInstance().setOrderUrl(NetUrls.sRuStoreOrderUrl);
    }

    @Override
    public void getThirdPayServerConfig(Context context) {
        ThirdPayConfig.requestServerConfig(context);
    }

    @Override
    public boolean isShowOfficialPay() {
        return ThirdPayConfig.isShowOfficialPay();
    }

    @Override
    public boolean isShowThirdPay() {
        // Pure mode or examine mode hides third-party pay whatever the server says; otherwise the
        // server config decides.
        return !WelvarenLocalConfig.sIsUsePureMode && !WelvarenLocalConfig.sIsOpenExamineMode ? ThirdPayConfig.isShowThirdPay() : false;
    }

    @Override
    public void pay(final Context context, final WelvarenTradeInfo info, final SsjjPurchaseCallBackListener listener) {
        // Each rejection here only logs; the listener is never called, so the game gets no result
        // for a rejected call.
        if (context == null) {
            Ut.logBaseE("context is null");
        } else if (this.isFastDoubleClick()) {
            Ut.logBaseE("\u70b9\u51fb\u592a\u5feb");
        } else if (!this.checkPayParamLegal(info)) {
            Ut.logBaseE("\u4f20\u5165\u53c2\u6570\u4e0d\u5408\u6cd5");
        } else {
            // The report is reset before it is filled so no field from an earlier purchase carries
            // over; empty role or server ids fall back to AppInfo, the same rule
            // initDefaultPayValue applies below.
            CzReport.reset();
            CzReport.getInstance().setStage(CzReport.CzReportStage.EMPTY).setSku(info.sku).setProductName(info.productName).setProductType(info.productType).setCallbackInfo(info.callbackInfo).setRoleId(Ut.isStringEmpty(info.roleId) ? AppInfo.getInstance().getRoleId() : info.roleId).setServerId(Ut.isStringEmpty(info.serverId) ? AppInfo.getInstance().getServerId() : info.serverId).setCountryCode(AppInfo.getInstance().getCountryCode()).setMoney(info.money).setThirdPayReportInfo(PayActivityHolder.getInstance().getThirdPayReportInfo()).setThirdPayReady(PayActivityHolder.getInstance().isThirdPayReady() ? "1" : "0");
            // cz_start is reported before the examine-mode and login checks, so purchases
            // cancelled by those checks still have a matching start event.
            ReportManager.getInstance().startCz();
            ReportManager.getInstance().ydCzEventLog(context, "cz_start", "");
            ReportManager.getInstance().dcsCzEventLog(context, "cz_start", CzReport.getReportData());
            SdkManager.getInstance().logEvent(context, EventNames.sCheckoutEvent);
            // Fills missing ids and level on the caller's object in place; realPay() relies on
            // this for the role-level check and the store requests.
            this.initDefaultPayValue(info);
            // Examine mode blocks every purchase and records it as cz_cancel with its reason.
            if (WelvarenLocalConfig.sIsOpenExamineMode) {
                ReportManager.getInstance().ydCzEventLog(context, "cz_cancel", ReportManager.getKV("msg", "examine mode"));
                Ut.logBaseI("\u5f00\u542f\u5ba1\u6838\u6a21\u5f0f\uff0c\u7981\u6b62\u5145\u503c");
            } else if (SdkManager.getInstance().isLogin()) {
                // onLimit cancels the purchase; onNormal and onWarm both go on to realPay(), and
                // onWarm only adds a log line.
                LoginLimitChecker.check(this.mContext, LoginLimitChecker.Scene.PAY, new LoginLimitChecker.LoginCheckListener() {
                    @Override
                    public void onLimit(LoginLimitChecker.LoginLimitInfo limitInfo, String message) {
                        ReportManager.getInstance().ydCzEventLog(context, "cz_cancel", ReportManager.getKV("msg", "user limit"));
                        if (limitInfo != null) {
                            Ut.logBaseE("\u8d26\u53f7\u5df2\u7ecf\u88ab\u5c01\u7981\uff0c\u7981\u6b62\u5145\u503c\uff0cuid:" + limitInfo.uid);
                        }

                    }

                    @Override
                    public void onNormal() {
                        PayProcessor.this.realPay(context, info, listener);
                    }

                    @Override
                    public void onWarm() {
                        Ut.logBaseI("\u9000\u6b3e\u5145\u503c\u8b66\u544a\uff0c\u5141\u8bb8\u5145\u503c");
                        PayProcessor.this.realPay(context, info, listener);
                    }
                });
            } else {
                ReportManager.getInstance().ydCzEventLog(context, "cz_cancel", ReportManager.getKV("msg", "user is not login"));
            }
        }
    }

    @Override
    public void realPay(Context context, WelvarenTradeInfo info, SsjjPurchaseCallBackListener listener) {
        // Saved before any channel starts so answerPurchase() can reach the game; a later purchase
        // replaces it, so only the latest listener gets answers.
        this.mPurchaseListener = listener;
        // The app check runs asynchronously beside the payment, and its outcome is only logged, so
        // it never blocks or changes the purchase.
        this.doFirebaseAppCheck(context);
        int openLevel = ThirdPayConfig.getOpenThirdPayLevel();
        // Worked case: openLevel 10 with roleLevel "12" gives true, with "8" false, and with "abc"
        // false; a negative openLevel always gives true.
        boolean canShowThirdByLevel = this.isCanShowThirdByLevel(info, openLevel);
        if (this.isShowThirdPay()) {
            PayActivityHolder.getInstance().setContext(context);
            // Direct third-party pay skips both the level check and the official-pay option.
            if (ThirdPayConfig.isDirectThirdPay()) {
                Ut.logBaseI("\u76f4\u63a5\u5f00\u542f\u7b2c\u4e09\u65b9\u5145\u503c");
                CzReport.getInstance().setStage(CzReport.CzReportStage.DIRECT_STREAM);
                ThirdPayConfig.startThirdPay(context, info);
                ReportManager.getInstance().ydCzEventLog(context, "event_t_cz_start", "");
                ReportManager.getInstance().dcsCzEventLog(context, "event_t_cz_start", CzReport.getReportData());
            } else if (canShowThirdByLevel) {
                // With both channels allowed and the level met, the user picks a channel in the
                // dialog instead of being routed.
                if (this.isShowOfficialPay()) {
                    Ut.logBaseI("\u5f00\u542f\u5b98\u65b9+\u7b2c\u4e09\u65b9\u5145\u503c");
                    this.showSelectPayWayDialog(context, info);
                } else {
                    Ut.logBaseI("\u4e0d\u5f00\u542f\u5b98\u65b9\u5145\u503c\uff0c\u4ec5\u5f00\u542f\u7b2c\u4e09\u65b9\u5145\u503c");
                    CzReport.getInstance().setStage(CzReport.CzReportStage.DIRECT_STREAM);
                    ThirdPayConfig.startThirdPay(context, info);
                    ReportManager.getInstance().ydCzEventLog(context, "event_t_cz_start", "");
                    ReportManager.getInstance().dcsCzEventLog(context, "event_t_cz_start", CzReport.getReportData());
                }
            } else {
                Ut.logBaseI("\u4e0d\u5f00\u542f\u7b2c\u4e09\u65b9\u5145\u503c\uff0c\u5f53\u524d\u7b49\u7ea7:" + info.roleLevel + "\uff0c\u5c0f\u4e8e\u540e\u53f0\u914d\u7f6e\u7b49\u7ea7\uff1a" + openLevel);
                if (this.isShowOfficialPay()) {
                    Ut.logBaseI("\u4ec5\u5f00\u542f\u5b98\u65b9\u5145\u503c");
                    // Exceptions from official pay are logged and not rethrown; a store module
                    // given a non-Activity context fails on its cast here, and the game listener
                    // is not called then.
                    try {
                        this.officialPay(context, info);
                    } catch (Exception e) {
                        Ut.logBaseException(e);
                    }
                } else {
                    // Third-party pay is on but the level is too low and official pay is off, so
                    // nothing is offered and a cancel is reported.
                    ReportManager.getInstance().ydCzEventLog(context, "cz_cancel", ReportManager.getKV("msg", "just show third cz but level is not satisfied"));
                    Ut.logBaseI("\u4e0d\u5f00\u542f\u5145\u503c\u529f\u80fd");
                }
            }
        } else {
            Ut.logBaseI("\u4e0d\u5f00\u542f\u7b2c\u4e09\u65b9\u5145\u503c,\u540e\u53f0\u63a7\u5236\uff1a" + this.isShowThirdPay());
            if (this.isShowOfficialPay()) {
                Ut.logBaseI("\u4ec5\u5f00\u542f\u5b98\u65b9\u5145\u503c");
                try {
                    this.officialPay(context, info);
                } catch (Exception e) {
                    Ut.logBaseException(e);
                }
            } else {
                ReportManager.getInstance().ydCzEventLog(context, "cz_cancel", ReportManager.getKV("msg", "close payment"));
                Ut.logBaseI("\u4e0d\u5f00\u542f\u5145\u503c\u529f\u80fd");
            }
        }

    }

    /**
     * Only a null trade or an empty sku is rejected; empty role and server fields are filled in
     * later from AppInfo.
     */
    private boolean checkPayParamLegal(WelvarenTradeInfo info) {
        if (info == null) {
            return false;
        } else if (Ut.isStringEmpty(info.sku)) {
            Ut.logBaseE("productId is empty!!!");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Mutates the caller's trade info; fields the game already set are kept.
     */
    private void initDefaultPayValue(WelvarenTradeInfo info) {
        if (Ut.isStringEmpty(info.roleId)) {
            info.roleId = AppInfo.getInstance().getRoleId();
        }

        if (Ut.isStringEmpty(info.roleLevel)) {
            info.roleLevel = AppInfo.getInstance().getRoleLevel();
        }

        if (Ut.isStringEmpty(info.serverId)) {
            info.serverId = AppInfo.getInstance().getServerId();
        }

    }

    /**
     * Reads the manifest meta-data value "com.welvaren.level" and strips the "level_" prefix, so
     * "level_15" gives 15; a missing key gives 0, and any lookup or parse failure also returns 0.
     */
    private int getLocalOpenThirdPayLevelConfig(Context context) {
        try {
            String levelValue = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("com.welvaren.level");
            int level = Integer.parseInt(levelValue == null ? "0" : levelValue.replace("level_", ""));
            return level;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * A negative level turns off the threshold. Otherwise roleLevel must parse as an int and be at
     * least openLevel: openLevel 0 with "0" passes, but an empty or non-numeric level fails.
     */
    private boolean isCanShowThirdByLevel(WelvarenTradeInfo info, int openLevel) {
        if (openLevel < 0) {
            return true;
        } else {
            boolean canShow;
            try {
                int roleLevel = Integer.parseInt(info.roleLevel);
                canShow = roleLevel >= openLevel;
            } catch (Exception e) {
                canShow = false;
            }

            return canShow;
        }
    }

    @Override
    public void setEnterGame(boolean enterGame) {
        GoogleEntry.getInstance().setEnterGame(true);
    }

    /**
     * Copies the current user's uid and token into the common params and gives the Google module
     * fresh params, uid, server and token before it checks orders.
     */
    @Override
    public void checkOrder(Context context) {
        CommonParamsManager.getInstance().setUid(SdkManager.getInstance().getUserInfo().suid);
        CommonParamsManager.getInstance().setAccessToken(SdkManager.getInstance().getUserInfo().access_token);
        GoogleEntry.getInstance().setCommonParams(AppInfo.getInstance().getCommonHttpRequestInfo(""));
        GoogleEntry.getInstance().setUid(SdkManager.getInstance().getUserInfo().suid);
        GoogleEntry.getInstance().setServerId(AppInfo.getInstance().getServerId());
        GoogleEntry.getInstance().setAccessToken(SdkManager.getInstance().getUserInfo().access_token);
        GoogleEntry.getInstance().checkOrder(this.mContext);
    }

    /**
     * Reports the official-pay start, then tries the stores in a fixed order: Huawei, OneStore,
     * Samsung, Amazon, Catappult, RuStore, and Google if none of them supports pay.
     */
    @Override
    public void officialPay(final Context context, WelvarenTradeInfo info) {
        ReportManager.getInstance().ydCzEventLog(context, "event_gf_cz_start", "");
        ReportManager.getInstance().dcsCzEventLog(context, "event_gf_cz_start", CzReport.getReportData());
        // The common params get the current uid and token before any store module sends requests.
        CommonParamsManager.getInstance().setUid(SdkManager.getInstance().getUserInfo().suid);
        CommonParamsManager.getInstance().setAccessToken(SdkManager.getInstance().getUserInfo().access_token);
        if (FNThirdSdkFactory.getInstance().isSupportPay(FNThirdSdkType.HUAWEI)) {
            Ut.logBaseI("进行华为支付");
            this.huaWeiPay(context, info);
        } else if (FNThirdSdkFactory.getInstance().isSupportPay(FNThirdSdkType.ONESTORE)) {
            Ut.logBaseI("进行onestore支付");
            this.oneStorePay(context, info);
        } else if (FNThirdSdkFactory.getInstance().isSupportPay(FNThirdSdkType.SAMSUNG)) {
            Ut.logBaseI("进行三星支付");
            this.samsungPay(context, info);
        } else if (FNThirdSdkFactory.getInstance().isSupportPay(FNThirdSdkType.AMAZON)) {
            Ut.logBaseI("进行亚马逊支付");
            this.amazonPay(context, info);
        } else if (FNThirdSdkFactory.getInstance().isSupportPay(FNThirdSdkType.CATAPPULT)) {
            Ut.logBaseI("进行Catappult支付");
            this.catappultPay(context, info);
        } else if (FNThirdSdkFactory.getInstance().isSupportPay(FNThirdSdkType.RUSTORE)) {
            Ut.logBaseI("进行RuStore支付");
            this.ruStorePay(context, info);
        } else {
            // The Google module is refreshed on each purchase, so a user or server change since
            // the last call is picked up.
            GoogleEntry.getInstance().setCommonParams(AppInfo.getInstance().getCommonHttpRequestInfo(""));
            GoogleEntry.getInstance().setUid(SdkManager.getInstance().getUserInfo().suid);
            // The server id falls back to AppInfo when the trade leaves it empty.
            GoogleEntry.getInstance().setServerId(Ut.isStringEmpty(info.serverId) ? AppInfo.getInstance().getServerId() : info.serverId);
            GoogleEntry.getInstance().setAccessToken(SdkManager.getInstance().getUserInfo().access_token);
            // The argument order matches createThirdSdkProduct: sku, server, uid, role id, role
            // level, token, device id, callback info.
            GooglePurchaseRequest request = new GooglePurchaseRequest(info.sku, info.serverId, SdkManager.getInstance().getUserInfo().suid, info.roleId, info.roleLevel, SdkManager.getInstance().getUserInfo().access_token, AppInfo.getInstance().getDid(), info.callbackInfo);
            GoogleEntry.getInstance().pay(context, request, new PayCallback() {
                @Override
                public void onCallback(int code, String message, PayResult result) {
                    // A toast is shown only for code 0 with a known state code, after a 400 ms
                    // delay; whatever the code, the result then goes on to answerPurchase.
                    if (code == 0 && result != null) {
                        String stateCode = result.getValue("code");
                        if (GoogleStateCode.STATE_REPLENISH_UN_CONSUME_ORDER_EXIST.getCode().equals(stateCode)) {
                            Ut.toastCenterRoundRectMsgDelay(context, BaseLanguageUtils.getValue("上一筆訂單正在儲值中，請稍後重試，如有疑問請聯繫客服"), 400L);
                        } else if (GoogleStateCode.STATE_NOT_SUPPORTED.getCode().equals(stateCode)) {
                            Ut.toastCenterRoundRectMsgDelay(context, BaseLanguageUtils.getValue("谷歌商店版本過低，請更新至最新版本"), 400L);
                        } else if (GoogleStateCode.STATE_REPLENISH_UN_CONSUME_PENDING_ORDER.getCode().equals(stateCode)) {
                            Ut.toastCenterRoundRectMsgDelay(context, BaseLanguageUtils.getValue("如已完成支付但未到賬，請嘗試清除穀歌商店緩存后重試。"), 400L);
                        } else if (GoogleStateCode.STATE_ORDER_CLIENT_CANCEL.getCode().equals(stateCode)) {
                            Ut.toastCenterRoundRectMsgDelay(context, BaseLanguageUtils.getValue("支付取消"), 400L);
                        } else if (GoogleStateCode.STATE_ORDER_UNSUCCESSFUL.getCode().equals(stateCode) || GoogleStateCode.STATE_ORDER_QUERY_PRODUCT_FAILED.getCode().equals(stateCode)) {
                            Ut.toastCenterRoundRectMsgDelay(context, BaseLanguageUtils.getValue("支付失敗，請檢查網路或稍後重試，仍有問題請聯繫客服。"), 400L);
                        }
                    }
                    answerPurchase(code, message, result);

                }
            });
        }

    }

    /** A store module's purchase result goes on to the game. */
    private final PayCallback mStoreCallback = new PayCallback() {
        @Override
        public void onCallback(int code, String message, PayResult result) {
            answerPurchase(code, message, result);
        }
    };

    /**
     * Tells the game how the store purchase ended: 0 paid (no failure state), 2 cancelled, else 1.
     */
    private void answerPurchase(int code, String message, PayResult result) {
        // The listener is read when the answer arrives; before any realPay() it is null, and the
        // result is dropped.
        SsjjPurchaseCallBackListener listener = this.mPurchaseListener;
        if (listener == null) {
            return;
        }
        // Worked cases: code 0 with a null result or empty state gives 0; code 0 with the
        // not-supported state gives 1; the client-cancel state gives 2 whatever the code.
        String stateCode = result == null ? "" : result.getValue("code");
        if (GoogleStateCode.STATE_ORDER_CLIENT_CANCEL.getCode().equals(stateCode)) {
            listener.onCallback(2, message, new SsjjHaiWaiParams());
        } else if (code == 0 && Ut.isStringEmpty(stateCode)) {
            listener.onCallback(0, message, new SsjjHaiWaiParams());
        } else {
            listener.onCallback(1, message, new SsjjHaiWaiParams());
        }
    }

    @Override
    protected void showSelectPayWayDialog(Context context, WelvarenTradeInfo info) {
        // Dialog setup and the later channel start are left to ThirdPayConfig.
        ThirdPayConfig.showSelectPayWayDialog(context, info);
    }

    @Override
    public void onStart() {
        // Runs the Google order check each time the host starts, using the context from init().
        GoogleEntry.getInstance().checkOrder(this.mContext);
    }

    @Override
    public void release() {
        GoogleEntry.getInstance().purchaseRelease();
        ThirdPayConfig.release();
        this.mContext = null;
    }

    /**
     * Catching Throwable keeps any error from the token request, including a missing class, from
     * stopping realPay().
     */
    private void doFirebaseAppCheck(Context context) {
        try {
            GoogleEntry.getInstance().getIntegrityToken(context, new PayCallback() {
                @Override
                public void onCallback(int code, String message, PayResult result) {
                    // If getting the token fails, the app check is still posted, with an empty
                    // token.
                    String integrityToken = "";
                    if (code == 0) {
                        Ut.logBaseI("获取integrityToken成功");
                        integrityToken = result.getValue("google_integrity_token");
                    } else {
                        Ut.logBaseE("获取integrityToken失败");
                    }

                    CommonRequestInfo commonHttpRequestInfo = AppInfo.getInstance().getCommonHttpRequestInfo("");
                    // Sends the common headers and params plus the token under "wjtcaohsiek", with
                    // "nctoaekatp" sent empty.
                    HttpInfo httpInfo = (new HttpInfo.Builder()).method(HttpInfo.HttpMethod.POST).url(NetUrls.sAppCheckUrl).useBgp(true).addHead(commonHttpRequestInfo.getHeaders()).param(commonHttpRequestInfo.getParams()).param("wjtcaohsiek", integrityToken).param("nctoaekatp", "").build();
                    HttpHelper.createDefault().executeAsync(httpInfo, new HttpCallback() {
                        @Override
                        public void onSuccess(HttpResponse response) {
                            Ut.logBaseI("app check result:" + response.getMessage());
                            ResponseParser.parse(response.getMessage(), new ResponseParser.ParseCallback() {
                                @Override
                                public void onSuccess(Object data) {
                                    this.checkResult((String) data);
                                }

                                @Override
                                public void onFailed(String errorMessage, JSONObject object) {
                                    Ut.logBaseE("app check failed:" + errorMessage);
                                }

                                @Override
                                public void onException(Exception e) {
                                    Ut.logBaseE("app check exception:" + e.getMessage());
                                }

                                public void checkResult(String checkResult) {
                                    // Only "1" or "true" counts as a pass; any other data,
                                    // including null, is logged as a failure.
                                    if (!"1".equals(checkResult) && !"true".equals(checkResult)) {
                                        Ut.logBaseE("app check failed");
                                    } else {
                                        Ut.logBaseI("app check success");
                                    }

                                }
                            });
                        }

                        @Override
                        public void onFailure(ErrorCodeException error) {
                            Ut.logBaseE("app check error:" + error.getMessage());
                        }
                    });
                }
            });
        } catch (Throwable e) {
            Ut.logBaseException(e);
        }

    }

    /**
     * Each store helper builds the same PayInfo, registers the shared store callback on the
     * Activity, then starts the purchase; the cast throws ClassCastException if the context is not
     * an Activity.
     */
    private void huaWeiPay(Context context, WelvarenTradeInfo info) {
        PayInfo payInfo = this.createThirdSdkProduct(info);
        HuaWeiEntry.getInstance().setPayListener((Activity) context, this.mStoreCallback);
        HuaWeiEntry.getInstance().pay(context, payInfo);
    }

    /**
     * OneStore follows the same order: build PayInfo, set the shared callback, then pay.
     */
    private void oneStorePay(Context context, WelvarenTradeInfo info) {
        PayInfo payInfo = this.createThirdSdkProduct(info);
        OneStoreEntry.getInstance().setPayListener((Activity) context, this.mStoreCallback);
        OneStoreEntry.getInstance().pay(context, payInfo);
    }

    /**
     * Samsung follows the same order: build PayInfo, set the shared callback, then pay.
     */
    private void samsungPay(Context context, WelvarenTradeInfo info) {
        PayInfo payInfo = this.createThirdSdkProduct(info);
        SamsungEntry.getInstance().setPayListener((Activity) context, this.mStoreCallback);
        SamsungEntry.getInstance().pay(context, payInfo);
    }

    private void amazonPay(Context context, WelvarenTradeInfo info) {
        PayInfo payInfo = this.createThirdSdkProduct(info);
        AmazonEntry.getInstance().pay(context, payInfo);
    }

    /**
     * Catappult follows the same order: build PayInfo, set the shared callback, then pay.
     */
    private void catappultPay(Context context, WelvarenTradeInfo info) {
        PayInfo payInfo = this.createThirdSdkProduct(info);
        CatappultEntry.getInstance().setPayListener((Activity) context, this.mStoreCallback);
        CatappultEntry.getInstance().pay(context, payInfo);
    }

    /**
     * RuStore follows the same order: build PayInfo, set the shared callback, then pay.
     */
    private void ruStorePay(Context context, WelvarenTradeInfo info) {
        PayInfo payInfo = this.createThirdSdkProduct(info);
        RuStoreEntry.getInstance().setPayListener((Activity) context, this.mStoreCallback);
        RuStoreEntry.getInstance().pay(context, payInfo);
    }

    /**
     * Worked case: last accepted at 5000 ms, a call at 5600 gives interval 600 and is rejected
     * without moving the window, and a call at 6100 gives 1100 and is accepted; an interval of 0
     * is also accepted.
     */
    private boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        long interval = now - this.mLastClickTime;
        if (0L < interval && interval < 1000L) {
            return true;
        } else {
            this.mLastClickTime = now;
            return false;
        }
    }

    /**
     * The uid and access token come from the logged-in user and the device id from AppInfo, not
     * from the trade info.
     */
    private PayInfo createThirdSdkProduct(WelvarenTradeInfo product) {
        return new PayInfo(product.sku, product.serverId, SdkManager.getInstance().getUserInfo().suid, product.roleId, product.roleLevel, SdkManager.getInstance().getUserInfo().access_token, AppInfo.getInstance().getDid(), product.callbackInfo);
    }
}
