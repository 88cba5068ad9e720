/*
 * Main Unity activity that starts the overseas SDK stack and relays Android callbacks to it.
 * onCreate hands the launch extras to SdkAdapter as JSON, reads manifest meta-data and sets up
 * logging and step tracking. Then, unless the isSdk switch is "0", it starts NSdk and records
 * progress in SdkAdapter.InitStatus, and a successful start replays an init request that
 * SdkAdapter queued earlier. Every lifecycle override calls super and then the matching NSdk
 * method. Result, permission and window callbacks also go to ToolKit, SdkAdapter or SsjjFNSDK.
 */
package com.prirotor.xsdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.yh.commonutil.EvtData;
import com.yh.commonutil.XUtil;
import com.prirotor.notch.NotchActivity;
import com.prirotor.util.ToolKit;
import com.tordetix.nsdk.NSdk;
import com.tordetix.nsdk.NSdkListener;
import com.tordetix.nsdk.bean.NSAppInfo;
import com.tordetix.nsdk.tool.StepTrackApi;

import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

public class SActivity extends NotchActivity {
    private static final String TAG = "SActivity";
    /**
     * A single init event shared by every instance through this static field. It is reset at each
     * init callback and fired only on failure.
     */
    private static EvtData _evtData = new EvtData(1000);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null && getIntent().getExtras() != null) {
            // The extras become a JSON string before any SDK setup, so SdkAdapter has them from
            // launch; onNewIntent refreshes them later.
            SdkAdapter.setIntentJson(bundleToJson(getIntent().getExtras()));
        }
        //初始化SDK
        final NSAppInfo appInfo = new NSAppInfo();
        appInfo.appId = XUtil.getMetaValue(getApplication(), "appId");
        appInfo.appKey = XUtil.getMetaValue(getApplication(), "appKey");
        appInfo.initUrl = XUtil.getMetaValue(getApplication(), "initUrl");
        //开关
        final String isSdk = XUtil.getMetaValue(getApplication(), "isSdk");

        //数据统计相关参数
        String statisticsAppid = XUtil.getMetaValue(getApplication(), "yh_game_id").replace("MRTGDE", "");
        // Both statistics values have a fixed marker removed and are passed through
        // SdkAdapter.decrypt before going into extraParam.
        String statisticsUrl = XUtil.getMetaValue(getApplication(), "yh_log_url").replace("MRTGDE", "");
        HashMap<String, String> extraParam = new HashMap<>();
        extraParam.put("appId", SdkAdapter.decrypt(statisticsAppid, "Enc_Fuzhubaoyou_NOBUG"));
        extraParam.put("gameClientVersion", "");
        extraParam.put("serverUrl", SdkAdapter.decrypt(statisticsUrl, "Enc_Fuzhubaoyou_NOBUG"));
        extraParam.put("imei", SdkAdapter.getIMEI());

        // The platform tag comes from the device locale and time zone at creation time and is sent
        // in the TLog init data as gamePlat.
        String gamePlat = resolveGamePlat();
        Log.i(TAG, "resolveGamePlat: " + gamePlat + ", tz=" + TimeZone.getDefault().getID() + ", locale=" + Locale.getDefault().toString());
        String extData = "{\"gamePlat\":\"" + gamePlat + "\",\"gameTag\":\"mrtgd2\"}";
        SdkAdapter.onTLogInit(extData);
        // Data reporting and step tracking start before the switch check, so they run even when
        // the SDK itself stays off.
        NSdk.getInstance().initDataInfo(this, extraParam);
        StepTrackApi.activityInit(this);
        //开关为关闭状态，不初始化
        if (isSdk.equals("0")) {
            Log.i("NSdkStub", "sdk is close !!!");
            return;
        }
        final HashMap<String, String> extParam = new HashMap<>();
        try {
            Log.i("NSdkStub", "Do Init Sdk1,AppId:" + appInfo.appId + ",AppKey:" + appInfo.appKey);
            // InitStatus is 1 while init runs; the callback then sets it to 2 on success or 3 on
            // failure.
            SdkAdapter.InitStatus = 1;
            NSdk.getInstance().init(this, appInfo, new NSdkListener<String>() {
                @Override
                public void callback(int state, String result) {
                    Log.i("NSdkStub", "On Init Sdk1 Result:" + state + ",msg:" + result);
                    // The SDK reports success with state 10, and any other state is handled as a
                    // failure.
                    boolean isSucc = 10 == state;

                    _evtData.reset(SdkAdapter.EvtInit, 1, "");
                    if (isSucc) {
                        extParam.put("result", "0");
                        StepTrackApi.activityInitSuccess(SActivity.this, extParam);
                        SdkAdapter.InitStatus = 2;


                        //说明已经有Init请求了
                        if (SdkAdapter.IsNeedCallInit) {
                            SdkAdapter.init(SdkAdapter.InitData);

                            //已经Init过了
                            SdkAdapter.IsNeedCallInit = false;
                        }
                    } else {
                        extParam.put("result", "1");
                        extParam.put("detail", result);
                        StepTrackApi.activityInitFail(SActivity.this, extParam);
                        SdkAdapter.InitStatus = 3;
                        // A failure is reported with status 0, the SDK state as private1, and the
                        // channel and SDK version as strings.
                        _evtData.setStatus(0);
                        _evtData.setPrivate1(state);
                        _evtData.putString("channel", SdkAdapter.getChannel());
                        _evtData.putString("sdkVersion", SdkAdapter.getSdkVersion());
                        _evtData.fire();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            // Result "2" marks an exception thrown by the init call itself, as opposed to "0" for
            // success and "1" for a failed callback.
            extParam.put("result", "2");
            extParam.put("detail", ex.getMessage());
            StepTrackApi.activityInitFail(this, extParam);
        }
    }

    /**
     * Picks the platform tag "mix_us" or "mix_us2". Any exception falls back to "mix_us".
     */
    private static String resolveGamePlat() {
        try {
            Locale locale = Locale.getDefault();
            String language = locale.getLanguage();
            String country = locale.getCountry();
            // Spanish in Spain and Portuguese in Portugal always get mix_us, whatever the time
            // zone.
            if (("es".equalsIgnoreCase(language) && "ES".equalsIgnoreCase(country)) || ("pt".equalsIgnoreCase(language) && "PT".equalsIgnoreCase(country))) {
                Log.i("NSdkStub", "当前是欧洲西班牙语 / 葡萄牙语 :mix_us");
                return "mix_us";
            }
            TimeZone tz = TimeZone.getDefault();
            // The offset at the current instant includes daylight saving, and floor rounds
            // fractional offsets down. For example, UTC+5:30 gives 5 (mix_us2), UTC-1:30 gives -2
            // (mix_us) and UTC+8 gives 8 (mix_us).
            int offset = tz.getOffset(System.currentTimeMillis());
            int floor = (int) Math.floor(offset / 3600000.0D);
            if (floor < -1 || floor > 7) {
                Log.i("NSdkStub", "当前属于东八区 ~ 西二区 :mix_us");
                return "mix_us";
            } else {
                Log.i("NSdkStub", "当前属于西一区(-1) ~ 东七区(+7) :mix_us2");
                return "mix_us2";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "mix_us";
    }

    /**
     * Converts a bundle to JSON with a 2-space indent, and a null bundle yields "{}". On error it
     * returns a plain message instead of JSON, and callers store that message as the intent JSON.
     */
    public static String bundleToJson(Bundle bundle) {
        try {
            JSONObject json = new JSONObject();
            if (bundle != null) {
                for (String key : bundle.keySet()) {
                    Object value = bundle.get(key);
                    // 检查是否是嵌套的bundle
                    if (value instanceof Bundle) {
                        // The nested result is a String, so a nested bundle appears as a quoted
                        // JSON string rather than a nested object.
                        json.put(key, bundleToJson((Bundle) value));
                    } else if (value != null) {
                        // 转换其他类型为字符串，确保不会因为解析为JSON而产生错误
                        json.put(key, value.toString());
                    } else {
                        // 如果值为null，则放入JSON null
                        json.put(key, JSONObject.NULL);
                    }
                }
            }
            return json.toString(2); // 返回JSON字符串，带有2格的缩进
        } catch (Exception e) {
            // 在转换过程中遇到错误，返回错误消息
            return "Bundle to JSON error: " + e.getMessage();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        NSdk.getInstance().onStart(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        NSdk.getInstance().onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        NSdk.getInstance().onPause(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        NSdk.getInstance().onStop(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NSdk.getInstance().onDestroy(this);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        NSdk.getInstance().onRestart(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        NSdk.getInstance().onNewIntent(this, intent);
        // New extras replace the stored intent JSON. An intent without extras leaves the previous
        // value in place.
        if (intent != null && intent.getExtras() != null) {
            SdkAdapter.setIntentJson(bundleToJson(intent.getExtras()));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        NSdk.getInstance().onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        NSdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
        // ToolKit acts only on request codes tagged by its photo picker and ignores all others.
        ToolKit.OnActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        NSdk.getInstance().onRestoreInstanceState(this, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        NSdk.getInstance().onSaveInstanceState(this, outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        NSdk.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        // Permission results go to SdkAdapter as well, after NSdk has seen them.
        SdkAdapter.onPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        NSdk.getInstance().onAttachedToWindow(this);
        try {
            // SsjjFNSDK receives the call only when it reports support for it. Errors are printed
            // and do not stop the activity.
            if (SsjjFNSDK.getInstance().isSurportFunc("onAttachedToWindow")) {
                SsjjFNSDK.getInstance().invoke(this, "onAttachedToWindow", null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        NSdk.getInstance().onWindowFocusChanged(this, hasFocus);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        NSdk.getInstance().onBackPressed(this);
    }

}
