/*
 * Connects the ad calls to SsjjFNSDK under the HuaWei channel by invoking named functions on
 * UnityPlayer.currentActivity with empty parameters. Each call first checks isSurportFunc for its
 * function name. In the SDK callback, code 0 means success, and results become AdDefine events
 * sent through one shared EvtData. showAd asks fnadv_hasLoadedVideo first and reaches doShowAd
 * only when that reports code 0. When a function is unsupported, only init still fires an event;
 * the others just log.
 */
package com.yh.nad;

import android.util.Log;

import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.unity3d.player.UnityPlayer;
import com.yh.commonutil.AdDefine;
import com.yh.commonutil.EvtData;

public class UnionAd {
    public static String AdLogTag = "NAD_HuaWei";
    public static final int AdChannelHuaWei = 5;
    /**
     * Reused for every event; each fireEvent calls reset on it with the new values before fire.
     */
    private static EvtData _eventData = new EvtData(AdDefine.SdkTypeAd);

    /**
     * There is nothing to release; the method does nothing.
     */
    public static void unInit() {

    }

    public static void init(String custom) {
        Log.i(AdLogTag, "init HuaWei Ad");
        // The same support check guards every SDK call in this class before invoke.
        boolean succ = SsjjFNSDK.getInstance().isSurportFunc("fnadv_initAD");
        if (succ) {
            SsjjFNParams params = new SsjjFNParams();
            SsjjFNSDK.getInstance().invoke(UnityPlayer.currentActivity, "fnadv_initAD", params, new SsjjFNListener() {
                @Override
                public void onCallback(int code, String msg, SsjjFNParams ssjjFNParams) {
                    // Code 0 fires a plain EventAdInit; any other code passes the SDK code and
                    // message along.
                    if (code == 0) {
                        UnionAd.fireEvent(AdDefine.EventAdInit);
                    } else {
                        UnionAd.fireEvent(AdDefine.EventAdInit, code, msg);
                    }
                }
            });
        } else {

            // An unsupported init still fires EventAdInit, with code 0 and a message, so the caller
            // gets an answer.
            fireEvent(AdDefine.EventAdInit, 0, "fnadv_initAD not support");
            Log.i(AdLogTag, "fnadv_initAD not support");
        }
    }

    /**
     * adType is ignored, so readiness is left to showAd, which asks the SDK for a loaded video.
     */
    public static boolean isAdReady(int adType) {
        // 华为接入时, isAdReady 始终return true
        return true;
    }

    /**
     * Overload for events that carry an SDK code and message.
     */
    private static void fireEvent(int evt, int code, String message) {
        _eventData.reset(evt, code, message);
        _eventData.fire();
    }

    /**
     * Overload for events that carry only an event id.
     */
    private static void fireEvent(int evt) {
        _eventData.reset(evt);
        _eventData.fire();
    }

    /**
     * Called only from showAd's callback, once the SDK reports a loaded video.
     */
    private static void doShowAd() {
        Log.i(AdLogTag, "DoShowAd");
        boolean succ = SsjjFNSDK.getInstance().isSurportFunc("fnadv_showVideoAD");
        if (succ) {
            SsjjFNParams params = new SsjjFNParams();
            SsjjFNSDK.getInstance().invoke(UnityPlayer.currentActivity, "fnadv_showVideoAD", params, new SsjjFNListener() {
                @Override
                public void onCallback(int code, String msg, SsjjFNParams ssjjFNParams) {
                    if (code == 0) {
                        Log.i(AdLogTag, "OnAdRewarded :" + msg);
                        // A successful show fires EventAdRewarded with the SDK message, then EventAdHide.
                        UnionAd.fireEvent(AdDefine.EventAdRewarded, 0, msg);
                        UnionAd.fireEvent(AdDefine.EventAdHide);
                    } else {
                        Log.i(AdLogTag, "OnShowAdError:" + code + ",msg:" + msg);
                        // Show errors fire EventAdVideoError with the SDK code and message.
                        UnionAd.fireEvent(AdDefine.EventAdVideoError, code, msg);
                    }
                }
            });
        } else {
            // An unsupported show fires no event; it only logs.
            Log.i(AdLogTag, "fnadv_showVideoAD not support");
        }
    }

    /**
     * type is only logged; it does not change which SDK function is called.
     */
    public static void showAd(String type) {
        Log.i(AdLogTag, "ShowAd config:" + type);
        // Only shows after the SDK confirms a loaded video; otherwise it fires EventNotReady.
        boolean succ = SsjjFNSDK.getInstance().isSurportFunc("fnadv_hasLoadedVideo");
        if (succ) {
            SsjjFNParams params = new SsjjFNParams();
            SsjjFNSDK.getInstance().invoke(UnityPlayer.currentActivity, "fnadv_hasLoadedVideo", params, new SsjjFNListener() {
                @Override
                public void onCallback(int code, String msg, SsjjFNParams ssjjFNParams) {
                    if (code == 0) {
                        UnionAd.doShowAd();
                    } else {

                        Log.i(AdLogTag, "fnadv_hasLoadedVideo false : " + code + ", msg:" + msg);
                        UnionAd.fireEvent(AdDefine.EventNotReady, code, msg);
                    }
                }
            });
        } else {


            // No EventNotReady is fired here; the unsupported case only logs.
            Log.i(AdLogTag, "fnadv_hasLoadedVideo not support");
        }
    }

    /**
     * type is only logged, as in showAd.
     */
    public static void loadAd(String type) {
        Log.i(AdLogTag, "LoadAd ,config:" + type);
        boolean succ = SsjjFNSDK.getInstance().isSurportFunc("fnadv_loadVideoAD");
        if (succ) {
            SsjjFNParams params = new SsjjFNParams();
            SsjjFNSDK.getInstance().invoke(UnityPlayer.currentActivity, "fnadv_loadVideoAD", params, new SsjjFNListener() {
                @Override
                public void onCallback(int code, String msg, SsjjFNParams ssjjFNParams) {
                    if (code == 0) {
                        // Load results fire EventAdLoad: with no code on success, or with the SDK code
                        // and message on failure.
                        UnionAd.fireEvent(AdDefine.EventAdLoad);
                    } else {
                        UnionAd.fireEvent(AdDefine.EventAdLoad, code, msg);
                    }
                }
            });
        } else {
            // An unsupported load fires no EventAdLoad.
            Log.i(AdLogTag, "LoadAd , fnadv_loadVideoAD not support");
        }
    }

    /**
     * A fixed value, regardless of any ad state.
     */
    public static int GetAdExpireTime() {
        return 999999;
    }

    /**
     * Ignores str; no ad parameters are stored.
     */
    public static void setAdParams(String str) {

    }

    public static int getAdChannel() {
        // Always returns the HuaWei channel value, 5.
        return AdChannelHuaWei;
    }
}
