/*
 * Shows app-store rating prompts through one handler per store: Google by default, plus RuStore
 * when the third-party SDK factory reports RuStore payment support. showStorePraise either opens
 * the store prompt directly or first runs a mock rating step, and only a score above a threshold
 * then leads to the real store. refreshHandlers must run first, since with an empty map getHandler
 * returns null and nothing is shown. Mock show, submit and cancel steps are reported as events,
 * and reportPraiseResult turns result codes into a report.
 */
package com.welvaren.base.plugin.base.extension.priase;

import android.content.Context;

import com.lanvelor.common.thrid_sdk_factory.FNThirdSdkFactory;
import com.lanvelor.common.thrid_sdk_factory.FNThirdSdkType;
import com.welvaren.base.plugin.base.extension.priase.rating.GoogleRatingHandler;
import com.welvaren.base.plugin.base.extension.priase.rating.RatingCallback;
import com.welvaren.base.plugin.base.extension.priase.rating.RatingHandler;
import com.welvaren.base.plugin.base.extension.priase.rating.RuStorePraise;
import com.welvaren.base.plugin.base.init.config.ConfigManager;
import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.utils.Ut;
import com.welvaren.utils.business.report.ReportManager;

import java.util.HashMap;
import java.util.Map;

public class StorePraise {
    /**
     * Rebuilt by refreshHandlers; until then it is empty.
     */
    private static Map<StoreType, RatingHandler> handlers = new HashMap<>();

    /**
     * Clears and re-registers handlers, then initialises each one with the given context, so the
     * store set follows the SDK support at the time of the call.
     */
    public static void refreshHandlers(Context context) {
        clearHandlers();
        registerHandlers();
        for (Map.Entry<StoreType, RatingHandler> entry : handlers.entrySet()) {
            RatingHandler handler = entry.getValue();
            if (handler != null) {
                handler.init(context);
            }
        }
    }

    /**
     * 应用评价
     */
    public static void showStorePraise(Context context, final SsjjHaiWaiParams params, final SsjjHaiWaiListener listener) {
        // When praise is disabled only a log is written and the listener is never called.
        if (ConfigManager.getInstance().isPraiseEnabled()) {
            StoreType type = getCurrentStore();
            // hw_param_store_review equal to "true" in any case skips the guide and opens the
            // store prompt at once, with params passed as null.
            boolean isRealStore = params != null && "true".equalsIgnoreCase(params.getStringParam("hw_param_store_review"));
            //判断是否直接调起真实弹窗
            if (isRealStore) {
                Ut.logBaseI("StorePraise","直接跳转商店应用评价");
                showRating(context, type, null, listener);
            } else {
                Ut.logBaseI("StorePraise","显示引导商店应用评价");
                // The configuration decides between the mock rating step and the handler's real
                // store prompt.
                if (ConfigManager.getInstance().isMockPraise()) {
                    //展示假引导弹窗
                    showMockGuide(context, type, params, listener);
                    Ut.logBaseI("StorePraise","显示假引导商店应用评价弹窗");
                } else {
                    Ut.logBaseI("StorePraise","真实评价引导");
                    showRating(context, type, params, listener);
                }
            }
        } else {
            Ut.logBaseI("StorePraise","不显示引导商店应用评价");
        }
    }

    private static void showMockGuide(final Context context, final StoreType type, final SsjjHaiWaiParams params
            , final SsjjHaiWaiListener listener) {
        Ut.logBaseI("StorePraise","showMockStoreGuide type: " + type);
        reportMockShow(context, type);

        final RatingHandler handler = getHandler(type);
        if (handler != null) {
            // The mock step uses the handler's own rating UI, and its callback decides whether the
            // real store is opened next.
            handler.showRating(context, params, buildRatingCallback(context, type, params, listener, handler));
        }
    }

    private static RatingCallback buildRatingCallback(final Context context, final StoreType type, final SsjjHaiWaiParams params, final SsjjHaiWaiListener listener, final RatingHandler handler) {
        return new RatingCallback() {
            @Override
            public void onScore(String score) {
                reportMockSubmit(context, type, score);
                handleScore(context, params, listener, handler, score);
            }

            @Override
            public void onCancel() {
                reportMockCancel(context, type);
                onRatingCancel(listener);
            }
        };
    }

