/*
 * Builds analytics event requests and posts them to one of two report paths through the
 * ReportManager client. Push, plain DCS and payment events each end in sendEvent. It takes the
 * default common parameters, adds event, user and device fields in fillCommonParams, then lets an
 * optional filler add push or payment fields before a POST on the DCS channel. Payment events also
 * carry a session ID and duration held by startSession. init should run first so the paths, the
 * start time and a fallback context are set. Push events recorded before onCommonParamsReady wait
 * in a single pending slot and go out when it is called.
 */
package com.welvaren.utils.business.report.dcs;

import android.content.Context;
import android.os.Build;

import com.welvaren.utils.Ut;
import com.welvaren.utils.net.http.core.HttpCallback;
import com.welvaren.utils.net.http.core.HttpMethod;
import com.welvaren.utils.net.http.core.HttpResponse;
import com.welvaren.utils.net.http.ReportChannel;
import com.welvaren.utils.business.params.CommonParamsManager;
import com.welvaren.utils.business.report.ReportConstants;
import com.welvaren.utils.business.report.ReportManager;
import com.welvaren.utils.business.request.CommonRequestInfo;

import org.json.JSONObject;

/**
 * DCS上报器
 */
public class DcsReporter {
    /**
     * Report paths set by init: czReportPath receives payment events, and dcsReportPath receives
     * plain DCS and push events. Both stay empty before init.
     */
    private String czReportPath = "";
    private String dcsReportPath = "";
    /**
     * Millisecond timestamp of init; 0 means init has not run, which getInitElapsed reports as
     * "0".
     */
    private long initTime;      // 初始化时间
    /**
     * flushPendingPushEvent uses this when the buffered event was recorded with a null context.
     */
    private Context appContext; // SDK 初始化上下文，用于补发上报兜底

    /**
     * sessionId is empty until startSession runs, and fillPaymentParams then falls back to the
     * rid. A later startSession replaces both fields.
     */
    private String sessionId = "";           // cz支付会话ID
    private long sessionStartTime = 0L;      // cz支付会话开始时间（毫秒）

    /**
     * The four pending fields form one slot. A second push event recorded before the parameters
     * are ready overwrites the first, so only the latest is sent.
     */
    private PushDataInfo pendingPushInfo = null;  // 暂存待补发的推送点击事件数据
    private String pendingEventId = "";           // 待补发事件ID
    private String pendingEventName = "";         // 待补发事件名称
    private Context pendingContext = null;        // 待补发事件对应上下文
    /**
     * Only onCommonParamsReady sets this, and nothing here resets it, so once true every push
     * event is sent at once.
     */
    private boolean commonParamsReady = false;    // 公共参数是否已初始化完成

    /**
     * 初始化DCS上报器
     *
     * @param context       上下文
     * @param czReportPath  cz上报路径
     * @param dcsReportPath dcs上报路径
     */
    public void init(Context context, String czReportPath, String dcsReportPath) {
        // Calling init again replaces the paths and resets the start time that fn_session_time is
        // measured from.
        this.appContext = context;
        this.czReportPath = czReportPath;
        this.dcsReportPath = dcsReportPath;
        this.initTime = System.currentTimeMillis();
    }

    /**
     * 创建一次会话，返回会话ID
     */
    public String startSession() {
        // Each call starts a fresh session: the ID and start time are both replaced, so
        // getSessionDuration measures from the latest call.
        this.sessionId = generateSessionId();
        this.sessionStartTime = System.currentTimeMillis();
        Ut.logBaseI("DcsReporter", "Start cz session: " + sessionId);
        return sessionId;
    }

    /**
     * 获取当前sessionId
     */
    public String getSessionId() {
        return sessionId;
    }

    /**
     * 计算会话时长（毫秒）
     */
    public long getSessionDuration() {
        // 0 marks a session that never started. For example, a session started at 10,000 ms and
        // read at 14,500 ms gives 4500.
        if (sessionStartTime > 0) {
            return System.currentTimeMillis() - sessionStartTime;
        }
        return 0L;
    }

