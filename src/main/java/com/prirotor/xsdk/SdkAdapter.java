/*
 * Bridges a Unity game to two native SDK layers: NSdk calls cover init, login, pay, exit, account
 * switching and common events, and FNSDK.invoke calls cover customer service, sharing,
 * permissions, webviews, cutouts, logging and purchase settings. Unity calls the static methods
 * with JSON strings, which are parsed with ReqData or JSONObject into SDK parameter objects. Most
 * NSdk calls are posted to the UI thread of UnityPlayer.currentActivity. Every asynchronous
 * outcome goes back through one shared EvtData, in this order: reset with an event id and a
 * success status, an optional setPrivate1 with the raw SDK code, put calls for payload fields,
 * then fire. InitStatus records the init outcome, so repeated init calls answer from that record
 * instead of initializing again.
 */
package com.prirotor.xsdk;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.lanvelor.fnsdk.core.FNInfo;
import com.lanvelor.fnsdk.core.support.v4.app.ActivityCompat;
import com.lanvelor.fnsdk.core.support.v4.content.ContextCompat;
import com.lanvelor.fnsdk.lib.sdk.FNBack;
import com.lanvelor.fnsdk.lib.sdk.FNParam;
import com.lanvelor.fnsdk.lib.sdk.FNSDK;
import com.unity3d.player.UnityPlayer;
import com.yh.commonutil.EvtData;
import com.yh.commonutil.ReqData;
import com.tordetix.nsdk.CommonEvent;
import com.tordetix.nsdk.NSdk;
import com.tordetix.nsdk.NSdkListener;
import com.tordetix.nsdk.bean.NSAppInfo;
import com.tordetix.nsdk.bean.NSLoginResult;
import com.tordetix.nsdk.bean.NSPayInfo;
import com.tordetix.nsdk.bean.NSRoleInfo;
import com.tordetix.nsdk.exception.NSdkException;
import com.tordetix.nsdk.tool.StepTrackApi;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Random;

import org.json.JSONObject;

public class SdkAdapter {
    private static final String TAG = "SdkAdapter";
    /**
     * Event ids passed to EvtData.reset to tag each fired result; the values here are all
     * distinct, and onPermissionResult uses 5000 directly without a named constant.
     */
    public static final int EvtInit = 1001;
    private static final int EvtLogin = 1002;
    private static final int EvtAccountSwitch = 1003;
    private static final int EvtPay = 1004;
    private static final int EvtQuit = 1005;
    private static final int EvtIsCutout = 2001;
    private static final int EvtCutoutSize = 2002;
    private static final int EvtDeleteAccount = 3003;
    private static final int EvtFakePraise = 3019;
    private static final int EvtWebview = 3018;
    private static final int EvtGetCurrencyCode = 3021;
    private static final int EvtPurchaseState = 3024;
    private static final int EvtGetLanguageCode = 3022;
    private static final int EvtSdkShareTo = 3013;
    private static final int EvtLocalSelectImage = 3008;
    private static final int EvtCommonAction = 1101;
    private static final int EvtCheckPermissions = 1102;

    //tlog
    private static final int EvtTLogInit = 4001;
    private static final int EvtTLogEvent = 4002;

    /**
     * One buffer is shared by every event, so each handler must run its reset, puts and fire as
     * one sequence. A second reset before fire would discard the first payload.
     */
    private static EvtData _evtData = new EvtData(1000);
    private static boolean _hasCutout = false;
    /**
     * Holds the initData of an init call that arrived while InitStatus was 1, together with the
     * IsNeedCallInit flag.
     */
    public static String InitData;
    public static String intentJson;
    /**
     * Init lifecycle: 0 lets init run, 1 makes init defer, 2 makes it answer success at once and 3
     * makes it answer failure at once. The callback in init sets 2 or 3; nothing in this class
     * sets 1.
     */
    public static int InitStatus = 0;
    public static boolean IsNeedCallInit = false;

    /**
     * Set before the listener is posted for registration, so only the first
     * setAccountSwitchListener call registers, even if that registration throws.
     */
    private static boolean _isSetListener = false;

    /**
     * Success maps to status 1 and failure to 0, with the raw SDK code in private1. For example, a
     * pay callback with code 30 fires EvtPay with status 1 and private1 30.
     */
    private static void sendResponse(int evtId, int code, boolean isSuccess, String message) {
        _evtData.reset(evtId, isSuccess ? 1 : 0, message);
        _evtData.setPrivate1(code);
        _evtData.fire();
    }

    private static void log(String log) {
        Log.i("NSdkStub", log);
    }