    private static void handleScore(Context context, SsjjHaiWaiParams params, SsjjHaiWaiListener listener, RatingHandler handler, String score) {
        // Score must be numeric or parseDouble throws. With the default threshold 3, score "4"
        // opens the store and "3" does not; a hw_param_limitRate of 0 or less sends every score to
        // the store.
        double dScore = Double.parseDouble(score);
        //评分门槛
        double limitRate = 3;
        if (params != null && !Ut.isStringEmpty(params.get("hw_param_limitRate"))) {
            limitRate = Double.parseDouble(params.get("hw_param_limitRate"));
        }
        Ut.logBaseI("StorePraise","评价分数：" + score);
        //评分达到门槛，继续弹真实弹框
        if (limitRate <= 0 || dScore > limitRate) {
            Ut.logBaseI("StorePraise","弹出真引导弹窗");
            if (handler != null) {
                handler.openStore(context, params, listener);
            }
        } else {
            /*假弹窗评分低--回调成功*/
            Ut.logBaseI("StorePraise","评价分数过低，不展示真弹窗");
            if (listener != null) {
                // A low mock score still reports success (0), so the listener cannot tell it from
                // a completed rating.
                listener.onCallback(0, "praise suc", null);
            }
        }
    }

    private static void onRatingCancel(final SsjjHaiWaiListener listener) {
        Ut.logBaseI("StorePraise","评价取消");
        if (listener != null) {
            // Code 2 marks cancellation, matching the "cancel" mapping in reportPraiseResult.
            listener.onCallback(2, "praise cancel", null);
        }
    }

    private static void reportMockShow(Context context, StoreType type) {
        ReportManager.getInstance().ydCzEventLog(context, "event_mock_store_praise_show",
                ReportManager.getKV("store", type.name()));
    }

    private static void reportMockSubmit(Context context, StoreType type, String score) {
        ReportManager.getInstance().ydCzEventLog(context, "event_mock_store_praise_submit"
                , ReportManager.getEventValue(ReportManager.getKV("store", type.name()), ReportManager.getKV("rate", score)));
    }

    private static void reportMockCancel(Context context, StoreType type) {
        ReportManager.getInstance().ydCzEventLog(context, "event_mock_store_praise_cancel",
                ReportManager.getKV("store", type.name()));
    }

    /**
     * Maps 0 to "succeed", 2 to "cancel" and any other code to "failed"; an empty or null msg is
     * sent as "", and a null context or type skips the report.
     */
    public static void reportPraiseResult(Context context, StoreType type, int result, String msg) {
        if (context == null || type == null) {
            return;
        }
        String strResult = "failed";
        if (result == 0) {
            strResult = "succeed";
        } else if (result == 2) {
            strResult = "cancel";
        }
        if (Ut.isStringEmpty(msg)) {
            msg = "";
        }
        ReportManager.getInstance().ydCzEventLog(context
                , "event_store_praise_result"
                , ReportManager.getEventValue(
                        ReportManager.getKV("store", type.name())
                        , ReportManager.getKV("result",strResult)
                        , ReportManager.getKV("msg",msg)));
    }

    /**
     * 应用评分
     */
    public static void showRating(Context context, StoreType type, SsjjHaiWaiParams params, SsjjHaiWaiListener listener) {
        // A null type falls back to the store detected now.
        RatingHandler handler = getHandler(type == null ? getCurrentStore() : type);
        if (handler != null) {
            handler.openStore(context, params, listener);
        }
    }

    /**
     * A type with no registered handler falls back to Google, which is itself null if the map was
     * never filled.
     */
    private static RatingHandler getHandler(StoreType type) {
        if (type != null && handlers.containsKey(type)) {
            return handlers.get(type);
        } else {
            return handlers.get(StoreType.GOOGLE);
        }
    }

    private static StoreType getCurrentStore() {
        if (FNThirdSdkFactory.getInstance().isSupportPay(FNThirdSdkType.RUSTORE)) {
            return StoreType.RUSTORE;
        } else {
            return StoreType.GOOGLE;
        }
    }

    private static void registerHandlers() {
        if (handlers != null) {
            handlers.put(StoreType.GOOGLE, new GoogleRatingHandler());
            // RuStore gets a handler only when its payment support is present, matching
            // getCurrentStore.
            if (FNThirdSdkFactory.getInstance().isSupportPay(FNThirdSdkType.RUSTORE)) {
                handlers.put(StoreType.RUSTORE, new RuStorePraise());
            }
        }
    }

    private static void clearHandlers() {
        handlers.clear();
    }

    public enum StoreType {
        GOOGLE,
        RUSTORE
    }
}