    /**
     * 生成sessionId：时间戳 + 7位随机字符串
     */
    private String generateSessionId() {
        // Concatenates the current millisecond count with the result of Ut.getRandomString(7), so
        // two sessions started in the same millisecond differ only in that suffix.
        return System.currentTimeMillis() + Ut.getRandomString(7);
    }

    /**
     * 标记公共参数已就绪，并尝试补发之前缓存的推送点击事件
     */
    public void onCommonParamsReady() {
        // The flag is set first so later push events skip the buffer. A repeat call finds the
        // pending slot already cleared and sends nothing more.
        this.commonParamsReady = true;
        flushPendingPushEvent();
    }

    /**
     * 上报DCS推送事件（推送点击等），支持传入推送数据字段
     *
     * @param context      上下文
     * @param eventName    事件名称，据此查得DCS事件ID
     * @param pushDataInfo 推送数据字段（可为空，非空时合并上报）
     */
    public void reportPushEvent(Context context, String eventName, PushDataInfo pushDataInfo) {
        // The name maps to an ID through ReportConstants, and the name itself is still sent as
        // event_name.
        String eventId = ReportConstants.getDcsEventId(eventName);
        recordPushEvent(context, eventId, eventName, pushDataInfo);
    }

    /**
     * 上报DCS推送事件（自定义事件名称）
     *
     * @param context      上下文
     * @param eventId      DCS事件ID
     * @param eventName    事件名称
     * @param pushDataInfo 推送数据字段（可为空，非空时合并上报）
     */
    public void recordPushEvent(Context context, String eventId, String eventName, PushDataInfo pushDataInfo) {
        Ut.logBaseI("DcsReporter", "dcsPushEventLog: eventId=" + eventId + ", eventName=" + eventName
                + ", isCommonParamsReady=" + commonParamsReady
                + ", pushDataInfo=" + (pushDataInfo != null ? pushDataInfo.toString() : "null"));

        // Push events need the common parameters, so before onCommonParamsReady they are buffered
        // rather than sent.
        if (commonParamsReady) {
            sendPushEvent(context, eventId, eventName, pushDataInfo);
        } else {
            // 公共参数未就绪，暂存点击数据，等待就绪后补发
            Ut.logBaseI("DcsReporter", "dcsPushEventLog: 公共参数尚未就绪，暂存推送点击数据等待初始化完成后补发");
            // Only the newest event is kept, and its context is held so the later flush can reuse
            // it.
            this.pendingContext = context;
            this.pendingEventId = eventId;
            this.pendingEventName = eventName;
            this.pendingPushInfo = pushDataInfo;
        }
    }

    /**
     * 尝试补发之前因公共参数未就绪而暂存的推送点击事件
     */
    private void flushPendingPushEvent() {
        // The slot counts as filled only when pendingPushInfo is non-null; otherwise the method
        // returns without sending.
        if (pendingPushInfo == null) {
            return;
        }
        Ut.logBaseI("DcsReporter", "tryFlushPendingPushReport: 公共参数已就绪，开始补发推送点击事件");
        // Falls back to the init context when the buffered event was recorded without one.
        Context ctx = (pendingContext != null) ? pendingContext : appContext;
        sendPushEvent(ctx, pendingEventId, pendingEventName, pendingPushInfo);

        // 补发完成后清空缓存
        pendingContext = null;
        // Clearing after the send keeps a repeat onCommonParamsReady from sending the same event
        // twice.
        pendingEventId = "";
        pendingEventName = "";
        pendingPushInfo = null;
    }

    // 发送push事件内部实现，使用POST上报
    private void sendPushEvent(Context context, String eventId, String eventName, PushDataInfo pushDataInfo) {
        Ut.logBaseI("DcsReporter", "Report DCS push event: " + eventId + ", name: " + eventName);
        // Push events go to dcsReportPath with no extend_data; their own fields come from
        // fillPushParams, which runs after the common fields.
        sendEvent(context, eventId, eventName, "", dcsReportPath, 
                "DCS push event " + eventId + " report failed",
                requestInfo -> fillPushParams(requestInfo, pushDataInfo));
    }

