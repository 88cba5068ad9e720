/*
 * Fetches the third-party pay config from the server into PayConfigCenter, answers the show and
 * level questions from it, and opens the pay-way screen. requestServerConfig marks the request as
 * started and, on every outcome, calls finishRequest with the parsed object or with null. All
 * readers go through config(), which falls back to an empty object, so before the answer arrives
 * every flag takes its default. startChannel then routes a chosen pay way to a card page, an
 * inline channel, or a channel class found by its channel key.
 */
package com.welvaren.base.plugin.base.pay.third;

import android.content.Context;

import com.welvaren.base.plugin.base.init.data.AppInfo;
import com.welvaren.base.plugin.base.init.net.NetUrls;
import com.welvaren.base.plugin.base.pay.third.core.PayActivityHolder;
import com.welvaren.base.plugin.base.pay.third.core.channel.AdyenPayChannel;
import com.welvaren.base.plugin.base.pay.third.core.channel.AirwallexGooglePayChannel;
import com.welvaren.base.plugin.base.pay.third.core.channel.AirwallexPayChannel;
import com.welvaren.base.plugin.base.pay.third.core.channel.AliCardPayChannel;
import com.welvaren.base.plugin.base.pay.third.core.channel.AliPayChannel;
import com.welvaren.base.plugin.base.pay.third.core.channel.BreezeGooglePayChannel;
import com.welvaren.base.plugin.base.pay.third.core.channel.BreezePayChannel;
import com.welvaren.base.plugin.base.pay.third.core.channel.CodapayChannel;
import com.welvaren.base.plugin.base.pay.third.core.channel.E2pPayChannel;
import com.welvaren.base.plugin.base.pay.third.core.channel.EbanxPayChannel;
import com.welvaren.base.plugin.base.pay.third.core.channel.FuntapPayChannel;
import com.welvaren.base.plugin.base.pay.third.core.channel.GmolPayChannel;
import com.welvaren.base.plugin.base.pay.third.core.channel.MycardBillingPayChannel;
import com.welvaren.base.plugin.base.pay.third.core.channel.PlatformCoinPay;
import com.welvaren.base.plugin.base.pay.third.core.channel.TravelletPay;
import com.welvaren.base.plugin.base.pay.third.core.channel.UpayPay;
import com.welvaren.base.plugin.base.pay.third.core.channel.UpayVendorPay;
import com.welvaren.base.plugin.base.pay.third.core.channel.WelcomePay;
import com.welvaren.base.plugin.base.pay.third.core.channel.XsollaPay;
import com.welvaren.base.plugin.base.pay.third.core.channel.base.online.BasePay;
import com.welvaren.base.plugin.base.pay.third.core.channel.base.request.PayChannelStandard;
import com.welvaren.base.plugin.base.pay.third.core.config.PayConfigCenter;
import com.welvaren.base.plugin.base.pay.third.core.params.PayParams;
import com.welvaren.base.plugin.base.pay.third.core.view.CardPayView;
import com.welvaren.base.plugin.base.pay.third.core.view.PayView;
import com.welvaren.base.plugin.base.pay.third.core.view.PayWayView;
import com.welvaren.base.plugin.base.pay.third.core.view.base.BasePayView;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.utils.Ut;
import com.welvaren.utils.business.ResponseParser;
import com.welvaren.utils.business.request.CommonRequestInfo;
import com.welvaren.utils.http.HttpCallback;
import com.welvaren.utils.http.HttpHelper;
import com.welvaren.utils.http.core.bean.HttpInfo;
import com.welvaren.utils.http.core.bean.HttpResponse;
import com.welvaren.utils.http.core.error.ErrorCodeException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The server's third-party pay config (pay/util/nc_v2) and the pay-way choice built from it.
 * <p>
 * Config fields: show_official, show_third, direct_third ("1"/"0"); open_level (role level that
 * unlocks third-party pay, below 0 = any); show_pmt_pp and pmt_pp_level (the quick-pay entry);
 * currency_code; plat_money (coin balance); pay_list, the pay ways: pay_id, pay_type, name,
 * big_channel, vendor, pay_mode ("billing" or normal) and channel, which names the channel class
 * (several classes send the same pay_type_key, so the key alone can't pick one).
 */
public class ThirdPayConfig {
    /**
     * Stores the context in PayActivityHolder; its getActivity returns null until this runs.
     */
    public static void init(Context context) {
        PayActivityHolder.getInstance().setContext(context);
    }

    public static void requestServerConfig(Context context) {
        // startRequest runs before the call, and every branch below ends in finishRequest, so a
        // started request is always closed.
        PayConfigCenter.getInstance().startRequest();
        CommonRequestInfo requestInfo = AppInfo.getInstance().getCommonHttpRequestInfo("", true, true);
        HttpInfo httpInfo = new HttpInfo.Builder()
                .method(HttpInfo.HttpMethod.POST)
                .url(NetUrls.sPayConfigUrl)
                .addHead(requestInfo.getHeaders())
                .param(requestInfo.getParams())
                .build();
        HttpHelper.createDefault().executeAsync(httpInfo, new HttpCallback() {
            @Override
            public void onSuccess(HttpResponse response) {
                // A transport success can still be a server error. ResponseParser separates a data
                // object from a failure message or a parse exception.
                ResponseParser.parseJsonObject(response.getMessage(), new ResponseParser.ParseCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        PayConfigCenter.getInstance().finishRequest((JSONObject) data);
                    }

                    @Override
                    public void onFailed(String msg, JSONObject data) {
                        Ut.logBaseE("pay config failed: " + msg);
                        // The failure paths still call finishRequest, passing null, so the pending
                        // request is closed here too.
                        PayConfigCenter.getInstance().finishRequest(null);
                    }

                    @Override
                    public void onException(Exception e) {
                        Ut.logBaseException(e);
                        PayConfigCenter.getInstance().finishRequest(null);
                    }
                });
            }

            @Override
            public void onFailure(ErrorCodeException e) {
                Ut.logBaseE("pay config error: " + e.getMessage());
                PayConfigCenter.getInstance().finishRequest(null);
            }
        });
    }

    /** Official pay shows unless the config turns it off. */
    public static boolean isShowOfficialPay() {
        // With default "1" and a test for not "0", any value other than "0" shows official pay;
        // e.g. a missing key, an empty config or "2" all show it.
        return !"0".equals(Ut.getJsonString(config(), "show_official", "1"));
    }

    public static boolean isShowThirdPay() {
        // Needs both the flag "1" and at least one usable pay way, so a config that lists only
        // unhandled channel keys hides third-party pay.
        return "1".equals(Ut.getJsonString(config(), "show_third", "0")) && !getPayWays().isEmpty();
    }

    public static boolean isDirectThirdPay() {
        return "1".equals(Ut.getJsonString(config(), "direct_third", "0"));
    }

    public static int getOpenThirdPayLevel() {
        // Returns -1 when the key is missing or no config has arrived.
        return Ut.getJsonInt(config(), "open_level", -1);
    }

    public static int getRoleLevelThreshold() {
        return Ut.getJsonInt(config(), "pmt_pp_level", -1);
    }

    public static boolean isEnabled() {
        return "1".equals(Ut.getJsonString(config(), "show_pmt_pp", "0"));
    }

    /**
     * Builds a fresh list on each call from pay_list in server order. It skips entries that are
     * not objects and entries whose channel key no class here handles; e.g. a missing channel
     * reads as "" and is dropped.
     */
    public static List<PayParams> getPayWays() {
        List<PayParams> ways = new ArrayList<>();
        JSONArray list = config().optJSONArray("pay_list");
        // The null check inside the loop condition makes a missing pay_list yield an empty list.
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject way = list.optJSONObject(i);
            if (way != null && isKnownChannel(Ut.getJsonString(way, "channel", ""))) {
                ways.add(new PayParams(way));
            }
        }
        return ways;
    }

    /** Third-party pay only. */
    public static void startThirdPay(Context context, WelvarenTradeInfo info) {
        showPayWays(context, info, false);
    }

    /** Official pay and the third-party pay ways to choose from. */
    public static void showSelectPayWayDialog(Context context, WelvarenTradeInfo info) {
        showPayWays(context, info, true);
    }

    public static void release() {
        PayConfigCenter.getInstance().clear();
    }

    private static void showPayWays(Context context, WelvarenTradeInfo info, boolean withOfficial) {
        // Each call builds a new PayView that opens on a PayWayView over the current pay ways;
        // withOfficial tells that page whether to offer official pay.
        PayView payView = new PayView(context);
        payView.showPage(new PayWayView(context, payView, info, getPayWays(), withOfficial));
        payView.show();
    }

    /**
     * Starts the chosen pay way's channel on the pay screen; from is the page it was chosen on.
     */
    public static void startChannel(Context context, PayView payView, BasePayView from, WelvarenTradeInfo info, PayParams params) {
        // Order matters: the two inline keys are tested first, then request channels, then online
        // channels. A key that neither factory knows does nothing here, and getPayWays already
        // filters such keys out.
        String channel = params.getChannel();
        if ("card4399".equals(channel)) {
            // The card way needs no channel object; it opens a card entry page on the same
            // PayView.
            payView.showPage(new CardPayView(context, payView, info, params));
            return;
        }
        if ("alicard".equals(channel)) {
            // Passes info.money as the amount and an empty coupon code, as the branches below also
            // do.
            new AliCardPayChannel().startPayment(context, from, payView, info, info.money, params, "");
            return;
        }
        // The factories return a new instance on each call, so every payment gets its own channel
        // object.
        PayChannelStandard request = createRequestChannel(channel);
        if (request != null) {
            request.pay(context, from, payView, info, info.money, params, "");
            return;
        }
        BasePay online = createOnlineChannel(channel);
        if (online != null) {
            online.pay(context, from, payView, info, info.money, params, "");
        }
    }

    /**
     * Mirrors startChannel's routing so that the list shows only ways that can start; it tests a
     * key by asking both factories for an instance.
     */
    private static boolean isKnownChannel(String channel) {
        return "card4399".equals(channel) || "alicard".equals(channel)
                || createRequestChannel(channel) != null || createOnlineChannel(channel) != null;
    }

    /**
     * Matching is exact and case-sensitive. getPayWays reads a missing key as "", which falls to
     * the default.
     */
    private static PayChannelStandard createRequestChannel(String channel) {
        switch (channel) {
            case "adyen": return new AdyenPayChannel();
            case "breeze": return new BreezePayChannel();
            case "ebanx": return new EbanxPayChannel();
            case "funtap": return new FuntapPayChannel();
            case "alipay": return new AliPayChannel();
            case "breeze_google": return new BreezeGooglePayChannel();
            case "airwallex_google": return new AirwallexGooglePayChannel();
            case "airwallex": return new AirwallexPayChannel();
            case "codapay": return new CodapayChannel();
            case "e2p": return new E2pPayChannel();
            case "gmol": return new GmolPayChannel();
            case "mycard_billing": return new MycardBillingPayChannel();
            default: return null;
        }
    }

    /**
     * Keys for online channels, which post to their own pay URL through BasePay.
     */
    private static BasePay createOnlineChannel(String channel) {
        switch (channel) {
            case "travellet": return new TravelletPay();
            case "xsolla": return new XsollaPay();
            case "upay": return new UpayPay();
            case "upay_vendor": return new UpayVendorPay();
            case "welcomepay": return new WelcomePay();
            case "plat_money": return new PlatformCoinPay();
            default: return null;
        }
    }

    /**
     * Uses an empty object when no config is held, so every reader above gets its default and not
     * a NullPointerException.
     */
    private static JSONObject config() {
        JSONObject config = PayConfigCenter.getInstance().getConfig();
        return config == null ? new JSONObject() : config;
    }
}
