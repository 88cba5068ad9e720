/*
 * Turns one purchase into repeated Firebase analytics events, following a smart-event config.
 * refreshConfig first loads the config from shared preferences, or failing that from a local
 * "amount-times" string. It then requests the server config asynchronously, and when a firebase
 * entry parses, it replaces and stores the config. logPurchase uses whatever config is current to
 * decide how many times to log the configured event through GoogleEntry, and does nothing while no
 * config is loaded.
 */
package com.welvaren.base.plugin.base.event.smartevent;

import android.content.Context;

import com.welvaren.base.plugin.base.init.config.WelvarenLocalConfig;
import com.welvaren.base.plugin.base.init.data.AppInfo;
import com.welvaren.base.plugin.base.init.net.NetUrls;
import com.welvaren.third.bean.PayResult;
import com.welvaren.third.af.AppsFlyerEntry;
import com.welvaren.third.google.GoogleEntry;
import com.welvaren.utils.Ut;
import com.welvaren.utils.business.ResponseParser;
import com.welvaren.utils.business.request.CommonRequestInfo;
import com.welvaren.utils.http.HttpCallback;
import com.welvaren.utils.http.HttpHelper;
import com.welvaren.utils.http.core.bean.HttpInfo;
import com.welvaren.utils.http.core.bean.HttpResponse;
import com.welvaren.utils.http.core.error.ErrorCodeException;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SmartEventManager {

    public static SmartEventManager getInstance() {

        return Singleton.INSTANCE.getManager();
    }

    /**
     * The one manager is created when the enum constant is initialized, so getInstance needs no
     * locking of its own.
     */
    private enum Singleton {
        INSTANCE;

        private final SmartEventManager manager = new SmartEventManager();

        public SmartEventManager getManager() {

            return manager;
        }
    }

    private SmartEventManager() {

    }

    /**
     * Null until loadFirebaseConfig or a server response sets it; logPurchase returns early while
     * it is null.
     */
    private SmartEventConfig config;

    /**
     * 拉取firebase智能事件配置
     */
    public void refreshConfig(final Context context) {

        // Loading locally first gives a usable config even if the request below fails; a later
        // server response overwrites it.
        loadFirebaseConfig(context);

        CommonRequestInfo commonHttpRequestInfo = AppInfo.getInstance().getCommonHttpRequestInfo("");
        HttpInfo httpInfo = new HttpInfo.Builder()
                .method(HttpInfo.HttpMethod.POST)
                .url(NetUrls.sRbiEccUrl)
                .addHead(commonHttpRequestInfo.getHeaders())
                .param(commonHttpRequestInfo.getParams())
                .build();
        HttpHelper.createDefault().executeAsync(httpInfo, new HttpCallback() {
            @Override
            public void onSuccess(HttpResponse response) {

                if (response == null) {
                    return;
                }

                String message = response.getMessage();

                Ut.logBaseI("SmartEventManager", "rbi ecc request success:" + message);

                ResponseParser.parseData(message, new ResponseParser.ParseCallback() {
                    @Override
                    public void onSuccess(Object data) {

                        parseFirebaseConfig((JSONArray) data);
                    }

                    @Override
                    public void onFailed(String errorCode, JSONObject data) {

                        Ut.logBaseE("SmartEventManager", "rbi ecc parse failed:" + errorCode);
                    }

                    @Override
                    public void onException(Exception e) {

                        Ut.logBaseE("SmartEventManager", "rbi ecc parse exception:" + e.getMessage());
                        Ut.logBaseException("SmartEventManager", e);
                    }

                    void parseFirebaseConfig(JSONArray array) {

                        try {
                            if (array == null || array.length() <= 0) {
                                return;
                            }

                            // Every entry whose channel equals "firebase", ignoring case, replaces
                            // the config, so when several match, the last one that parses is kept
                            // and stored.
                            for (int i = 0; i < array.length(); i++) {

                                JSONObject obj = Ut.getJsonObject(array, i);
                                String channel = Ut.getJsonString(obj, "channel", "");
                                if ("firebase".equalsIgnoreCase(channel)) {

                                    SmartEventConfig eventConfig = SmartEventConfig.fromJson(obj.toString());
                                    if (eventConfig != null) {
                                        config = eventConfig;
                                        // Storing the re-serialized config lets the next
                                        // loadFirebaseConfig use this server value ahead of the
                                        // local string.
                                        Ut.setStringParam(context, "sp_smart_event_config", "sp_key_firebase_smart_event_config", SmartEventConfig.toJson(eventConfig));
                                        Ut.logBaseI("SmartEventManager", "update firebase event config:" + obj.toString());
                                    }
                                }
                            }
                        } catch (Exception e) {
                            Ut.logBaseException("SmartEventManager", e);
                        }
                    }
                });
            }

            @Override
            public void onFailure(ErrorCodeException e) {

                Ut.logBaseI("SmartEventManager", "rbi ecc request exception:" + (e != null ? e.getLocalizedMessage() : ""));
            }
        });
    }

    /**
     * 上传充值成功事件
     * @param amount    商品金额
     * @param currency  商品货币
     */
    public void logPurchase(Context context, String amount, String currency) {

        try {
            if (config == null) {
                return;
            }

            // The bracket gives the default rule: a number of events for each full or partial step
            // of the amount.
            double stepAmount = config.getBracket().getAmount();
            int stepTimes = config.getBracket().getTimes();

            // !(stepAmount > 0) also rejects NaN. A zero, negative or unparsable bracket stops
            // logging even when ranges are configured, because this check runs before the ranges
            // are read.
            if (!(stepAmount > 0) || stepTimes <= 0) {
                return;
            }

            //重新计算次数
            double purchaseAmount = Ut.parseDouble(amount, (double)0);
            // The int cast applies to the ceiling before the multiplication. Example: an amount of
            // 25 with step 10 and times 2 gives ceil(2.5) = 3, then 3 * 2 = 6 events. An
            // unparsable amount becomes 0 and gives 0 events.
            int times = (int) Math.ceil(purchaseAmount/stepAmount) * stepTimes;

            List<SmartEventConfig.Range> rangeList = config.getRanges();
            // Ranges, when present, override the bracket count. They are read as consecutive upper
            // bounds in list order: the first covers (0, max0] and each later one covers (previous
            // max, own max]. The first match wins, and an amount that fits none keeps the bracket
            // count. Example: maxes 10 and 50 with times 1 and 3 make an amount of 30 log 3
            // events.
            if (rangeList != null && !rangeList.isEmpty()) {

                for (int i = 0; i < rangeList.size(); i++) {
                    if (i == 0) {
                        if (purchaseAmount > 0 && purchaseAmount <= rangeList.get(i).getMaxAmount()) {
                            times = rangeList.get(i).getTimes();
                            Ut.logBaseI("SmartEventManager", "所在区间次数：" + times);
                            break;
                        } else {
                            Ut.logBaseE("SmartEventManager", "金额: " + String.valueOf(amount) + " 不在区间: 0-" + rangeList.get(i).getMaxAmount());
                        }
                    } else {
                        if (purchaseAmount > rangeList.get(i -1).getMaxAmount() && purchaseAmount <= rangeList.get(i).getMaxAmount()) {
                            times = rangeList.get(i).getTimes();
                            Ut.logBaseI("SmartEventManager", "所在区间次数：" + times);
                            break;
                        } else {
                            Ut.logBaseE("SmartEventManager", "金额: " + String.valueOf(amount) + " 不在区间: " + rangeList.get(i - 1).getMaxAmount() + "-" + rangeList.get(i).getMaxAmount());
                        }
                    }
                }
            }

            // Only the first event carries currency, value and price; the later ones are logged
            // under the same name with an empty PayResult, so only one report includes the amount.
            for (int i = 0; i < times; i++) {

                PayResult payResult = new PayResult();
                if (i == 0) {
                    payResult.put("currency", currency);
                    payResult.put("value", purchaseAmount);
                    payResult.put("price", purchaseAmount);
                    GoogleEntry.getInstance().logEvent(context, config.getEventName(), payResult);
                    Ut.logBaseI("SmartEventManager", "第一次: " + amount);
                } else {
                    GoogleEntry.getInstance().logEvent(context, config.getEventName(), payResult);
                    Ut.logBaseI("SmartEventManager", "第" + (i + 1) + "次");
                }
            }
        } catch (Exception e) {
            // Any failure, including from GoogleEntry, is logged and swallowed, so the events
            // already sent in this call stay sent and no more are sent.
            Ut.logBaseE("SmartEventManager", "logPurchaseSmartEvent error:" + e.getMessage());
        }
    }

    /**
     * 本地读取firebase事件配置
     */
    private void loadFirebaseConfig(Context context) {

        // The stored server config takes priority; the local string is read only while config is
        // still null afterwards.
        String configStr = Ut.getStringParam(context, "sp_smart_event_config", "sp_key_firebase_smart_event_config", "");
        if (!Ut.isStringEmpty(configStr)) {
            config = SmartEventConfig.fromJson(configStr);
            Ut.logBaseI("SmartEventManager", "initFirebaseEventConfig from sp:" + configStr);
        }

        // config can already be set from an earlier refresh or server response, and in that case
        // the local string is skipped as well.
        if (config == null) {

            if (!Ut.isStringEmpty(WelvarenLocalConfig.sFirebaseEcc)) {
                try {
                    // The local string is split on "-" into amount and times. For example, "10-2"
                    // gives 2 events per 10 units with no ranges. Any other number of parts leaves
                    // config null, and unparsable numbers become 0, which logPurchase treats as
                    // turned off.
                    String[] stepInfo = WelvarenLocalConfig.sFirebaseEcc.split("-");
                    if (stepInfo.length == 2) {
                        config = new SmartEventConfig();
                        config.setChannel("firebase");
                        config.setEventName("purchase_smart_event");
                        SmartEventConfig.Bracket bracket = new SmartEventConfig.Bracket();
                        bracket.setAmount(Ut.parseDouble(stepInfo[0], (double)0));
                        bracket.setTimes(Ut.parseInt(stepInfo[1], 0));
                        config.setBracket(bracket);
                        config.setRanges((List<SmartEventConfig.Range>) null);
                    }
                    Ut.logBaseI("SmartEventManager", "initFirebaseEventConfig from local config:" + WelvarenLocalConfig.sFirebaseEcc);
                } catch (Exception e) {
                    Ut.logBaseE("SmartEventManager", "initFirebaseEventConfig from local config error:" + e.getMessage());
                    Ut.logBaseException("SmartEventManager", e);
                }
            } else {
                Ut.logBaseI("SmartEventManager", "initFirebaseEventConfig from local config is empty");
            }

        }
    }
}
