/*
 * Runs rewarded-video ads through the AppLovin MAX SDK and reports each stage as a custom log
 * event. `init` starts the SDK with a key read from manifest metadata. `loadVideoAd` creates an
 * `SsjjMaxReward` for an ad unit, stores it in `mRewardAdMap` under that unit ID and attaches a
 * listener that logs load, display, reward, hide and failure. `showVideoAD` and `hasLoadedVideo`
 * look the ad up in that map, and `hasLoadedVideo` starts a load when the ad is neither ready nor
 * loading. Reward and failure results reach the game through `rewardListener` on the UI thread.
 * `init` must run first, because `mActivity` and `mRewardAdMap` are assigned only there.
 */
package com.lanvelor.fnsdk.tool.ad_max;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxNetworkResponseInfo;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNUtility;
import com.lanvelor.fnsdk.core.log2.FNLog2Manager;
import com.lanvelor.fnsdk.core.util.Ut;
import com.lanvelor.fnsdk.lib.sdk.FNParam;
import com.lanvelor.fnsdk.lib.sdk.FNSDK;
import com.lanvelor.fnsdk.tool.adv.AbsAdv;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AdvMax extends AbsAdv {
    private static final String FUNC_LOAD_VIDEO_AD = "fnadv_loadVideoAD";
    private static final String FUNC_SET_AD_UID = "fnadv_setAdUid";
    private static final String FUNC_MUTE_AUDIO = "fnadv_muteAudio";
    private static final String KEY_AD_UNIT_ID = "AdUnitID";
    private static final String KEY_AD_PLACEMENT_ID = "AdPlacementId";
    /**
     * Set through `setUid` and shared by all instances; `showVideoAD` applies it as the SDK user
     * identifier when it is non-empty.
     */
    private static String sUid;
    private Activity mActivity;
    /**
     * Keyed by ad unit ID, so a new load for the same ID replaces the earlier entry and later
     * lookups see only the newest ad object.
     */
    private Map<String, SsjjMaxReward> mRewardAdMap;
    /**
     * Stamped when a load succeeds or fails and again on display; the `loadTime` reported is this
     * minus `mVideoStartTime`, e.g. 3500 - 1000 gives "|loadTime:2500".
     */
    private long mVideoLoadTime = 0;
    private long mVideoStartTime = 0;
    /**
     * One random UUID per `init`, attached to every event so the events of one session can be
     * grouped.
     */
    private String mFNRid;
    /**
     * `mCurVideoId` and `mCurVideoAdUuid` are overwritten by each load, so events from any
     * listener carry the values of the most recent load.
     */
    private String mCurVideoId;
    private String mCurVideoAdUuid;
    /**
     * Replaced on each `showVideoAD` call, so reward and failure callbacks go to the most recent
     * caller.
     */
    private SsjjFNListener rewardListener;
    public AdvMax() {
        super("ad_max");
    }

    @Override
    public void init(final Activity activity) {
        mActivity = activity;
        // The map is created here, so calling load, show or has-loaded methods before `init` fails
        // on a null map.
        mRewardAdMap = new LinkedHashMap<>();
        mFNRid = UUID.randomUUID().toString();

        // A missing key is only logged; initialization is still attempted with the empty default.
        String maxKey = getMetaData(activity, "applovin.sdk.key", "");
        if (Ut.isStringEmpty(maxKey)) {
            LogUtil.e("AppLovin SDK key is empty!!! please check param in AndroidManifest.xml");
        }

        AppLovinSdkInitializationConfiguration initializationConfiguration = AppLovinSdkInitializationConfiguration.builder(maxKey)
                .setMediationProvider("max").build();
        AppLovinSdk.getInstance(activity).initialize(initializationConfiguration, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                StringBuilder strBuilder = new StringBuilder();
                // Builds a summary such as "|testModeEnabled:false|countryCode:US", plus one entry
                // per enabled Amazon ad unit, for the init-complete event.
                List<String> enableAdUnit = configuration.getEnabledAmazonAdUnitIds();
                if (enableAdUnit != null) {
                    for (String id : enableAdUnit) {
                        LogUtil.i("是否是测试模式：" + id);
                        strBuilder.append(String.format("|enabledAmazonAdUnitIdentifiers:%s", id));
                    }
                }
                strBuilder.append(String.format("|testModeEnabled:%s", configuration.isTestModeEnabled()))
                        .append(String.format("|countryCode:%s", configuration.getCountryCode()));
                LogUtil.i("是否是测试模式：" + configuration.isTestModeEnabled() + "," + configuration.getCountryCode());

                // Privacy flags come from `FNToolConfig` and are applied inside the completion
                // callback, after the SDK reports it is initialized.
                AppLovinPrivacySettings.setHasUserConsent(FNToolConfig.hasUserConsent, activity);
                AppLovinPrivacySettings.setDoNotSell(FNToolConfig.doNotSell, activity);

                // The mediation debugger and verbose logging turn on when either the config flag
                // is set or the marker file exists on external storage.
                if (FNToolConfig.isTest || isHasAdTestFile()) {
                    AppLovinSdk.getInstance(activity).showMediationDebugger();
                    AppLovinSdk.getInstance(activity).getSettings().setVerboseLogging(true);
                }

                // If no load has started yet, the video ID and UUID passed here are still null and
                // are formatted as "null".
                logYDCustomEvent(EVENT_NAME_INIT_COMPLETE, mFNRid, mCurVideoId, mCurVideoAdUuid, "init complete", strBuilder.toString());
            }
        });
    }

    @Override
    public void release() {

    }

    @Override
    public void showBannerAD(final Activity activity, SsjjFNParams params, SsjjFNListener listener) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });

    }

    @Override
    public void closeBannerAD(Activity activity, SsjjFNParams params, SsjjFNListener listener) {

    }

    @Override
    public void showInterstitialAD(Activity activity, SsjjFNParams params, SsjjFNListener listener) {

    }

    /**
     * Starts a fresh load for one ad unit. Each call builds a new `SsjjMaxReward`, so any earlier
     * ad stored under the same ID is replaced in the map.
     */
    private void loadVideoAd(final Activity activity, String videoId) {
        if (activity == null) {
            LogUtil.i("参数错误，activity为空");
            return;
        }

        // An empty or null ID falls back to the configured default reward unit.
        if (TextUtils.isEmpty(videoId)) {
            videoId = FNToolConfig.rewardId;
        }

        // Final copies let the anonymous listener reuse the same activity and unit ID when it
        // reloads after hide or display failure.
        final String loadRewardId = videoId;
        mCurVideoId = loadRewardId;
        final SsjjMaxReward loadRewardedAd = new SsjjMaxReward(activity, loadRewardId);
        mCurVideoAdUuid = UUID.randomUUID().toString();//每次加载都生成一个新的uuid来记录
        mVideoStartTime = System.currentTimeMillis();
        logYDCustomEvent(EVENT_NAME_AD_BEGIN_LOAD, mFNRid, videoId, mCurVideoAdUuid, "begin load ad,startTime:" + mVideoStartTime, "");
        // This listener captures `loadRewardedAd`, so its loading-state updates apply to this ad
        // object even if a newer load has replaced it in the map.
        loadRewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
                LogUtil.i("onUserRewarded:" + maxAd.getAdUnitId() + ",coin:" + maxReward.getAmount());
                SsjjFNParams params = new SsjjFNParams();
                params.put("rewardName", maxReward.getLabel());
                params.put("rewardAmount", "" + maxReward.getAmount());
                // Success is reported as code 0 with the message "get", and the reward label and
                // amount are passed as strings.
                playVideoCallbackOnMainThread(0, "get", params);

                String msg = "rewardName" + maxReward.getLabel() + ",rewardAmount:" + maxReward.getAmount();
                logYDCustomEvent(EVENT_NAME_AD_REWARD, mFNRid, maxAd.getAdUnitId(), mCurVideoAdUuid, msg, "");
            }

            @Override
            public void onAdLoaded(MaxAd maxAd) {
                LogUtil.i("onAdLoaded");
                // Clearing the loading flag makes `hasLoadedVideo` stop answering "ad is loading"
                // for this ad.
                loadRewardedAd.setLoadingState(false);

                MaxAdWaterfallInfo waterfall = maxAd.getWaterfall();
                // Without waterfall info, the method returns here, before `mVideoLoadTime` is
                // stamped and before the load-success event is logged.
                if (waterfall == null) {
                    return;
                }
                LogUtil.i("Waterfall Name: " + waterfall.getName() + " and Test Name: " + waterfall.getTestName());
                LogUtil.i("Waterfall latency was: " + waterfall.getLatencyMillis() + " milliseconds");

                String waterfallInfoStr = "";
                // Each pass overwrites `waterfallInfoStr`, so the success event carries only the
                // last network's description, while every network is written to the log.
                for (MaxNetworkResponseInfo networkResponse : waterfall.getNetworkResponses()) {
                    waterfallInfoStr = "Network -> " + networkResponse.getMediatedNetwork() + "\n"
                            + "...adLoadState: " + networkResponse.getAdLoadState() + "\n"
                            + "...latency: " + networkResponse.getLatencyMillis() + " milliseconds" + "\n"
                            + "...credentials: " + networkResponse.getCredentials();

                    if (networkResponse.getError() != null) {
                        waterfallInfoStr += "\n...error: " + networkResponse.getError();
                    }
                    LogUtil.i(waterfallInfoStr);
                }
                mVideoLoadTime = System.currentTimeMillis();
                String extYdValue = "|loadTime:" + (mVideoLoadTime - mVideoStartTime);
                logYDCustomEvent(EVENT_NAME_AD_LOAD_SUC, mFNRid, mCurVideoId, mCurVideoAdUuid, "load suc" + waterfallInfoStr, extYdValue);
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                LogUtil.i("onAdDisplayed");
                logEventLog(EVENT_NAME_AD_IMPRESSION);
                logYdEvent(EVENT_NAME_AD_IMPRESSION, "");
                // Because `mVideoStartTime` is set at load start, this `loadTime` spans from load
                // start to display, not from the show call.
                mVideoLoadTime = System.currentTimeMillis();
                String extYdValue = "|loadTime:" + (mVideoLoadTime - mVideoStartTime) + "|creativeId:" + maxAd.getAdReviewCreativeId();
                logYDCustomEvent(EVENT_NAME_AD_SHOW_SUC, mFNRid, maxAd.getAdUnitId(), mCurVideoAdUuid, "show ad", extYdValue);
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                LogUtil.i("onAdHidden");

                // After the ad closes, a new load for the same unit begins at once, so a later
                // show has an ad ready; failures from that reload are only printed.
                loadRewardedAd.setLoadingState(false);
                logYDCustomEvent(EVENT_NAME_AD_HIDE, mFNRid, maxAd.getAdUnitId(), mCurVideoAdUuid, "hidden ad", "");
                try {
                    loadVideoAd(activity, loadRewardId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                LogUtil.i("onAdClicked");
                logEventLog(EVENT_NAME_AD_CLICK);
                logYdEvent(EVENT_NAME_AD_CLICK, "");
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError maxError) {
                LogUtil.i("onAdLoadFail:" + adUnitId + "maxError:" + maxError.getCode());
                LogUtil.i("errorMsg:" + maxError.getMessage());

                // A failure without waterfall info clears the loading flag and returns without
                // logging a failure event.
                MaxAdWaterfallInfo waterfall = maxError.getWaterfall();
                if (waterfall == null) {
                    loadRewardedAd.setLoadingState(false);
                    return;
                }
                LogUtil.i("Waterfall Name: " + waterfall.getName() + " and Test Name: " + waterfall.getTestName());
                LogUtil.i("Waterfall latency was: " + waterfall.getLatencyMillis() + " milliseconds");

                String waterfallInfoStr = "";
                for (MaxNetworkResponseInfo networkResponse : waterfall.getNetworkResponses()) {
                    waterfallInfoStr = "Network -> " + networkResponse.getMediatedNetwork() + "\n"
                            + "...adLoadState: " + networkResponse.getAdLoadState() + "\n"
                            + "...latency: " + networkResponse.getLatencyMillis() + " milliseconds"+"\n"
                            + "...credentials: " + networkResponse.getCredentials();

                    if (networkResponse.getError() != null) {
                        waterfallInfoStr += "\n...error: " + networkResponse.getError();
                    }

                    LogUtil.i(waterfallInfoStr);
                }

                loadRewardedAd.setLoadingState(false);
                mVideoLoadTime = System.currentTimeMillis();
                // The error message includes the last network's waterfall text, built the same way
                // as on success.
                String errorMsg = "onAdLoadFail:" + adUnitId + ",maxError:" + maxError.getCode() + ",errorMsg:" + maxError.getMessage()+",waterfallInfoStr:"+waterfallInfoStr;
                String extYdValue = "|loadTime:" + (mVideoLoadTime - mVideoStartTime);
                logYDCustomEvent(EVENT_NAME_AD_LOAD_FAILED, mFNRid, mCurVideoId, mCurVideoAdUuid, errorMsg, extYdValue);
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd,MaxError maxError) {
                LogUtil.i("onAdLoadFail:" + maxAd.getAdUnitId() + "maxError:" + maxError.getCode());
                LogUtil.i("errorMsg:" + maxError.getMessage());

                loadRewardedAd.setLoadingState(false);
                String msg="show failed cdoe："+maxError.getCode()+"error:"+maxError.getMessage();
                String ext = "|creativeId:"+maxAd.getAdReviewCreativeId();
                logYDCustomEvent(EVENT_NAME_AD_SHOW_FAIL,mFNRid,mCurVideoId,mCurVideoAdUuid,msg,ext);
                // Code 1 tells the caller the show failed; a reload for the same unit then starts
                // straight away.
                playVideoCallbackOnMainThread(1, msg, new SsjjFNParams());
                loadVideoAd(activity,loadRewardId);
            }
        });

        try {
            LogUtil.i("Start load video ad");
            // The ad is stored before `loadAd`, so `hasLoadedVideo` can see it as loading; if
            // `loadAd` throws, the flag is cleared and the entry stays in the map as not ready.
            mRewardAdMap.put(videoId, loadRewardedAd);
            loadRewardedAd.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
            loadRewardedAd.setLoadingState(false);
        }
    }

    /**
     * Shows the ad stored for the requested unit if it is ready; otherwise it reports code 1 and
     * does not start a load.
     */
    @Override
    public void showVideoAD(Activity activity, SsjjFNParams params, SsjjFNListener listener) {
        rewardListener = listener;
        if (!TextUtils.isEmpty(sUid)) {
            AppLovinSdk.getInstance(activity).getSettings().setUserIdentifier(sUid);
        }

        String videoId = "";
        String placement = "";
        if (params != null) {
            // The unit ID comes from the "AdUnitID" param, or the configured default when that
            // param is empty or `params` is null.
            if (TextUtils.isEmpty(params.get(KEY_AD_UNIT_ID))) {
                videoId = FNToolConfig.rewardId;
            } else {
                videoId = params.get(KEY_AD_UNIT_ID);
            }
            // The placement can be null when the param is absent; it is passed straight to
            // `showAd`.
            placement = params.get(KEY_AD_PLACEMENT_ID);
        } else {
            videoId = FNToolConfig.rewardId;
        }

        SsjjMaxReward showReward = mRewardAdMap.get(videoId);
        // Readiness is recorded in the begin-show event, e.g. "|videoId:U,mUid:null,isReady:false"
        // when nothing is stored.
        String AdStateExtValue = "|videoId:" + videoId + ",mUid:" + sUid + ",isReady:" + (showReward != null ? showReward.isReady() : false);

        logYDCustomEvent(EVENT_NAME_AD_BEGIN_SHOW, mFNRid, mCurVideoId, mCurVideoAdUuid, "begin show", AdStateExtValue);
        if (showReward != null && showReward.isReady()) {
            showReward.showAd(placement);
        } else {
            LogUtil.e("视频未加载完成，请稍后重试");

            playVideoCallbackOnMainThread(1, "视频未加载完成，请稍后重试", new SsjjFNParams());
        }
    }

    /**
     * Does nothing when no show has set a listener; null params become an empty params object
     * before the callback runs on the UI thread.
     */
    private void playVideoCallbackOnMainThread(final int code, final String msg, final SsjjFNParams params) {
        if (rewardListener != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    rewardListener.onCallback(code, msg, params == null ? new SsjjFNParams() : params);
                }
            });

        }
    }

    /**
     * Answers with one of three states: ready (code 0), loading (code 1), or absent or not ready
     * and not loading (code 1, after which a load starts).
     */
    @Override
    public void hasLoadedVideo(Activity activity, SsjjFNParams params, SsjjFNListener listener) {
        String rewardId;
        if (params != null) {
            if (TextUtils.isEmpty(params.get(KEY_AD_UNIT_ID))) {
                rewardId = FNToolConfig.rewardId;
            } else {
                rewardId = params.get(KEY_AD_UNIT_ID);
            }
        } else {
            rewardId = FNToolConfig.rewardId;
        }

        SsjjMaxReward rewardAd = mRewardAdMap.get(rewardId);
        if (rewardAd != null && rewardAd.isReady()) {
            if (listener != null) {
                listener.onCallback(0, "ad is ready", new SsjjFNParams());
            }
        } else if (rewardAd != null && rewardAd.isLoading()) {
            LogUtil.i("视频未加载完成,并且视频加载中");
            logYDCustomEvent(EVENT_NAME_AD_HAS_LOAD, mFNRid, rewardId, mCurVideoAdUuid, "ad is loading", "");
            if (listener != null) {
                listener.onCallback(1, "ad is loading", new SsjjFNParams());
            }
        } else {
            // 当未加载时，自动加载视频
            LogUtil.i("视频未加载完成,开始加载：" + rewardId);
            // The listener hears "begin loading" before `loadVideoAd` runs, so the callback does
            // not mean a load was successfully started.
            logYDCustomEvent(EVENT_NAME_AD_HAS_LOAD, mFNRid, rewardId, mCurVideoAdUuid, "ad is not ready ,begin loading", "");
            if (listener != null) {
                listener.onCallback(1, "ad is not ready ,begin loading", new SsjjFNParams());
            }

            loadVideoAd(activity, rewardId);
        }
    }

    /**
     * Only the load function sets the return value to true; the mute and uid branches act but
     * still return false, and unknown names do nothing.
     */
    @Override
    public boolean invokeExt(Activity activity, String func, SsjjFNParams params, SsjjFNListener listener) {
        boolean ret = false;
        if (FUNC_LOAD_VIDEO_AD.equalsIgnoreCase(func)) {
            ret = true;
            String videoId = "";
            try {
                if (params != null) {
                    // When `params` is null, `videoId` stays empty and `loadVideoAd` falls back to
                    // the default unit itself.
                    videoId = TextUtils.isEmpty(params.get(KEY_AD_UNIT_ID)) ? FNToolConfig.rewardId : params.get(KEY_AD_UNIT_ID);
                    // An empty ID reaches this error only when both the param and the configured
                    // default are empty.
                    if (TextUtils.isEmpty(videoId)) {
                        if (listener != null) {
                            listener.onCallback(1, "AdUnitID is Empty", null);
                        }
                        return ret;
                    }
                }
                loadVideoAd(activity, videoId);
                if (listener != null) {
                    // Code 0 here means the load was started, not that an ad is ready.
                    listener.onCallback(0, "", null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (listener != null) {
                    listener.onCallback(1, e.getMessage(), null);
                }
            }
        } else if (FUNC_MUTE_AUDIO.equalsIgnoreCase(func)) {
            // "isMute" defaults to false, so a missing key unmutes the SDK.
            boolean isMute = params.get("isMute", false);
            mute(activity, isMute);
        } else if (FUNC_SET_AD_UID.equalsIgnoreCase(func)) {
            String uid = params.get("uid");
            setAdvUid(activity, uid);
        }

        return ret;
    }

    private void mute(Activity activity, boolean isMute) {
        AppLovinSdk sdk = AppLovinSdk.getInstance(activity);
        sdk.getSettings().setMuted(isMute);
    }

    /**
     * Sends the value as the SDK extra parameter "uid2_token"; this is separate from the user
     * identifier kept in `sUid`, and an empty value is ignored.
     */
    private void setAdvUid(Activity activity, String uid) {
        if (!TextUtils.isEmpty(uid)) {
            AppLovinSdk.getInstance(activity).getSettings().setExtraParameter("uid2_token", uid);
        }
    }

    /**
     * Checks for a marker file at the external storage root whose name comes from
     * `SsjjFNUtility.dd`; any `Throwable`, such as a storage access error, yields false.
     */
    public static boolean isHasAdTestFile() {
        String sdRootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
        try {
            File file = new File(sdRootPath + SsjjFNUtility.dd("c3Nqal9hZF90ZXN0"));
            return file.exists();
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void setUid(String uid) {
        sUid = uid;
    }

    /*
     * 事件打点
     */
    private static final String EVENT_NAME_AD_BEGIN_LOAD = "ad_begin_load";            // 开始加载广告
    private static final String EVENT_NAME_AD_LOAD_SUC = "ad_load_succ";                 // 加载广告成功
    private static final String EVENT_NAME_AD_LOAD_FAILED = "ad_load_fail";                           // 加载广告失败
    private static final String EVENT_NAME_AD_BEGIN_SHOW = "ad_begin_show";                                // 开始展示广告
    private static final String EVENT_NAME_AD_SHOW_SUC = "ad_show_succ";                                   // 展示广告成功
    private static final String EVENT_NAME_AD_SHOW_FAIL = "ad_show_fail";                            // 展示广告失败
    private static final String EVENT_NAME_AD_HAS_LOAD = "ad_has_load";                              // 广告是否加载完成
    private static final String EVENT_NAME_AD_REWARD = "ad_did_reward";                             // 广告奖励回调
    private static final String EVENT_NAME_AD_HIDE = "ad_hide";
    private static final String EVENT_NAME_INIT_COMPLETE = "ad_init_complete";

    /* 蝌蚪
     */
    private static final String EVENT_NAME_AD_IMPRESSION = "sy_ad_impression";
    private static final String EVENT_NAME_AD_CLICK = "sy_ad_click";

    /**
     * Uses "hw_api_logEventLog" when it is supported and the name is non-empty; otherwise it uses
     * "hw_api_eventLog", which has a different param key. It sends nothing if neither is
     * supported.
     */
    private void logEventLog(String eventName) {
        if (FNSDK.isSupport("hw_api_logEventLog") && !TextUtils.isEmpty(eventName)) {
            FNParam param = new FNParam();
            param.put("hw_param_logEventName", eventName);
            FNSDK.invoke("hw_api_logEventLog", param);
        } else if (FNSDK.isSupport("hw_api_eventLog")) {
            FNParam param = new FNParam();
            param.put("hw_param_log_eventName", eventName);
            FNSDK.invoke("hw_api_eventLog", param);
        }
    }

    private void logYdEvent(String event, String eventValue) {
        FNLog2Manager.getInstance().logGameEvent(event, eventValue);
    }

    /**
     * Needs `init` to have set `mActivity`; an empty name or a missing activity is logged and
     * ignored.
     */
    public void trackEvent(String eventName) {
        if(TextUtils.isEmpty(eventName)) {
            LogUtil.e("trackEvent failed: eventName is empty");
            return;
        }
        if(mActivity == null) {
            LogUtil.e("trackEvent failed: activity is null");
            return;
        }
        AppLovinSdk.getInstance(mActivity).getEventService().trackEvent(eventName);
    }

    /**
     * Wraps the formatted value in params under the shared event name "fnadv", with `eventName` as
     * the sub-name; any exception is printed and the event is dropped.
     */
    public void logYDCustomEvent(String eventName, String rid, String videId, String uuid, String msg, String ext) {
        try {
            String eventValue = getYDCustomEventValue(rid, videId, uuid, msg, ext);
            SsjjFNParams params = new SsjjFNParams();
            params.put("event", AD_YD_LOG_EVENT);
            params.put("eventname", eventName);
            params.put("eventvalue", eventValue);
            FNLog2Manager.getInstance().logCustomEvent(AD_YD_LOG_EVENT, params);
            LogUtil.i("MAX->logYDCustomEvent eventName = " + eventName + " eventValue = " + eventValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final String AD_YD_LOG_EVENT = "fnadv";

    /**
     * Produces, for example,
     * "adPlugType:MAX|adType:rewarded_video|fnrid:R|adUnitId:U|uuid:X|msg:load suc|loadTime:2500".
     * `extValue` is appended as is, so it must bring its own leading "|".
     */
    private String getYDCustomEventValue(String rid, String videoId, String uuid, String msg, String extValue) {
        StringBuilder eventValue = new StringBuilder();
        eventValue.append("adPlugType:MAX|adType:rewarded_video")
                .append(String.format("|fnrid:%s", rid))
                .append(String.format("|adUnitId:%s", videoId))
                .append(String.format("|uuid:%s", uuid))
                .append(String.format("|msg:%s", msg));
        if (!TextUtils.isEmpty(extValue)) {
            eventValue.append(extValue);
        }

        return eventValue.toString();
    }

    /**
     * Non-string metadata values are turned into strings with `String.valueOf`; a missing key or
     * any lookup error returns `defValue`.
     */
    private static String getMetaData(Context context, String name, String defValue) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle metaData = info != null ? info.metaData : null;
            if (metaData != null) {
                if (metaData.containsKey(name)) {
                    Object rlt = metaData.get(name);
                    return String.valueOf(rlt);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return defValue;
    }
}