    /**
     * init calls this on every run, and the flag makes every call after the first a no-op. In the
     * switch callback, code 60 is reported as success and any other code as failure, with the
     * SDK's data as the message.
     */
    public static void setAccountSwitchListener() {
        Log.i(TAG, "setAccountSwitchListener: ");
        if (_isSetListener) {
            return;
        }
        _isSetListener = true;
        log("Set Account Switch Listener");
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    log("enter account Switch Listener");
                    NSdk.getInstance().setAccountSwitchListener(new NSdkListener<String>() {
                        @Override
                        public void callback(int code, String data) {
                            log("Set Account Switch Listener Result:" + code + ",msg:" + data);
                            sendResponse(EvtAccountSwitch, code, 60 == code, data);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * States 1, 2 and 3 return before any JSON parsing. State 0 reads appId, appKey and initUrl
     * and calls NSdk.init on the UI thread. Every path that answers reports to StepTrackApi, with
     * result "0" for success or "1" plus a detail for failure.
     */
    public static void init(final String initData) {

        StepTrackApi.adapterInit(UnityPlayer.currentActivity);
        HashMap<String, String> extParam = new HashMap<>();


        log("initData:" + initData);

        //设置账号切换回调
        setAccountSwitchListener();

        // In state 1 the data is kept and no EvtInit fires, so this call gives the game no answer.
        if (InitStatus == 1) {
            InitData = initData;
            IsNeedCallInit = true;

            extParam.put("result", "1");
            extParam.put("detail", "SDK正在初始化");
            StepTrackApi.adapterInitFail(UnityPlayer.currentActivity, extParam);


            return;
        } else if (InitStatus == 2) {
            extParam.put("result", "0");
            StepTrackApi.adapterInitSuccess(UnityPlayer.currentActivity, extParam);

            fireInitEvent(1, 10);
            return;
        } else if (InitStatus == 3) {
            // Calls after a failure answer at once with status 0 and code 11; initialization is
            // not attempted again.
            extParam.put("result", "1");
            extParam.put("detail", "SDK初始化失败");
            StepTrackApi.adapterInitFail(UnityPlayer.currentActivity, extParam);

            fireInitEvent(0, 11);
            return;
        }


        // Missing keys default to empty strings, which are passed to NSdk.init as they are.
        ReqData jsonData = ReqData.getData(initData);
        final NSAppInfo appInfo = new NSAppInfo();
        appInfo.appId = jsonData.asString("appId", "");
        appInfo.appKey = jsonData.asString("appKey", "");
        appInfo.initUrl = jsonData.asString("initUrl", "");
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // This reset is overwritten, because fireInitEvent resets the buffer again
                    // before firing.
                    _evtData.reset(EvtInit, 1, "");
                    Log.i("NSdkStub", "Do Init Sdk2," +
                            "AppId:" + appInfo.appId);
                    NSdk.getInstance().init(UnityPlayer.currentActivity, appInfo, new NSdkListener<String>() {
                        @Override
                        public void callback(int code, String data) {
                            log("On Init Sdk2 Result:" + code + ",msg:" + data);
                            // Only code 10 counts as success. Every other code stores state 3, so
                            // later init calls fail at once instead of retrying.
                            if (10 == code) {
                                extParam.put("result", "0");
                                StepTrackApi.adapterInitSuccess(UnityPlayer.currentActivity, extParam);
                                fireInitEvent(1, 10);
                                InitStatus = 2;
                            } else {
                                extParam.put("result", "1");
                                extParam.put("detail", data);
                                InitStatus = 3;
                                StepTrackApi.adapterInitFail(UnityPlayer.currentActivity, extParam);
                                fireInitEvent(0, 11);

                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Code 20 fires EvtLogin with status 1 plus sid, uid and extStr. Any other code fires status 0
     * with the SDK message. The raw code always goes into private1.
     */
    public static void login() {
        log("Do Login");

        StepTrackApi.adapterLogin(UnityPlayer.currentActivity);
        HashMap<String, String> extParam = new HashMap<>();


        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    StepTrackApi.mainLogin(UnityPlayer.currentActivity);
                    NSdk.getInstance().login(UnityPlayer.currentActivity, new NSdkListener<NSLoginResult>() {
                        @Override
                        public void callback(int code, NSLoginResult nsLoginData) {
                            // nsLoginData.msg is read for every code, so the callback relies on
                            // the SDK passing a non-null result object.
                            _evtData.reset(EvtLogin, 20 == code ? 1 : 0, nsLoginData.msg);
                            _evtData.setPrivate1(code);
                            if (code != 20) {

                                log("On Login Fail,code:" + code + ",msg:" + nsLoginData.msg);
                                extParam.put("result", "1");
                                extParam.put("detail", nsLoginData.msg);
                                StepTrackApi.mainLoginFail(UnityPlayer.currentActivity, extParam);
                            } else {
                                _evtData.putString("sid", nsLoginData.sid);
                                _evtData.putString("uid", nsLoginData.uid);
                                _evtData.putString("extStr", nsLoginData.extStr);
                                log("On Login Success uid:" + nsLoginData.uid);
                                extParam.put("result", "0");
                                StepTrackApi.mainLoginSuccess(UnityPlayer.currentActivity, extParam);
                            }
                            _evtData.fire();
                        }
                    });
                } catch (Exception e) {
                    // An exception from the login call reaches StepTrackApi as result "2" but
                    // fires no EvtLogin, so the game gets no login answer in that case.
                    extParam.put("result", "2");
                    extParam.put("detail", e.getMessage());
                    StepTrackApi.mainLoginFail(UnityPlayer.currentActivity, extParam);
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * No callback is passed here; the switch outcome arrives through the listener registered in
     * setAccountSwitchListener as EvtAccountSwitch.
     */
    public static void accountSwitch() {
        log("Do Account Switch");
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NSdk.getInstance().accountSwitch(UnityPlayer.currentActivity);
            }
        });
    }

    public static void showToolBar(String data) {
        ReqData jsonData = ReqData.getData(data);
        // "show" defaults to true, so a missing key shows the toolbar. Unlike most methods, the
        // SDK is called on the calling thread, not posted to the UI thread.
        boolean shouldShow = jsonData.asBoolean("show", true);
        if (shouldShow) {
            NSdk.getInstance().showToolBar(UnityPlayer.currentActivity);
        } else {
            NSdk.getInstance().hideToolBar(UnityPlayer.currentActivity);
        }
    }

    /**
     * fireInitEvent also uses this and getSdkVersion to attach channel and sdkVersion to every
     * EvtInit.
     */
    public static String getChannel() {
        return NSdk.getInstance().getChannel();
    }

    public static String getSdkVersion() {
        return NSdk.getInstance().getSdkVersion();
    }

    public static String getExt() {
        return NSdk.getInstance().getExt(UnityPlayer.currentActivity);
    }

    public static void submitGameInfo(String data) {
        ReqData jsonData = ReqData.getData(data);
        // Every role field is copied as a string that defaults to empty when absent. No result
        // event is fired for this call.
        final NSRoleInfo roleInfoData = new NSRoleInfo();
        roleInfoData.roleId = jsonData.asString("roleId", "");
        roleInfoData.uid = jsonData.asString("uid", "");
        roleInfoData.roleName = jsonData.asString("roleName", "");
        roleInfoData.roleCtime = jsonData.asString("roleCtime", "");
        roleInfoData.roleLevel = jsonData.asString("roleLevel", "");
        roleInfoData.roleLevelMtime = jsonData.asString("roleLevelMtime", "");
        roleInfoData.zoneId = jsonData.asString("zoneId", "");
        roleInfoData.zoneName = jsonData.asString("zoneName", "");
        roleInfoData.dataType = jsonData.asString("dataType", "");
        roleInfoData.gameVersion = jsonData.asString("gameVersion", "");
        roleInfoData.gameClientVersion = jsonData.asString("gameClientVersion", "");
        roleInfoData.ext = jsonData.asString("ext", "");

        log("Do Submit Game Info, "
                + "uid:" + roleInfoData.uid + " roleId: " + roleInfoData.roleId
                + " roleName: " + roleInfoData.roleName + " zoneId: " + roleInfoData.zoneId
                + " dataType: " + roleInfoData.dataType);

        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    NSdk.getInstance().submitGameInfo(UnityPlayer.currentActivity, roleInfoData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Code 50 fires EvtQuit with status 1 and any other code fires status 0, always with an empty
     * message.
     */
    public static void exit() {
        log("Do Exit Game");
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    NSdk.getInstance().exit(UnityPlayer.currentActivity, new NSdkListener<Void>() {
                        @Override
                        public void callback(int code, Void unused) {
                            log("Exit Game Result:" + code + ",msg: ");
                            sendResponse(EvtQuit, code, 50 == code, "");
                        }
                    });
                } catch (NSdkException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void pay(String data) {
        ReqData jsonData = ReqData.getData(data);
        // Numeric fields (price, ratio, buyNum, coinNum, roleLevel) are read as ints defaulting to
        // 0, and text fields default to empty. The SDK response text becomes the EvtPay message.
        final NSPayInfo payInfo = new NSPayInfo();

        payInfo.gameName = jsonData.asString("gameName", "");
        payInfo.productId = jsonData.asString("productId", "");
        payInfo.productName = jsonData.asString("productName", "");
        payInfo.productDesc = jsonData.asString("productDesc", "");
        payInfo.price = jsonData.asInt("price", 0);
        payInfo.ratio = jsonData.asInt("ratio", 0);
        payInfo.buyNum = jsonData.asInt("buyNum", 0);
        payInfo.coinName = jsonData.asString("coinName", "");
        payInfo.coinNum = jsonData.asInt("coinNum", 0);
        payInfo.currency = jsonData.asString("currency", "");
        payInfo.serverId = jsonData.asString("serverId", "");
        payInfo.serverName = jsonData.asString("serverName", "");
        payInfo.uid = jsonData.asString("uid", "");
        payInfo.roleId = jsonData.asString("roleId", "");
        payInfo.roleName = jsonData.asString("roleName", "");
        payInfo.roleLevel = jsonData.asInt("roleLevel", 0);
        payInfo.extend = jsonData.asString("extend", "");
        payInfo.privateField = jsonData.asString("privateField", "");

        log("Do Pay, gameName: " + payInfo.gameName + " productId: " + payInfo.productId
                + " productName: " + payInfo.productName
                + " uid: " + payInfo.uid
                + " roleId: " + payInfo.roleId
                + " roleName: " + payInfo.roleName
                + " price: " + payInfo.price + " buyNum: " + payInfo.buyNum
                + " coinName: " + payInfo.coinName + " coinNum: " + payInfo.coinNum
                + " serverId: " + payInfo.serverId + " serverName: " + payInfo.serverName);

        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    NSdk.getInstance().pay(UnityPlayer.currentActivity, payInfo, new NSdkListener<String>() {
                        @Override
                        public void callback(int rtnCode, String response) {
                            log("On Pay Result, code:" + rtnCode + ",response: " + response);
                            sendResponse(EvtPay, rtnCode, 30 == rtnCode, response);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Makes a flat copy of the top-level keys. Values keep the types JSONObject.get returns, so
     * numbers may be Integer, Long or Double and nested objects stay JSONObject. Null, empty or
     * malformed input yields an empty map, because parsing fails in the constructor before any key
     * is copied.
     */
    private static HashMap<String, Object> toHashMap(String json) {
        HashMap<String, Object> hashMap = new HashMap<>();
        if (json == null || json.isEmpty()) {
            return hashMap;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> iterator = object.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object value = object.get(key);
                hashMap.put(key, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hashMap;
    }

    /**
     * Copies only Integer, Boolean and String values into _evtData. A Long such as 3000000000, a
     * Double such as 1.5, nested objects, arrays and nulls are dropped silently. It must run after
     * reset and before fire.
     */
    private static void fromHashMap(HashMap<String, Object> hashMap) {
        if (hashMap == null || hashMap.isEmpty()) {
            return;
        }
        for (String key : hashMap.keySet()) {
            Object valueObj = hashMap.get(key);
            if (valueObj instanceof Integer) {
                _evtData.putInt(key, Integer.parseInt(valueObj.toString()));
            } else if (valueObj instanceof Boolean) {
                _evtData.putBoolean(key, Boolean.parseBoolean(valueObj.toString()));
            } else if (valueObj instanceof String) {
                _evtData.putString(key, valueObj.toString());
            }
        }
    }

    /**
     * content is ignored; the event fires synchronously with whatever FNInfo holds for "langcode".
     */
    public static void getLanguageCode(String content) {
        String languageCode = FNInfo.getValue("langcode");
        _evtData.reset(EvtGetLanguageCode, 1, "");
        _evtData.putString("langcode", languageCode);
        _evtData.fire();
    }

    public static void openCustomerServer(String content) {
        ReqData jsonData = ReqData.getData(content);
        FNParam params = new FNParam();
        // serverId and roleId are forwarded under hw_param_ keys. No callback is passed, so no
        // event fires.
        params.put("hw_param_serverId", jsonData.asString("serverId", ""));
        params.put("hw_param_roleId", jsonData.asString("roleId", ""));
        FNSDK.invoke("hw_api_openCustomerServices", params);
    }

    public static void ShowFullBanner(String content) {
        FNSDK.invoke("hw_api_showActivityFullBanner");
    }

    public static void getCurrencyCode(String content) {
        FNParam params = new FNParam();
        ReqData jsonData = ReqData.getData(content);
        String productId = jsonData.asString("productId", "");
        params.put("hw_param_product_id", productId);
        FNSDK.invoke("hw_api_getPurchaseProductCurrencyCode", params, new FNBack() {
            @Override
            public void onBack(int stateCode, String thirdDesc, FNParam params) {
                // Status 1 and currencyCode are set only when stateCode is 1; the SDK description
                // goes into "msg" either way.
                _evtData.reset(EvtGetCurrencyCode, stateCode == 1 ? 1 : 0, "");
                if (stateCode == 1) {
                    String paramValue = params.get("hw_param_product_currency_code");
                    _evtData.putString("currencyCode", paramValue);
                    _evtData.putString("msg", thirdDesc);
                } else {
                    _evtData.putString("msg", thirdDesc);
                }
                _evtData.fire();
            }
        });
    }

    public static void commonAction(String params) {
        log("common action, " + params);
        // params must carry "_common_event_" (a CommonEvent name), "_not_has_cb" and "zSid". If
        // any of these is missing, toString on null throws here, before anything is posted.
        final HashMap<String, Object> temp = toHashMap(params);
        log("temp, " + temp);
        final CommonEvent event = CommonEvent.valueOf(temp.get("_common_event_").toString());
        // "_not_has_cb" set to "true" makes hasCb false, so a null listener is passed and no
        // EvtCommonAction fires. "false" or any other text attaches the listener.
        final boolean hasCb = !Boolean.parseBoolean(temp.get("_not_has_cb").toString());
        temp.remove("_common_event_");
        temp.remove("_not_has_cb");
        // Both 5 and "5" parse to 5. zSid is not removed from temp, so it also reaches the SDK
        // along with the other remaining keys.
        final int zSid = Integer.parseInt(temp.get("zSid").toString());
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    NSdk.getInstance().commonEvent(UnityPlayer.currentActivity, event, temp, hasCb ?
                            new NSdkListener<HashMap>() {
                                @Override
                                public void callback(int code, HashMap hashMap) {
                                    log("hashMap: " + hashMap);
                                    log("Common Action Result, msg: " + hashMap.get("msg"));
                                    // Here only code 0 counts as success, unlike the NSdk calls
                                    // above. The event name and zSid are written into the event
                                    // before the SDK map's entries.
                                    _evtData.reset(EvtCommonAction, code == 0 ? 1 : 0, "");
                                    _evtData.setPrivate1(code);
                                    _evtData.putString("_common_event_", event.toString());
                                    _evtData.putInt("zSid", zSid);
                                    fromHashMap(hashMap);
                                    _evtData.fire();
                                }

                            }
                            : null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public static void localSelectImage(String data) {
        log("start localSelectImage , params = " + data);

        ReqData jsonData = ReqData.getData(data);

        // Every value is passed as a string, with defaults such as "128*128" for size and "128"
        // for the output width and height. The SDK is called on the calling thread.
        final String gameKey = jsonData.asString("gameKey", "");
        final String roleId = jsonData.asString("roleId", "");
        final String gameId = jsonData.asString("gameId", "");
        final String serverId = jsonData.asString("serverId", "");
        final String uid = jsonData.asString("uid", "");
        final String size = jsonData.asString("size", "128*128");
        final String type = jsonData.asString("type", "1");
        final String isCompress = jsonData.asString("isCompress", "true");
        final String width = jsonData.asString("width", "1");
        final String height = jsonData.asString("height", "1");
        final String outWidth = jsonData.asString("outWidth", "128");
        final String outHeight = jsonData.asString("outHeight", "128");

        final HashMap<String, Object> params = new HashMap<String, Object>();

        params.put("gameKey", gameKey);
        params.put("roleId", roleId);
        params.put("gameId", gameId);
        params.put("serverId", serverId);
        params.put("uid", uid);
        params.put("size", size);
        params.put("type", type);
        params.put("isCompress", isCompress);
        params.put("width", width);
        params.put("height", height);
        params.put("outWidth", outWidth);
        params.put("outHeight", outHeight);


        try {
            NSdk.getInstance().commonEvent(UnityPlayer.currentActivity, CommonEvent.PICK_IMAGE_EVENT, params, new NSdkListener<HashMap>() {
                @Override
                public void callback(int stateCode1, HashMap data) {
                    log("localSelectImage callback, code = " + stateCode1 + "  stateCode1");

                    _evtData.reset(EvtLocalSelectImage, stateCode1 == 1 ? 0 : 1, "");
                    fromHashMap(data);
                    _evtData.fire();

                }
            });
        } catch (NSdkException e) {
            e.printStackTrace();
        }

        log("end localSelectImage");
    }

    public static void hasCutout() {
        log("do get phone cutout");
        FNSDK.invoke("hasCutout", new FNParam(), new FNBack() {
            @Override
            public void onBack(int stateCode, String tip, FNParam params) {
                log("on get phone cutout");
                // Only stateCode 1 does anything: it sets _hasCutout, invokes adaptCutout, fires
                // EvtIsCutout, then queries the top size. Any other code leaves _hasCutout false
                // and fires nothing.
                if (stateCode == 1) {
                    _hasCutout = true;
                    FNSDK.invoke("adaptCutout");
                    _evtData.reset(EvtIsCutout, 1, "");
                    _evtData.putBoolean("_hasCutout", _hasCutout);
                    _evtData.fire();
                    getCutoutTopSize();
                }
            }
        });
    }

    public static void shareTo(String content) {
        log("Share To " + content);
        ReqData jsonData = ReqData.getData(content);
        FNParam params = new FNParam();
        // shareType defaults to "text" and every other field defaults to an empty string; all of
        // them go to the SDK as strings.
        String shareType = jsonData.asString("shareType", "text");
        String desc = jsonData.asString("desc", "");
        String imagePath = jsonData.asString("imagePath", "");
        String title = jsonData.asString("title", "");
        String link = jsonData.asString("link", "");
        String thumbPath = jsonData.asString("thumbPath", "");
        String videoPath = jsonData.asString("videoPath", "");
        String isCompress = jsonData.asString("isCompress", "");
        String kakaoButtonText = jsonData.asString("kakaoButtonText", "");
        String kakaoButtonLink = jsonData.asString("kakaoButtonLink", "");

        String uid = jsonData.asString("uid", "");
        String roleId = jsonData.asString("roleId", "");
        String roleName = jsonData.asString("roleName", "");
        String serverId = jsonData.asString("serverId", "");
        String shareTo = jsonData.asString("shareTo", "");

        params.put("uid", uid);
        params.put("roleId", roleId);
        params.put("roleName", roleName);
        params.put("serverId", serverId);
        params.put("shareTo", shareTo);

        params.put("shareType", shareType);
        params.put("desc", desc);
        params.put("imagePath", imagePath);
        params.put("title", title);
        params.put("link", link);
        params.put("thumbPath", thumbPath);
        params.put("videoPath", videoPath);
        params.put("isCompress", isCompress);
        params.put("kakaoButtonText", kakaoButtonText);
        params.put("kakaoButtonLink", kakaoButtonLink);

        FNSDK.invoke("shareTo", params, new FNBack() {
            @Override
            public void onBack(int code, String msg, FNParam param) {
                log("OnBack Share To " + Integer.toString(code) + "  msg: " + msg);
                // Code 1 maps to status 1, -2 to status 2 and -1 to status 3, each with the raw
                // code in private1. Any other code fires no event.
                if (code == 1) {
                    _evtData.reset(EvtSdkShareTo, 1, "");
                    _evtData.setPrivate1(code);
                    _evtData.fire();
                } else if (code == -2) {
                    _evtData.reset(EvtSdkShareTo, 2, "");
                    _evtData.setPrivate1(code);
                    _evtData.fire();
                } else if (code == -1) {
                    _evtData.reset(EvtSdkShareTo, 3, "");
                    _evtData.setPrivate1(code);
                    _evtData.fire();
                }
            }
        });
    }

    //注销账号接口
    public static void deleteAccount() {
        log("Delete Account");
        // No params object is passed. Status is 1 only when code is 1, and the raw code goes into
        // private1.
        FNSDK.invoke("hw_api_deleteAccount", null, new FNBack() {
            @Override
            public void onBack(int code, String desc, FNParam params) {
                log("OnBack Delete Account " + Integer.toString(code));
                _evtData.reset(EvtDeleteAccount, 1 != code ? 0 : 1, "");
                _evtData.setPrivate1(code);
                _evtData.fire();
            }
        });
    }

    public static void showBbs(String content) {
        log("Show BBS : " + content);
        ReqData jsonData = ReqData.getData(content);
        FNParam params = new FNParam();
        String url = jsonData.asString("url", "");
        String title = jsonData.asString("title", "");

        params.put("hw_param_url", url);
        params.put("hw_param_title", title);

        // Opens the URL with its title through hw_api_showBbs, with no callback and no event.
        FNSDK.invoke("hw_api_showBbs", params);
    }

    public static void fakePraise() {
        log("Fake Praise : ");
        FNParam params = new FNParam();
        // The limit rate is sent as the string "4". The callback fires status 1 only when code is
        // 1.
        params.put("hw_param_limitRate", "4");
        FNSDK.invoke("storeGuide", params, new FNBack() {
            @Override
            public void onBack(int code, String desc, FNParam params) {
                log("OnBack Fake Praise " + Integer.toString(code));
                _evtData.reset(EvtFakePraise, 1 != code ? 0 : 1, "");
                _evtData.setPrivate1(code);
                _evtData.fire();
            }
        });
    }

    public static void checkPermissions(String content) {

        log("Check Permissions : " + content);
        ReqData jsonData = ReqData.getData(content);
        FNParam params = new FNParam();
        String title = jsonData.asString("title", "");
        String msg = jsonData.asString("msg", "");
        String btnCancelTxt = jsonData.asString("btnCancelTxt", "");
        String btnOkTxt = jsonData.asString("btnOkTxt", "");

        String explainTitle = jsonData.asString("explainTitle", "");
        String explainMsg = jsonData.asString("explainMsg", "");
        String explainNegativeBtnText = jsonData.asString("explainNegativeBtnText", "");
        String explainPositiveBtnText = jsonData.asString("explainPositiveBtnText", "");
        String permissions = jsonData.asString("permissions", "");
        // An empty or missing "permissions" value returns before any SDK call and fires nothing.
        // Otherwise both custom dialogs are always requested.
        if ("".equals(permissions)) {
            log("permissions is null");
            return;
        }
        params.put("isHW", "true");
        params.put("needShowCustomExplainDialog", "true");
        params.put("needShowCustomRequestDialog", "true");
        params.put("permissions", permissions);
        params.put("title", title);
        params.put("msg", msg);
        params.put("btnCancelTxt", btnCancelTxt);
        params.put("btnOkTxt", btnOkTxt);
        params.put("explainTitle", explainTitle);
        params.put("explainMsg", explainMsg);
        params.put("explainNegativeBtnText", explainNegativeBtnText);
        params.put("explainPositiveBtnText", explainPositiveBtnText);

        FNSDK.invoke("checkPermissions", params, new FNBack() {

            @Override
            public void onBack(int code, String desc, FNParam params) {
                if (code == 1) {
                    _evtData.reset(EvtCheckPermissions, 1, "");
                    _evtData.fire();
                } else {
                    // On failure the event message is the permissions string the SDK returns. A
                    // failure with null params fires nothing.
                    if (params != null) {
                        String permissions = params.get("permissions");
                        _evtData.reset(EvtCheckPermissions, 0, permissions);
                        _evtData.setPrivate1(code);
                        _evtData.fire();
                    }
                }
            }
        });
    }

    public static void openSdkWebview(String content) {
        log("Open Sdk WebView : " + content);
        ReqData jsonData = ReqData.getData(content);
        FNParam params = new FNParam();
        String url = jsonData.asString("url", "");
        String title = jsonData.asString("title", "");

        params.put("hw_param_url", url);
        params.put("hw_param_title", title);

        //屏幕方向
        params.put("hw_param_orientation", "1");
        // The orientation is fixed at "1". Every callback fires EvtWebview with status 1 whatever
        // the code; codes 101 and 102 add a "msg", and other codes carry only private1.
        FNSDK.invoke("hw_api_openSdkWebview", params, new FNBack() {
            @Override
            public void onBack(int code, String msg, FNParam params) {
                log("OnBack WebView " + Integer.toString(code));
                _evtData.reset(EvtWebview, 1, "");
                _evtData.setPrivate1(code);
                if (code == 101) {
                    _evtData.putString("msg", "webview被关闭");
                } else if (code == 102) {
                    String source_url = params.get("hw_param_source_url");
                    String callback = params.get("hw_param_webview_callback");
                    _evtData.putString("msg", "webview url："
                            + source_url + "，回调结果：" + callback);
                }
                _evtData.fire();
            }
        });
    }

    public static void getCutoutTopSize() {
        log("do get phone cutout top size");
        // API level 28 and later query the cutout size; older levels use the status bar height.
        // Both publish the value as "_top" in EvtCutoutSize.
        if (Build.VERSION.SDK_INT >= 28) {
            getCutoutSize();
        } else {
            getStatusBarHeight();
        }
    }

    private static void getCutoutSize() {
        FNSDK.invoke("getCutoutSize", new FNParam(), new FNBack() {
            @Override
            public void onBack(int stateCode, String tip, FNParam params) {
                // Results are dropped unless hasCutout has already seen stateCode 1, so a direct
                // call to getCutoutTopSize on a device without a cutout fires nothing.
                if (!_hasCutout) {
                    log("No have Cutout !!!");
                    return;
                }
                if (params != null) {
                    log(params.toString());
                    String top_size_str = params.get("height");
                    log("Cutout Top Size: " + top_size_str);
                    _evtData.reset(EvtCutoutSize, 1, "");
                    _evtData.putString("_top", top_size_str);
                    _evtData.fire();
                }
            }
        });
    }

    private static void getStatusBarHeight() {
        FNSDK.invoke("getStatusBarHeight", new FNParam(), new FNBack() {
            @Override
            public void onBack(int stateCode, String tip, FNParam params) {
                if (!_hasCutout) {
                    log("No have Cutout !!!");
                    return;
                }
                if (params != null) {
                    // Reads a different key from getCutoutSize ("statusBarHeight" rather than
                    // "height") but fires the same event shape.
                    String top_size_str = params.get("statusBarHeight");
                    log("StatusBar Top Size: " + top_size_str);
                    _evtData.reset(EvtCutoutSize, 1, "");
                    _evtData.putString("_top", top_size_str);
                    _evtData.fire();
                }
            }
        });
    }

    public static void killProcess() {
        // Ends the current process immediately; no activity lifecycle callbacks run.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static String getFnInfo(String key) {
        Log.e(TAG, "getFnInfo: 初始化状态 " + InitStatus + "  idName:" + key);
        // Maps the game's key names to FNInfo lookups; for example "fncid" reads the FNInfo value
        // "cid". Any other key returns an empty string.
        if (key.equals("fncid")) { //fncid
            return FNInfo.getValue("cid");
        } else if (key.equals("fnpid")) { // fnpid
            return FNInfo.getFNPid();
        } else if (key.equals("fnRawpid")) { // fnRawpid
            return FNInfo.getRawFNPid();
        } else if (key.equals("fngid")) { // fngid
            return FNInfo.getFNGid();
        } else if (key.equals("hwDeviceId")) { // hwDeviceId
            String id = FNInfo.getValue("hwDeviceId");
            Log.e(TAG, "deviceId: " + id);
            return id;
        }
        return "";
    }

    // 权限查询
    // 返回值 PackageManager.PERMISSION_DENIED / PackageManager.PERMISSION_GRANTED
    public static int hasPermission(String permission) {
        // The check runs against UnityPlayer.currentActivity and yields 0 when granted and -1 when
        // denied.
        return ContextCompat.checkSelfPermission(UnityPlayer.currentActivity, permission);
    }

    // 请求权限
    // 参数 JSON Code: RequestCode Permission:权限名
    public static void requestPermission(String param) {
        log("requestPermission " + param);
        ReqData jsonData = ReqData.getData(param);
        // Code defaults to 100. A missing Permission returns without making a request.
        int requestCode = jsonData.asInt("Code", 100);
        String permission = jsonData.asString("Permission", null);
        if (permission == null) {
            return;
        }
        // Only one permission is requested per call, which matches onPermissionResult reporting
        // only the first entry.
        ActivityCompat.requestPermissions(UnityPlayer.currentActivity, new String[]{permission}, requestCode);
    }

    // Android Version
    public static int getOsVersion(String param) {
        // param is ignored.
        return android.os.Build.VERSION.SDK_INT;
    }

    // 请求权限结果
    public static void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        log("onPermissionResult " + permissions.length);
        // An empty permissions array fires nothing. Otherwise only the first permission and its
        // result are published under event id 5000, with keys Code, Permission and Result.
        if (permissions.length == 0) {
            return;
        }
        log("requestCode " + requestCode + " ,Permission " + permissions[0] + " ,Result " + grantResults[0]);
        _evtData.reset(5000);
        _evtData.putInt("Code", requestCode);
        _evtData.putString("Permission", permissions[0]);
        _evtData.putInt("Result", grantResults[0]);
        _evtData.fire();
    }

    public static void onTLogInit(String content) {
        log("onTLogInit " + content);
        // Empty content or invalid JSON fires no event. Missing gameTag or gamePlat are sent as
        // empty strings through optString, and status is 1 only for code 1, with the SDK message
        // passed through.
        if (TextUtils.isEmpty(content)) return;
        try {
            JSONObject json = new JSONObject(content);
            FNParam params = new FNParam();
            params.put("tlogGameTag", json.optString("gameTag"));
            params.put("tlogGamePlat", json.optString("gamePlat"));
            FNSDK.invoke("initLogCustomEvent", params, new FNBack() {
                @Override
                public void onBack(int code, String msg, FNParam param) {
                    if (code == 1) {
                        _evtData.reset(EvtTLogInit, 1, msg);
                    } else {
                        _evtData.reset(EvtTLogInit, 0, msg);
                    }
                    _evtData.fire();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void onTLogEvent(String content) {
        log("onTLogEvent " + content);
        // Same flow as onTLogInit for a single eventName, answered with EvtTLogEvent.
        if (TextUtils.isEmpty(content)) return;
        try {
            JSONObject json = new JSONObject(content);
            FNParam params = new FNParam();
            params.put("eventName", json.optString("eventName"));
            FNSDK.invoke("tlogEvent", params, new FNBack() {
                @Override
                public void onBack(int code, String msg, FNParam param) {
                    if (code == 1) {
                        _evtData.reset(EvtTLogEvent, 1, msg);
                    } else {
                        _evtData.reset(EvtTLogEvent, 0, msg);
                    }
                    _evtData.fire();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static String getLanguage(String content) {
        // content is ignored; the SDK language result is wrapped in a JSONObject and returned as
        // JSON text.
        JSONObject res = new JSONObject(NSdk.getInstance().getLanguage(UnityPlayer.currentActivity));
        return res.toString();
    }

    public static void initDataInfo(String data) {
        final HashMap<String, String> info = new HashMap<>();
        try {
            // Missing keys become empty strings through optString. Invalid JSON is caught, and the
            // map, possibly empty, is still passed to the SDK.
            JSONObject dataJson = new JSONObject(data);
            info.put("appId", dataJson.optString("appId"));
            info.put("gameClientVersion", dataJson.optString("gameClientVersion"));
            info.put("serverUrl", dataJson.optString("serverUrl"));
            info.put("imei", dataJson.optString("imei"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        NSdk.getInstance().initDataInfo(UnityPlayer.currentActivity, info);
    }

    public static int getSequence() {
        return NSdk.getInstance().getNSSystemManager(UnityPlayer.currentActivity).getNetSequence();
    }

    private static void fireInitEvent(int rt, int code) {
        // reset always writes status 1, so setStatus(rt) must follow it to carry the real outcome.
        // For example, fireInitEvent(0, 11) fires status 0 with private1 11, plus channel and
        // sdkVersion.
        _evtData.reset(EvtInit, 1, "");
        _evtData.setStatus(rt);
        _evtData.setPrivate1(code);
        _evtData.putString("channel", getChannel());
        _evtData.putString("sdkVersion", getSdkVersion());
        _evtData.fire();
    }

    /**
     * Decodes with Base64.DEFAULT, runs rc4 with the UTF-8 bytes of secretKey, and reads the
     * result as UTF-8. Any exception, such as malformed Base64, a null key, or an empty key whose
     * index modulo throws ArithmeticException in rc4, returns an empty string.
     */
    public static String decrypt(String data, String secretKey) {
        byte[] decrypt;
        try {
            byte[] key = secretKey.getBytes(StandardCharsets.UTF_8);
            decrypt = Base64.decode(data, Base64.DEFAULT);
            decrypt = rc4(decrypt, key);
            return new String(decrypt, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * RC4 keystream XOR. Because XOR undoes itself, the same call both encrypts and decrypts. The
     * output has the same length as source, and neither input array is modified.
     */
    private static byte[] rc4(byte[] source, byte[] secretKey) {

        int[] keyBox = new int[256];
        for (int i = 0; i < keyBox.length; i++) {
            keyBox[i] = i;
        }

        int j = 0;
        // Key scheduling repeats key bytes cyclically through i % length, and & 0xff turns a
        // signed byte into 0..255. For example, byte -128 gives 128, so with i 0, j 0 and
        // keyBox[0] 0, j becomes 128 and entries 0 and 128 swap.
        for (int i = 0; i < 256; i++) {
            int tmp = keyBox[i];
            j = (j + tmp + (secretKey[i % secretKey.length] & 0xff)) % 256;
            keyBox[i] = keyBox[j];
            keyBox[j] = tmp;
        }

        byte[] rtn = new byte[source.length];

        int x = 0;
        int y = 0;
        for (int i = 0; i < source.length; i++) {
            // x advances before it is used, so the first output byte draws on keyBox[1]; x wraps
            // from 255 back to 0.
            x += 1;
            x %= 256;

            int tmp = keyBox[x];
            y = (y + tmp) % 256;
            keyBox[x] = keyBox[y];
            keyBox[y] = tmp;

            // After the swap keyBox[y] holds the old keyBox[x] (tmp), so t is the sum of the two
            // swapped entries mod 256. For example, 200 + 100 = 300 gives t 44.
            int t = (keyBox[x] + tmp) % 256;
            rtn[i] = (byte) (source[i] ^ keyBox[t]);
        }
        return rtn;
    }

    public static String getIMEI() {
        String IMEI = "";
        Context myContext = UnityPlayer.currentActivity;
        // The value is cached under "Imei" and computed only when the cache is empty. Whatever is
        // computed is stored, so later calls return the same string.
        SharedPreferences share = myContext.getSharedPreferences("yhsdk_sharepren_info",
                android.content.Context.MODE_PRIVATE);
        IMEI = share.getString("Imei", "");
        if (IMEI == null || IMEI.equals("")) {
            // Any result other than PERMISSION_DENIED counts as granted.
            boolean isPermissionExist = myContext.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_DENIED;
            if (!isPermissionExist) {
                //添加默认IMEI
                Date mDate = new Date(System.currentTimeMillis());
                SimpleDateFormat mFormatter = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US);
                Random mRand = new Random();
                // The fallback id is "autoimei" followed by a 17-digit timestamp and an unpadded
                // random 0..99, giving 26 or 27 characters in all.
                IMEI = "autoimei";
                IMEI += mFormatter.format(mDate).toString() + String.valueOf(mRand.nextInt(100));
                Log.e("Unity    Imie 2", IMEI);
            } else {
                TelephonyManager tm = (TelephonyManager) myContext.getSystemService(Context.TELEPHONY_SERVICE);
                try {
                    // getDeviceId may throw or return null; both lead to the same timestamp
                    // fallback below.
                    IMEI = tm.getDeviceId();
                } catch (Exception e) {
                    IMEI = null;
                }
                if (IMEI == null || "".equals(IMEI)) {
                    //添加默认IMEI
                    Date mDate = new Date(System.currentTimeMillis());
                    SimpleDateFormat mFormatter = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US);
                    Random mRand = new Random();
                    IMEI = "autoimei";
                    IMEI += mFormatter.format(mDate).toString() + String.valueOf(mRand.nextInt(100));
                }
            }
            SharedPreferences.Editor editor = share.edit();
            editor.putString("Imei", IMEI);
            // commit writes synchronously, so the value is stored before this method returns.
            editor.commit();
        }
        return IMEI;

    }

    public static String getIntentData() {
        // Returns null until setIntentJson has stored a value.
        return intentJson;
    }

    public static void setIntentJson(String intent) {
        intentJson = intent;
    }

    public static void getPurchaseState(String jsonStr) {
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            FNParam params = new FNParam();
            // Two request keys are sent with empty values next to roleLevel. On code 1 with a
            // non-null result, only hw_param_show_pmt_pp is read back.
            params.put("hw_param_show_pmt_pp", "");
            params.put("hw_param_roleLevel", jsonObj.optString("roleLevel"));
            params.put("hw_param_show_rns_entry", "");
            FNSDK.invoke("hw_api_getSdkConfig", params, new FNBack() {
                @Override
                public void onBack(int code, String msg, FNParam param) {
                    if (code == 1) {
                        if (param != null) {
                            String pmtState = param.get("hw_param_show_pmt_pp");
                            _evtData.reset(EvtPurchaseState, 1, msg);
                            _evtData.putString("hw_param_show_pmt_pp", pmtState);
                        } else {
                            // Code 1 with a null result still fails, with status 0 and the message
                            // "data == null". Invalid input JSON is caught and fires nothing.
                            _evtData.reset(EvtPurchaseState, 0, "data == null");
                        }
                    } else {
                        _evtData.reset(EvtPurchaseState, 0, msg);
                    }
                    _evtData.fire();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openPurchase(String jsonStr) {
        try {
            // Invalid JSON is caught before the invoke, so nothing opens. Missing keys are sent as
            // empty strings.
            JSONObject jsonObj = new JSONObject(jsonStr);
            FNParam params = new FNParam();
            params.put("hw_param_areaId", jsonObj.optString("areaId"));
            params.put("hw_param_serverId", jsonObj.optString("serverId"));
            params.put("hw_param_roleId", jsonObj.optString("roleId"));
            FNSDK.invoke("hw_api_open_cz_website", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getSdkType() {
        return 10;
    }

}