    // 填充push参数到requestInfo中
    private void fillPushParams(CommonRequestInfo requestInfo, PushDataInfo pushDataInfo) {
        // A null PushDataInfo adds nothing, leaving only the common fields.
        if (pushDataInfo == null) {
            return;
        }
        if (!Ut.isStringEmpty(pushDataInfo.getPushMsgId())) {
            requestInfo.put("push_msg_id", pushDataInfo.getPushMsgId());
        }
        if (!Ut.isStringEmpty(pushDataInfo.getPushCampaign())) {
            requestInfo.put("push_campaign", pushDataInfo.getPushCampaign());
        }
        // Times of 0 or less count as unset and are left out; set values are sent as decimal
        // strings.
        if (pushDataInfo.getPushSendTime() > 0) {
            requestInfo.put("push_send_time", String.valueOf(pushDataInfo.getPushSendTime()));
        }
        if (pushDataInfo.getPushReceiveTime() > 0) {
            requestInfo.put("push_receive_time", String.valueOf(pushDataInfo.getPushReceiveTime()));
        }
        if (pushDataInfo.getPushClickTime() > 0) {
            requestInfo.put("push_click_time", String.valueOf(pushDataInfo.getPushClickTime()));
        }
        // The click duration goes out only alongside a click time. A default 0 with no click is
        // dropped, while click time 5000 with duration 0 sends push_time_to_click "0".
        if (pushDataInfo.getPushTimeToClick() >= 0 && pushDataInfo.getPushClickTime() > 0) {
            requestInfo.put("push_time_to_click", String.valueOf(pushDataInfo.getPushTimeToClick()));
        }
        if (!Ut.isStringEmpty(pushDataInfo.getPushTargetUid())) {
            requestInfo.put("push_target_uid", pushDataInfo.getPushTargetUid());
        }
    }

    /**
     * 按事件名称上报DCS事件
     *
     * @param context    上下文
     * @param eventName  事件名称，据此查得DCS事件ID
     * @param extendData 扩展数据
     */
    public void reportEvent(Context context, String eventName, String extendData) {
        // The ID is looked up from the name as for push events, but plain DCS events get no filler
        // fields.
        String eventId = ReportConstants.getDcsEventId(eventName);
        reportDcsEvent(context, eventId, eventName, extendData);
    }

    /**
     * 上报cz支付事件
     *
     * @param context    上下文
     * @param eventName  事件名称，据此查得cz事件ID
     * @param czReport 支付数据
     */
    public void reportPayment(Context context, String eventName, CzReport czReport) {
        // Passes an empty extendData, so extend_data appears only when the report holds
        // callbackInfo.
        String eventId = ReportConstants.getCzEventId(eventName);
        reportPaymentEvent(context, eventId, eventName, czReport, "");
    }

    /**
     * 上报cz支付事件（完整版本，支持extendData）
     *
     * @param context      上下文
     * @param eventId      事件ID
     * @param eventName    事件名称
     * @param czReport   支付数据
     * @param extendData   扩展数据
     */
    public void reportPaymentEvent(Context context, String eventId, String eventName, CzReport czReport, String extendData) {
        Ut.logBaseI("DcsReporter", "Report DCS cz event: " + eventId + ", name: " + eventName);
        // Payment events go to czReportPath; push and plain DCS events use dcsReportPath.
        sendEvent(context, eventId, eventName, extendData, czReportPath, 
                "DCS payment event " + eventId + " report failed",
                requestInfo -> fillPaymentParams(requestInfo, czReport));
    }

    /**
     * 上报DCS事件
     *
     * @param context    上下文
     * @param eventId    事件ID
     * @param eventName  事件名称
     * @param extendData 扩展数据
     */
    public void reportDcsEvent(Context context, String eventId, String eventName, String extendData) {
        Ut.logBaseI("DcsReporter", "Report DCS event: " + eventId + ", name: " + eventName);
        sendEvent(context, eventId, eventName, extendData, dcsReportPath, 
                "DCS event " + eventId + " report failed", null);
    }

