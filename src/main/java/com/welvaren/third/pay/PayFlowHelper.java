/*
 * Sends the pre-order request that comes before a payment, reports its start and outcome, and
 * helps callers decide on and prepare a retry after an HTTP 401. prePay merges the common headers
 * and params with the payment fields, posts them asynchronously, and routes the reply through
 * ResponseParser, so an HTTP success can still end in failure. needsReauth and addAuthHeader both
 * defer to TokenHelper: the first says whether a 401 came from a token that has since changed, and
 * the second rewrites the Authorization header with the token to use.
 */
package com.welvaren.third.pay;

import android.content.Context;

import com.welvaren.third.bean.PayInfo;
import com.welvaren.utils.Ut;
import com.welvaren.utils.business.ResponseParser;
import com.welvaren.utils.business.params.CommonParamsManager;
import com.welvaren.utils.business.report.ReportManager;
import com.welvaren.utils.business.request.CommonRequestInfo;
import com.welvaren.utils.http.HttpCallback;
import com.welvaren.utils.http.HttpHelper;
import com.welvaren.utils.http.core.bean.HttpInfo;
import com.welvaren.utils.http.core.bean.HttpResponse;
import com.welvaren.utils.http.core.error.ErrorCodeException;

import org.json.JSONObject;

/**
 * 充值流程辅助工具类
 *
 * 负责预下单（prePay）请求的构建、发送与结果上报，
 * 以及 401 时判断是否需要重新鉴权、为请求补充 Authorization 头。
 */
public class PayFlowHelper {

    /**
     * 预下单请求回调
     */
    public interface PayFlowCallback {
        /** 预下单失败 */
        void onFailed(String error);
        /** 预下单成功 */
        void onSuccess();
    }

