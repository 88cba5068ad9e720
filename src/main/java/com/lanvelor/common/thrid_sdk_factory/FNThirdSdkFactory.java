/*
 * Routes store calls to a per-type IThirdSdkStrategy, held in an EnumMap that the private
 * constructor fills once. pay, setPayListener and invoke look up the strategy and either delegate
 * to it or report failure through notSupported. Plugin presence is tested by loading the
 * strategy's config class by name, so it depends on what is packaged, not on the map alone.
 * selectLanguage skips the strategies, calls the FNSDK function directly and converts its answer
 * with ThirdSdkStrategyUtils.
 */
package com.lanvelor.common.thrid_sdk_factory;

import android.app.Activity;

import com.lanvelor.common.thrid_sdk_factory.strategy.CatappultSdkStrategy;
import com.lanvelor.common.thrid_sdk_factory.strategy.HuaWeiSdkStrategy;
import com.lanvelor.common.thrid_sdk_factory.strategy.IThirdSdkStrategy;
import com.lanvelor.common.thrid_sdk_factory.strategy.OneStoreSdkStrategy;
import com.lanvelor.common.thrid_sdk_factory.strategy.RuStoreSdkStrategy;
import com.lanvelor.common.thrid_sdk_factory.utils.ThirdSdkStrategyUtils;
import com.lanvelor.fnsdk.lib.sdk.FNBack;
import com.lanvelor.fnsdk.lib.sdk.FNParam;
import com.lanvelor.fnsdk.lib.sdk.FNSDK;

import java.util.EnumMap;
import java.util.Map;

/**
 * Picks the strategy of a third store and hands the call to it. A store without a strategy (or
 * whose plugin is not built in) answers CODE_FAILED.
 */
public class FNThirdSdkFactory {
    /**
     * Created lazily, under the class lock, by getInstance.
     */
    private static FNThirdSdkFactory instance;
    /**
     * SAMSUNG and AMAZON get no entry, so lookups for them return null and every call for them
     * reports CODE_FAILED.
     */
    private final Map<FNThirdSdkType, IThirdSdkStrategy> strategies = new EnumMap<FNThirdSdkType, IThirdSdkStrategy>(FNThirdSdkType.class);

    private FNThirdSdkFactory() {
        strategies.put(FNThirdSdkType.HUAWEI, new HuaWeiSdkStrategy());
        strategies.put(FNThirdSdkType.ONESTORE, new OneStoreSdkStrategy());
        strategies.put(FNThirdSdkType.RUSTORE, new RuStoreSdkStrategy());
        strategies.put(FNThirdSdkType.CATAPPULT, new CatappultSdkStrategy());
    }

    /**
     * Synchronized so that two first callers cannot build two factories.
     */
    public static synchronized FNThirdSdkFactory getInstance() {
        if (instance == null) {
            instance = new FNThirdSdkFactory();
        }
        return instance;
    }

    /** True when the store's FN tool plugin (its FNToolConfig class) is built in. */
    public boolean isPluginExist(FNThirdSdkType type) {
        return configClass(type) != null;
    }

    /** The plugin is built in and its FNToolConfig.supportPay (when it has one) is on. */
    public boolean isSupportPay(FNThirdSdkType type) {
        Class<?> config = configClass(type);
        if (config == null) {
            return false;
        }
        try {
            // Reads a static boolean field, so the receiver is null. For example, supportPay =
            // false gives false, while a field that is not public, not static or not boolean ends
            // in the general catch and gives false.
            return config.getField("supportPay").getBoolean(null);
        } catch (NoSuchFieldException e) {
            // A config class without a supportPay field counts as supporting pay.
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Null when the type has no strategy or its config class cannot be loaded; catching Throwable
     * makes linkage errors from a missing plugin also read as absent.
     */
    private Class<?> configClass(FNThirdSdkType type) {
        IThirdSdkStrategy strategy = strategies.get(type);
        if (strategy == null) {
            return null;
        }
        try {
            return Class.forName(strategy.getFNToolConfigClassName());
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * A type without a strategy answers through the callback, if there is one, and returns;
     * otherwise the strategy alone decides when and how the callback runs.
     */
    public void pay(Activity activity, FNThirdSdkType type, FNThirdSdkProduct product, FNThirdSdkParams params, FNThirdSdkCallback callback) {
        IThirdSdkStrategy strategy = strategies.get(type);
        if (strategy == null) {
            notSupported(type, callback);
            return;
        }
        strategy.pay(activity, product, params, callback);
    }

    /**
     * Uses the same lookup and failure path as pay, then hands params and callback to the
     * strategy's setPayListener.
     */
    public void setPayListener(Activity activity, FNThirdSdkType type, FNThirdSdkParams params, FNThirdSdkCallback callback) {
        IThirdSdkStrategy strategy = strategies.get(type);
        if (strategy == null) {
            notSupported(type, callback);
            return;
        }
        strategy.setPayListener(activity, params, callback);
    }

    /**
     * action is passed to the strategy unchanged; which actions a store accepts is decided by that
     * strategy.
     */
    public void invoke(Activity activity, String action, FNThirdSdkType type, FNThirdSdkParams params, FNThirdSdkCallback callback) {
        IThirdSdkStrategy strategy = strategies.get(type);
        if (strategy == null) {
            notSupported(type, callback);
            return;
        }
        strategy.invoke(activity, action, params, callback);
    }

    /** Tells the store plugins the game language ("HwSelectLanguage", param "language"). */
    public void selectLanguage(String language, final FNThirdSdkCallback callback) {
        // Checked up front, so an SDK without this function gets an immediate CODE_FAILED and no
        // invoke call is made.
        if (!FNSDK.isSupport("HwSelectLanguage")) {
            if (callback != null) {
                callback.onCallback(FNThirdSdkCode.CODE_FAILED, "api is not supported", new FNThirdSdkParams());
            }
            return;
        }
        // The FNSDK answer is mapped to store codes the same way as pay answers; the mapper drops
        // it when callback is null.
        FNSDK.invoke("HwSelectLanguage", new FNParam().put("language", language), new FNBack() {
            @Override
            public void onBack(int code, String msg, FNParam param) {
                ThirdSdkStrategyUtils.fnPayCallbackToSdk(callback, code, msg, param);
            }
        });
    }

    /**
     * The message names the enum constant, for example "AMAZON is not supported"; the params
     * passed along are empty.
     */
    private static void notSupported(FNThirdSdkType type, FNThirdSdkCallback callback) {
        if (callback != null) {
            callback.onCallback(FNThirdSdkCode.CODE_FAILED, type + " is not supported", new FNThirdSdkParams());
        }
    }
}