    /**
     * 发送DCS事件的通用实现（支持自定义参数填充）
     *
     * @param context      上下文
     * @param eventId      事件ID
     * @param eventName    事件名称
     * @param extendData   扩展数据
     * @param reportPath   上报路径
     * @param errorMessage 失败日志信息
     * @param paramFiller  自定义参数填充回调（可为null）
     */
    private void sendEvent(Context context, String eventId, String eventName, 
                          String extendData, String reportPath, String errorMessage,
                          ParamFiller paramFiller) {
        // 1. 获取公共参数
        CommonRequestInfo requestInfo = CommonParamsManager.getInstance().getDefaultCommonParams();
        // 2. 填充DCS特有参数
        fillCommonParams(context, requestInfo, eventId, eventName, extendData);
        // 3. 填充自定义参数
        if (paramFiller != null) {
            // Runs after fillCommonParams, so a filler can read and override what it set, as
            // fillPaymentParams does with session_id and extend_data.
            paramFiller.fillParams(requestInfo);
        }
        // 4. 上报
        if (ReportManager.getInstance().getReportClient() != null) {
            // Sending happens only when a report client exists; otherwise the event is dropped
            // without a log. The callback only logs a failure with the caller-built errorMessage
            // and does not retry.
            ReportManager.getInstance().getReportClient().send(reportPath, HttpMethod.POST, requestInfo, new HttpCallback() {
                @Override
                public void onResponse(HttpResponse<String> response) {
                    if (!response.isSuccess()) {
                        Ut.logBaseE("DcsReporter", errorMessage);
                    }
                }
            }, ReportChannel.DCS);
        }
    }

    /**
     * 参数填充回调接口
     */
    private interface ParamFiller {
        /**
         * Single-method interface so the push and payment fillers can be passed as lambdas.
         */
        void fillParams(CommonRequestInfo requestInfo);
    }

    /**
     * 填充DCS事件公共参数
     */
    private void fillCommonParams(Context context, CommonRequestInfo requestInfo, String eventId, String eventName, String extendData) {
        // The rid fills both fn_session_id and session_id; payment events may later replace
        // session_id.
        String rid = CommonParamsManager.getInstance().getRid();
        
        // DCS事件特有的session_id相关字段
        requestInfo.put("fn_session_id", rid);
        // Milliseconds since init, sent as a string, not time since a payment session started.
        requestInfo.put("fn_session_time", getInitElapsed());
        requestInfo.put("session_id", rid);
        requestInfo.put("traffic_source", "game");
        requestInfo.put("platform", "sdk");
        // 事件相关参数
        requestInfo.put("event_id", eventId);
        requestInfo.put("event_name", eventName);
        requestInfo.put("user_id", ReportManager.getInstance().getUid());
        requestInfo.put("user_name", ReportManager.getInstance().getUserName());
        requestInfo.put("vip_level", ReportManager.getInstance().getVipLevel());
        // 系统信息
        requestInfo.put("locale", Ut.getLanguageAndCountry(context));
        // A null release string becomes an empty string rather than a null value.
        requestInfo.put("os_version", Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE);
        requestInfo.put("app_version", Ut.getVersionName(context));
        // extend_data is put only for a non-empty caller value, which putExtendData may later
        // merge into.
        if (!Ut.isStringEmpty(extendData)) {
            requestInfo.put("extend_data", extendData);
        }
    }