    /**
     * 执行预下单请求。
     *
     * @param context    上下文
     * @param prePayUrl  预下单接口 URL
     * @param payInfo    支付信息
     * @param orderId    订单 ID（uuid）
     * @param callback   预下单结果回调
     */
    public static void prePay(final Context context, final String prePayUrl, final PayInfo payInfo,
                               final String orderId, final PayFlowCallback callback) {
        // Rejected before any reporting, so these inputs send no start or fail events; orderId is
        // not checked.
        if (Ut.isStringEmpty(prePayUrl) || payInfo == null) {
            if (callback != null) {
                callback.onFailed("pre pay params invalid");
            }
            return;
        }

        // 上报预下单开始事件
        ReportManager.getInstance().ydCzEventLog(context, "event_yxd_start", "");
        // The start is reported to both the event and API logs; each later branch reports succ or
        // fail to the same pair before calling back.
        ReportManager.getInstance().ydCzApiEventLog(context, "api_yxd_start", "");

        // Whole seconds as a string, e.g. 12345678 ms becomes "12345"; the common params are built
        // for this timestamp.
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        // The request adds these common headers and params, then the payment fields, with product
        // and server ids sent under both snake_case and camelCase keys, and an Authorization
        // header of "OAuth " plus payInfo's token.
        CommonRequestInfo commonRequestInfo = CommonParamsManager.getInstance().getCommonParams(ts);

        // 预下单请求参数
        HttpInfo info = new HttpInfo.Builder()
                .method(HttpInfo.HttpMethod.POST)
                .url(prePayUrl)
                .useBgp(true)
                .addHead(commonRequestInfo.getHeaders())
                .param(commonRequestInfo.getParams())
                // 业务字段
                .param("uuid", orderId)
                .param("product_id", payInfo.getProductId())
                .param("productId", payInfo.getProductId())
                .param("uid", payInfo.getUid())
                .param("server_id", payInfo.getServerId())
                .param("serverId", payInfo.getServerId())
                .param("role_id", payInfo.getRoleId())
                .param("roleLevel", payInfo.getRoleLevel())
                .param("did", payInfo.getDid())
                .param("callback_info", payInfo.getCallbackInfo())
                // 鉴权
                .addHead("Authorization", "OAuth " + payInfo.getToken())
                .build();

        // Asynchronous: prePay returns at once, and the callback fires later from the handlers
        // below.
        HttpHelper.createShortTimeout().executeAsync(info, new HttpCallback() {
            @Override
            public void onSuccess(HttpResponse response) {
                String result = response.getMessage();
                Ut.logBaseI("SsjjPayFlowHelper", "pre pay request result: " + result);
                // A transport-level success is not yet a pre-order success; ResponseParser decides
                // which of its three handlers runs.
                ResponseParser.parse(result, new ResponseParser.ParseCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        // Assumes the parser hands back a String on success; that content is not
                        // passed on to the caller.
                        handleSuccess((String) data);
                    }

                    public void handleSuccess(String responseString) {
                        // 上报预下单成功（event_yxd_succ）
                        ReportManager.getInstance().ydCzEventLog(context, "event_yxd_succ", "");
                        ReportManager.getInstance().ydCzApiEventLog(context, "api_yxd_succ", "");
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onFailed(String message, JSONObject jsonObject) {
                        // Server-side rejection: the parser's message becomes both the reported
                        // msg and the caller's error.
                        Ut.logBaseE("SsjjPayFlowHelper", "pre pay request failed: " + message);
                        // 上报预下单失败（event_yxd_fail）
                        ReportManager.getInstance().ydCzEventLog(context, "event_yxd_fail", ReportManager.getKV("msg", message));
                        ReportManager.getInstance().ydCzApiEventLog(context, "api_yxd_fail", ReportManager.getKV("msg", message));
                        if (callback != null) {
                            callback.onFailed(message);
                        }
                    }

                    @Override
                    public void onException(Exception exception) {
                        // Falls back to a fixed message when the exception itself is null.
                        String msg = (exception == null) ? "pre order parse exception" : exception.getMessage();
                        Ut.logBaseE("SsjjPayFlowHelper", "pre pay request exception: " + msg);
                        // 解析异常，上报预下单失败
                        ReportManager.getInstance().ydCzEventLog(context, "event_yxd_fail", ReportManager.getKV("msg", msg));
                        ReportManager.getInstance().ydCzApiEventLog(context, "api_yxd_fail", ReportManager.getKV("msg", msg));
                        if (callback != null) {
                            callback.onFailed(msg);
                        }
                    }
                });
            }

            @Override
            public void onFailure(ErrorCodeException e) {
                String msg = (e == null) ? "pre order http error" : e.getMessage();
                Ut.logBaseE("SsjjPayFlowHelper", "pre pay request http exception: " + msg);
                // 网络错误，上报预下单失败
                ReportManager.getInstance().ydCzEventLog(context, "event_yxd_fail", ReportManager.getKV("msg", msg));
                ReportManager.getInstance().ydCzApiEventLog(context, "api_yxd_fail", ReportManager.getKV("msg", msg));
                if (callback != null) {
                    callback.onFailed(msg);
                }
            }
        });
    }

    /**
     * 判断是否需要 401 重试（本次 Token 已更换）
     *
     * @param e            本次请求的异常
     * @param isAuthRetry  是否已是重试请求
     * @param tokenChannel 本次请求时记录的 channel
     * @param token        本次请求时的 Token
     * @return true 表示需要重试
     */
    public static boolean needsReauth(ErrorCodeException e, boolean isAuthRetry,
                                       String tokenChannel, String token) {
        // A request that is already a retry never asks for another, so a retry cannot trigger a
        // further retry through this check.
        if (isAuthRetry || e == null) {
            return false;
        }
        // Only HTTP 401 qualifies, and only if TokenHelper sees the same channel but a different
        // current token; any other status, or an empty value, gives false.
        if (e.getHttpStatus() == 401) {
            return TokenHelper.isTokenChanged(tokenChannel, token);
        }
        return false;
    }

    /**
     * 为 HTTP 请求添加 Authorization 头
     *
     * @param info         HTTP 请求对象
     * @param tokenChannel Token 来源
     * @param token        当前 Token
     */
    public static void addAuthHeader(HttpInfo info, String tokenChannel, String token) {
        // Without a header map there is nothing to update, so the request is left as is.
        if (info == null || info.getHeads() == null) {
            return;
        }
        // The newer token when TokenHelper reports a change, otherwise the token passed in.
        String accessToken = TokenHelper.resolveToken(tokenChannel, token);
        // put replaces any existing Authorization entry; an empty resolved token leaves the
        // earlier header, such as the one prePay set, unchanged.
        if (!Ut.isStringEmpty(accessToken)) {
            info.getHeads().put("Authorization", "OAuth " + accessToken);
        }
    }
}