    /**
     * 填充cz支付参数到requestInfo中
     */
    private void fillPaymentParams(CommonRequestInfo requestInfo, CzReport czReport) {
        if (czReport == null) {
            return;
        }
        // Prefers the ID from startSession and falls back to the rid already written as
        // fn_session_id.
        String sid = getSessionId();
        if (Ut.isStringEmpty(sid)) {
            sid = requestInfo.get("fn_session_id");
        }
        requestInfo.put("session_id", sid);

        long sessionDuration = getSessionDuration();
        // getSessionDuration returns 0 without a session, so session_time is then "0" rather than
        // missing.
        if (sessionDuration >= 0) {
            requestInfo.put("session_time", String.valueOf(sessionDuration));
        }

        // 支付信息字段
        if (!Ut.isStringEmpty(czReport.getPwId())) {
            // Each payment string field is put only when its check passes, so unset fields are
            // absent from the request.
            requestInfo.put("pw_id", czReport.getPwId());
        }
        if (!Ut.isStringEmpty(czReport.getPType())) {
            requestInfo.put("p_type", czReport.getPType());
        }
        if (!Ut.isStringEmpty(czReport.getPGuidance())) {
            requestInfo.put("p_guidance", czReport.getPGuidance());
        }
        if (!Ut.isStringEmpty(czReport.getChannelApproach())) {
            requestInfo.put("channel_approach", czReport.getChannelApproach());
        }
        if (!Ut.isStringEmpty(czReport.getStoreArea())) {
            requestInfo.put("store_area", czReport.getStoreArea());
        }
        if (!Ut.isStringEmpty(czReport.getRoleId())) {
            requestInfo.put("role_id", czReport.getRoleId());
        }
        if (!Ut.isStringEmpty(czReport.getServerId())) {
            requestInfo.put("server_id", czReport.getServerId());
        }
        if (!Ut.isStringEmpty(czReport.getProductType())) {
            requestInfo.put("product_type", czReport.getProductType());
        }
        if (!Ut.isStringEmpty(czReport.getProductId())) {
            requestInfo.put("product_id", czReport.getProductId());
        }
        if (!Ut.isStringEmpty(czReport.getProductName())) {
            requestInfo.put("product_name", czReport.getProductName());
        }
        if (!Ut.isStringEmpty(czReport.getGetMoney())) {
            requestInfo.put("get_money", czReport.getGetMoney());
        }
        if (!Ut.isStringEmpty(czReport.getBfDiscountGetMoney())) {
            requestInfo.put("bf_discount_get_money", czReport.getBfDiscountGetMoney());
        }
        if (!Ut.isStringEmpty(czReport.getCurrencyCode())) {
            requestInfo.put("currency_code", czReport.getCurrencyCode());
        }
        if (!Ut.isStringEmpty(czReport.getOriginalPAmount())) {
            requestInfo.put("original_p_amount", czReport.getOriginalPAmount());
        }
        if (!Ut.isStringEmpty(czReport.getOriginalPCurrency())) {
            requestInfo.put("original_p_currency", czReport.getOriginalPCurrency());
        }
        // callbackInfo 放入 extend_data
        if (!Ut.isStringEmpty(czReport.getCallbackInfo())) {
            // callbackInfo gets no top-level key of its own; it is nested inside the extend_data
            // JSON.
            putExtendData(requestInfo, czReport.getCallbackInfo());
        }
    }

    /**
     * 将callback_info放入extend_data字段
     * 如果extend_data已存在，则合并；否则新建JSON对象
     *
     * @param requestInfo  请求信息对象
     * @param callbackInfo callback_info值
     */
    private void putExtendData(CommonRequestInfo requestInfo, String callbackInfo) {
        // Reads the value fillCommonParams may have set from the caller's extendData.
        String existingExtendData = requestInfo.get("extend_data");
        JSONObject extendJson;
        if (Ut.isStringEmpty(existingExtendData)) {
            extendJson = new JSONObject();
        } else {
            // If parsing yields null, a fresh object is used, so the earlier extend_data is
            // replaced rather than merged.
            extendJson = Ut.newJsonObject(existingExtendData);
            if (extendJson == null) {
                extendJson = new JSONObject();
            }
        }
        Ut.putJsonString(extendJson, "callback_info", callbackInfo);
        // Written back as a JSON string, replacing the earlier extend_data entry.
        requestInfo.put("extend_data", extendJson.toString());
    }

    /**
     * 获取启动时差（从初始化到现在的毫秒数）
     */
    private String getInitElapsed() {
        try {
            // Before init, initTime is 0 and the method returns "0". For example, init at 1,000 ms
            // and a call at 3,500 ms gives "2500".
            if (initTime != 0) {
                return "" + (System.currentTimeMillis() - initTime);
            }
        } catch (Throwable e) {
            // 忽略异常
        }
        return "0";
    }
}
