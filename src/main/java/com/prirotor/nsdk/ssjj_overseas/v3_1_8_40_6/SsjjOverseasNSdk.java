/*
 * Adapts the host game SDK's channel interface to the FNSDK facade. Each host call becomes an
 * FNParam bag passed to a named FNSDK.invoke, and each FNBack result is turned into the host's
 * numeric callback codes on nsdk. init must run first, because it registers the one login-state
 * listener that reports every login, logout and account-switch result. Shared mutable state is the
 * inherited state field, the switchingAccount flag linking accountSwitch to that listener's logout
 * branch, and payParam, built by startPay and reused by the delivery report in commonEvent.
 * Activity lifecycle calls are forwarded to FNSDK, most only when isSupport reports the function.
 */
package com.prirotor.nsdk.ssjj_overseas.v3_1_8_40_6;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.lanvelor.fnsdk.core.FNInfo;
import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.lib.sdk.FNBack;
import com.lanvelor.fnsdk.lib.sdk.FNCode;
import com.lanvelor.fnsdk.lib.sdk.FNParam;
import com.lanvelor.fnsdk.lib.sdk.FNSDK;
import com.tordetix.nsdk.CommonEvent;
import com.tordetix.nsdk.NSLogType;
import com.tordetix.nsdk.SDKState;
import com.tordetix.nsdk.channel.AbstractChannelSdk;
import com.tordetix.nsdk.channel.ActivityLifecycleListener;
import com.tordetix.nsdk.channel.ChannelExtComponent;
import com.tordetix.nsdk.bean.NSAntiAddictRet;
import com.tordetix.nsdk.bean.NSLoginResult;
import com.tordetix.nsdk.bean.NSPayInfo;
import com.tordetix.nsdk.bean.NSRealNameInfo;
import com.tordetix.nsdk.bean.NSRoleInfo;
import com.tordetix.nsdk.tool.NSdkLogger;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Plugs into the host through AbstractChannelSdk and also receives activity lifecycle events so
 * FNSDK sees them. Host-facing results never come back as return values; they arrive later through
 * nsdk callbacks fired from FNBack handlers.
 */
public class SsjjOverseasNSdk extends AbstractChannelSdk implements ActivityLifecycleListener {

    /**
     * Parameters of the most recent startPay call. The field stays null until the first payment
     * and is overwritten by each later one, so the DELIVER_FINISH_LOG report attaches whichever
     * order was started last.
     */
    private FNParam payParam;

    private final String logTag = "NSdkOverseas";

    public SsjjOverseasNSdk() {
    }

    @Override
    public void init(Activity activity, Map<String, String> productConfig, Bundle extraConfig) {
        // The start event is logged before FNSDK.init is called; the success and failure events
        // are logged from the init callback.
        customLog("sdk_init_start");
        // Initing holds until the init callback sets Inited (host code 10) or resets the state to
        // Default (host code 11).
        state = SDKState.Initing;

        FNParam param = new FNParam();
        param.putObj("activity", activity);

        FNSDK.init(param, new FNBack() {

            @Override
            public void onBack(int code, String msg, FNParam param) {
                // Only code 1 counts as success. Every other code, not just one specific failure
                // value, is reported as failure.
                if (code == 1) {
                    customLog("sdk_init_succ");
                    state = SDKState.Inited;
                    nsdk.onInitCallback(10, "Init successful", state);
                } else {
                    customLog("sdk_init_fail");
                    state = SDKState.Default;
                    nsdk.onInitCallback(11, "Init failed", state);
                }
            }
        });

        // Registered right after init is requested, not inside its callback, so this one handler
        // receives every later login, logout and switch result. login, logout and accountSwitch
        // only start actions and rely on this handler to report back.
        FNSDK.invoke("setCallbackLoginState", new FNParam(), new FNBack() {
            @Override
            public void onBack(int code, String msg, FNParam fnParam) {
                // Codes map to host callbacks as follows: 1 login ok (20), -1 failed (21), -2
                // cancelled (22), 5 logout ok, 6 logout failed (61), and 3 switched account (60,
                // then 20). Any other code is only logged.
                switch (code) {
                    case 1:
                        Log.i(logTag, "登录成功");
                        state = SDKState.Logined;
                        String uid = fnParam.get("uid");
                        String name = fnParam.get("name");
                        String pwd = fnParam.get("ext");
                        // The ext value fills the second NSLoginResult field and the third field
                        // is null.
                        nsdk.onLoginCallback(20, new NSLoginResult(uid, pwd, null, "Login successful", true), state);
                        break;
                    case -1:
                        Log.i(logTag, "登录失败");
                        // A failed or cancelled login leaves the SDK initialised but not logged
                        // in.
                        state = SDKState.Inited;
                        nsdk.onLoginCallback(21, new NSLoginResult("", "", "", "Login failed", false), state);
                        break;
                    case -2:
                        Log.i(logTag, "登录取消");
                        state = SDKState.Inited;
                        nsdk.onLoginCallback(22, new NSLoginResult("", "", "", "Login cancel", false), state);
                        break;
                    case 5:
                        Log.i(logTag, "onBack: 注销成功" + switchingAccount);
                        // When the logout came from accountSwitch, the login UI is reopened and no
                        // switch callback is sent here; the new login's result later arrives
                        // through case 1 as a plain 20. A logout started by logout() finds the
                        // flag false and is reported to the host as a successful switch (60). This
                        // branch never changes state.
                        if (switchingAccount) {
                            FNSDK.invoke("login");
                            // Cleared right after login is reopened, so a later plain logout is
                            // not treated as part of a switch.
                            switchingAccount = false;
                        } else {
                            nsdk.onAccountSwitchCallBack(60, "Switch Account successful");
                        }
                        break;
                    case 6:
                        Log.i(logTag, "注销失败");
                        nsdk.onAccountSwitchCallBack(61, "Switch Account failed");
                        break;
                    case 3:

                        Log.i(logTag, "切换账号成功");
                        state = SDKState.Logined;
                        String switchedUid = fnParam.get("uid");
                        String switchedExt = fnParam.get("ext");
                        // A native switch reports both events, the switch first and then a login
                        // with the new uid and ext. The host receives the new credentials without
                        // a separate login call.
                        nsdk.onAccountSwitchCallBack(60, "Switch Account successful");

                        nsdk.onLoginCallback(20, new NSLoginResult(switchedUid, switchedExt, null, "Login successful", true), state);

                        break;
                    default:
                        Log.i(logTag, "default");
                        break;
                }
            }
        });
    }

    @Override
    public void login(Activity activity) {
        FNParam param = new FNParam();
        // An analytics event is recorded before the login UI opens. The result comes back through
        // the listener registered in init, so init must already have run.
        param.put("event", "mrtgd");
        param.put("eventname", "nsdk_plugin_login_start");
        param.put("eventvalue", "");

        FNSDK.invoke("logCustomEvent", param);

        FNSDK.invoke("login");

    }

    /**
     * Set only by accountSwitch on its logout fallback, and cleared by the logout-success branch
     * of the login-state listener.
     */
    boolean switchingAccount = false;

    @Override
    public void accountSwitch(Activity activity) {
        // Prefers the native switch, whose result arrives as case 3. Otherwise it falls back to
        // logout followed by a fresh login. If neither function is supported, nothing is invoked
        // and the host gets no callback.
        boolean isSupport = FNSDK.isSupport("switchUser");
        if (isSupport) {
            Log.i(logTag, "accountSwitch: 切换账号");
            FNSDK.invoke("switchUser");
        } else {

            boolean isSupport2 = FNSDK.isSupport("logout");

            if (isSupport2) {
                Log.i(logTag, "accountSwitch: 注销账号");
                // The flag is set before logout is invoked, so it is already true when the
                // logout-success branch reads it, even if that callback runs synchronously.
                switchingAccount = true;
                FNSDK.invoke("logout");
            }

        }

    }

    @Override
    public void logout(Activity activity) {
        // An unsupported logout is skipped with no host callback. A successful one arrives as case
        // 5 with the flag false.
        boolean isSupport = FNSDK.isSupport("logout");
        if (isSupport) {
            FNSDK.invoke("logout");
        }
    }

    @Override
    protected void startPay(Activity activity, NSPayInfo payInfo, String customOrderId, String callbackMsg) {
        // Rebuilt on every payment and kept in the field for the later delivery report.
        payParam = new FNParam();

        // The host price is in hundredths and is sent as a decimal string: 600 becomes "6.0" and
        // 199 becomes "1.99".
        payParam.put("price", (payInfo.price / 100d) + "");
        payParam.put("productId", payInfo.productId);
        payParam.put("productName", payInfo.productName);
        payParam.put("productDesc", payInfo.productDesc);
        payParam.put("productCount", payInfo.buyNum + "");
        payParam.put("rate", payInfo.ratio + "");
        payParam.put("coinName", payInfo.coinName);
        payParam.put("callbackInfo", customOrderId);
        String uidPay = payInfo.uid;
        // A uid with a prefix is cut to the piece after the first underscore. "12_3456" becomes
        // "3456", and "a_b_c" becomes "b" because only index 1 of the split is kept. A uid with no
        // underscore is sent unchanged. A null uid throws NullPointerException, and "12_" splits
        // to one element and throws ArrayIndexOutOfBoundsException.
        if (payInfo.uid.contains("_")) {
            uidPay = payInfo.uid.split("_")[1];
        }
        payParam.put("uid", uidPay);
        payParam.put("serverId", payInfo.serverId);
        payParam.put("roleId", payInfo.roleId);
        payParam.put("roleName", payInfo.roleName);
        payParam.put("roleLevel", payInfo.roleLevel + "");
        FNSDK.invoke("pay", payParam, new FNBack() {

            @Override
            public void onBack(int code, String msg, FNParam nsdkParam) {
                // Success is judged by FNCode.isSucc rather than a literal 1. The FNSDK message is
                // forwarded unchanged with host code 30 or 31, and neither state nor payParam is
                // touched.
                if (FNCode.isSucc(code)) {
                    nsdk.onPayCallback(30, msg);
                } else {
                    nsdk.onPayCallback(31, msg);
                }

            }
        });
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Forwarded unconditionally, as are pause, resume, stop, destroy, start, restart and
        // new-intent below. The remaining hooks are forwarded only when isSupport reports the
        // function.
        FNSDK.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed(Activity activity) {
        // When the function is unsupported, the back press is neither forwarded nor handled here.
        boolean isSupport = FNSDK.isSupport("onBackPressed");
        if (isSupport) {
            FNSDK.invoke("onBackPressed");
        }
    }

    @Override
    public void onPause(Activity activity) {
        FNSDK.onPause();
    }

    @Override
    public void onResume(Activity activity) {
        FNSDK.onResume();
    }

    @Override
    public void onStop(Activity activity) {
        FNSDK.onStop();
    }

    @Override
    public void onDestroy(Activity activity) {
        FNSDK.onDestroy();
    }

    @Override
    public void onStart(Activity activity) {
        FNSDK.onStart();
    }

    @Override
    public void onRestart(Activity activity) {
        FNSDK.onRestart();
    }

    @Override
    public void onNewIntent(Activity activity, Intent data) {
        FNSDK.onNewIntent(data);
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        boolean isSupport = FNSDK.isSupport("onConfigurationChanged");
        if (isSupport) {
            FNParam param = new FNParam();
            param.putObj("configuration", newConfig);
            FNSDK.invoke("onConfigurationChanged", param);
        }
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
        boolean isSupport = FNSDK.isSupport("onSaveInstanceState");
        if (isSupport) {
            FNParam param = new FNParam();
            param.putObj("bundle", outState);
            FNSDK.invoke("onSaveInstanceState", param);
        }
    }

    @Override
    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
        boolean isSupport = FNSDK.isSupport("onRestoreInstanceState");
        if (isSupport) {
            FNParam param = new FNParam();
            param.putObj("bundle", savedInstanceState);
            FNSDK.invoke("onRestoreInstanceState", param);
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        boolean isSupport = FNSDK.isSupport("onRequestPermissionsResult");
        if (isSupport) {
            FNParam param = new FNParam();
            // requestCode is converted to a string, while both arrays are stored as objects with
            // putObj. The callback is null, so no response is read.
            param.put("requestCode", requestCode + "");
            param.putObj("permissions", permissions);
            param.putObj("grantResults", grantResults);
            FNSDK.invoke("onRequestPermissionsResult", param, null);
        }
    }

    @Override
    public void onAttachedToWindow(Activity activity) {
        log.error("onAttachedToWindow :: isSurportFunc判断语句前");
        // Unlike the other hooks, this one goes through the SsjjFNSDK instance and passes the
        // activity explicitly, with null parameters and a null callback.
        if (SsjjFNSDK.getInstance().isSurportFunc("onAttachedToWindow")) {
            log.error("onAttachedToWindow :: true判断成功");
            SsjjFNSDK.getInstance().invoke(activity, "onAttachedToWindow", null, null);
        }

    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        boolean onWindowFocusChanged = FNSDK.isSupport("onWindowFocusChanged");
        if (onWindowFocusChanged) {
            FNParam param = new FNParam();
            // The boolean is boxed and stored with putObj rather than converted to a string.
            param.putObj("hasFocus", hasFocus);
            FNSDK.invoke("onWindowFocusChanged", param);
        }
    }

    @Override
    public ChannelExtComponent getNSExtComponent() {
        // Each call creates a new component and replaces the stored extComponent.
        extComponent = new ChannelExtComponent() {
            @Override
            public void submitLoginGameRole(final Activity activity, final NSRoleInfo info) {
                try {
                    // Roles with an empty or null dataType are skipped. Any exception from the
                    // report, such as a null uid for dataType 1, is caught and only logged, so it
                    // does not propagate to the host.
                    if (!TextUtils.isEmpty(info.dataType)) {
                        submitGameRoleInfo(activity, info);
                    }
                } catch (Exception e) {
                    SsjjOverseasNSdk.this.log.warnOnly("roleinfo error" + e.getMessage());
                    return;
                }

            }
        };
        return extComponent;
    }

    void submitGameRoleInfo(final Activity activity, NSRoleInfo info) {
        log.infoRouted("----submitGameRoleInfo----" + info.dataType);
        // dataType selects the report: 0 server selection, 1 entering the game, 2 role creation, 3
        // level change. Any other value sends nothing.
        if ("0".equals(info.dataType)) {
            FNParam param = new FNParam();
            param.put("userName", info.userName);
            param.put("roleId", info.roleId);
            param.put("roleLevel", info.roleLevel);
            // The host's zoneId is sent as serverId here and in the later branches, and zoneName
            // is sent as serverName.
            param.put("serverId", info.zoneId);

            FNSDK.invoke("logSelectServer", param);

        } else if ("1".equals(info.dataType)) {
            String uidEnterGame = info.uid;
            // Same prefix stripping as in startPay: "7_900" becomes "900".
            if (info.uid.contains("_")) {
                uidEnterGame = info.uid.split("_")[1];
            }
            FNParam roleLoginLogParam = new FNParam();
            roleLoginLogParam.put("hw_param_log_roleName", info.roleName);
            roleLoginLogParam.put("hw_param_log_roleId", info.roleId);
            // The role-login record goes out before the enter-game event. Type 2 sends the same
            // record after its creation event.
            FNSDK.invoke("hw_api_logRoleLoginLog", roleLoginLogParam);
            // 进入游戏（登录后选择区服）
            FNParam enterGameParam = new FNParam();
            enterGameParam.put("uid", uidEnterGame);
            enterGameParam.put("roleId", info.roleId);
            enterGameParam.put("roleName", info.roleName);
            enterGameParam.put("roleLevel", info.roleLevel);
            enterGameParam.put("serverId", info.zoneId);
            enterGameParam.put("serverName", info.zoneName);
            FNSDK.invoke("logEnterGame", enterGameParam);

        } else if ("2".equals(info.dataType)) {
            FNParam createRoleParam = new FNParam();
            createRoleParam.put("roleId", info.roleId);
            createRoleParam.put("roleName", info.roleName);
            createRoleParam.put("serverId", info.zoneId);
            createRoleParam.put("serverName", info.zoneName);
            FNSDK.invoke("logCreateRole", createRoleParam);

            FNParam roleLoginLogParam = new FNParam();
            roleLoginLogParam.put("hw_param_log_roleName", info.roleName);
            roleLoginLogParam.put("hw_param_log_roleId", info.roleId);
            FNSDK.invoke("hw_api_logRoleLoginLog", roleLoginLogParam);

        } else if ("3".equals(info.dataType)) {
            // Level reports carry only the level and server, with no role id.
            FNParam roleLevelParam = new FNParam();
            roleLevelParam.put("roleLevel", info.roleLevel);
            roleLevelParam.put("serverId", info.zoneId);
            FNSDK.invoke("logRoleLevel", roleLevelParam);
        }
    }

    @Override
    public void reportEvent(Activity activity, String eventName, NSLogType logType, boolean necessaryForRoll, int necessaryParamIdx) {

    }

    public void setAntiAddictGameStart() {

    }

    public void setAntiAddictGameEnd() {

    }

    @Override
    public void exit(final Activity activity) {
        // An empty parameter bag is passed; what happens next depends on the code the exit dialog
        // returns.
        FNParam param = new FNParam();
        FNSDK.invoke("showExitDialog", param, new FNBack() {
            @Override
            public void onBack(int code, String msg, FNParam data) {
                // Code 1 releases FNSDK before ending the process, -2 reports a cancel (51), and
                // any other code sends no callback.
                switch (code) {
                    case 1://点击退出走这里
                        // 退出应用
                        FNSDK.invoke("release", new FNParam(), new FNBack() {
                            @Override
                            public void onBack(int i, String s, FNParam fnParam) {
                                // The host is notified of the exit (50) before the activity
                                // finishes and the process is killed. Nothing runs after
                                // killProcess, so this order is what lets the callback run.
                                nsdk.onExitCallBack(50, null);
                                activity.finish();
                                android.os.Process.killProcess(android.os.Process.myPid());
                            }
                        });

                        break;
                    case -2://取消退出
                        nsdk.onExitCallBack(51, null);
                        break;
                }
            }
        });
    }

    @Override
    public void reportAntiAddictExecute(NSAntiAddictRet antiResult, long executeTime) {

    }

    @Override
    public void commonEvent(Activity activity, CommonEvent eventName, HashMap<String, Object> param) {
        NSdkLogger.getInstance().error("===hash==" + param);
        // Events are matched by enum identity, and an event with no branch is ignored. Branches
        // that call a helper answer later through onCommonEventCallback, with 0 for success and 1
        // for failure, most with a msg entry. The purely logging branches send no callback.
        if (eventName == CommonEvent.LOGIN_FINISH_LOG) {//登陆成功上报
            FNParam pamr = new FNParam();
            // Each required key is read through Objects.requireNonNull, so a missing uid or
            // userName throws NullPointerException to the caller instead of sending an incomplete
            // report. The uid prefix is stripped as in startPay.
            String uid = Objects.requireNonNull(param.get("uid")).toString();
            if (uid.contains("_")) {
                uid = uid.split("_")[1];
            }
            NSdkLogger.getInstance().error("===hash uid==" + uid);
            pamr.put("uid", uid);
            pamr.put("userName", Objects.requireNonNull(param.get("userName")).toString());
            FNSDK.invoke("logLoginFinish", pamr);
        } else if (eventName == CommonEvent.DELIVER_FINISH_LOG) {//支付成功上报
            FNParam fnParam = new FNParam();
            // Attaches the FNParam saved by the latest startPay; if no payment was started in this
            // process, the field is still null. amount and orderid are required keys.
            fnParam.putObj("param_pay_productinfo", payParam);
            fnParam.put("param_pay_money", Objects.requireNonNull(param.get("amount")).toString());
            fnParam.put("param_pay_orderid", Objects.requireNonNull(param.get("orderid")).toString());
            FNSDK.invoke("func_logPayFinish", fnParam);
        } else if (eventName == CommonEvent.BIND_TEMP_ACCOUNT) {//游客转正式账号接口
            bindTempAccount();
        } else if (eventName == CommonEvent.CAMERA_EVENT) {//打开相机拍照
            takeCamera(activity, param);
        } else if (eventName == CommonEvent.PICK_IMAGE_EVENT) {//获取用户本地图片
            pickLocalImage();
        } else if (eventName == CommonEvent.CROP_IMAGE_EVENT) {//裁剪用户本地图片
            cropImage(activity, param);
        } else if (eventName == CommonEvent.UPLOAD_IMAGE_EVENT) {//上传图片
            uploadImage(activity, param);
        } else if (eventName == CommonEvent.SET_LANGUAGE_EVENT) {//切换语言
            setLanguageType(activity, param);
        } else if (eventName == CommonEvent.TRANSLATE_CONTENT_EVENT) {//翻译接口
            translateContent(activity, param);
        } else if (eventName == CommonEvent.STORE_PRAISE_GUIDE) {//跳转系统评分界面
            storePraiseGuide(activity, param);
        } else if (eventName == CommonEvent.PURCHASE_PRODUCT_CURRENCY) {//获取门店商品币种
            getCurrencyType(activity, param);
        } else if (eventName == CommonEvent.FIRE_BASE_TOKEN) {//获取firebaseToken
            getFirebaseToken();
        } else if (eventName == CommonEvent.AF_LOG) {
            FNParam fnParam = new FNParam();
            // AF_LOG and GUIDE_EVENT only forward required keys under FNSDK's names. Missing keys
            // throw as above, and no result is returned.
            fnParam.put("hw_param_logEventName", Objects.requireNonNull(param.get("contentEvent")).toString());
            FNSDK.invoke("hw_api_logEventLog", fnParam);
        } else if (eventName == CommonEvent.GUIDE_EVENT) {
            FNParam fnParam = new FNParam();
            fnParam.put("event", Objects.requireNonNull(param.get("event")).toString());
            fnParam.put("event_value", Objects.requireNonNull(param.get("eventValue")).toString());
            FNSDK.invoke("logGameEvent", fnParam);
        } else if (eventName == CommonEvent.GET_OVERSEAS_IP) {
            getOverseasIP();
        } else if (eventName == CommonEvent.GET_DEVICE_INFO) {
            getDeviceInfo();
        } else if (eventName == CommonEvent.CUSTOM_LOG) {
            // Reuses customLog, so the event goes out with an empty eventvalue.
            customLog(Objects.requireNonNull(param.get("eventName")).toString());
        } else if (eventName == CommonEvent.T_LOG) {
            FNParam fnParam = new FNParam();
            fnParam.put("eventName", Objects.requireNonNull(param.get("eventName")).toString());
            // The callback is empty, so the host gets no result for this event.
            FNSDK.invoke("tlogEvent", fnParam, new FNBack() {
                @Override
                public void onBack(int code, String msg, FNParam fnParam) {

                }
            });
        }
    }

    @Override
    public void queryChannelRealNameStatus(Activity activity, NSRealNameInfo eventName) {

    }

    private void getFirebaseToken() {
        FNSDK.invoke("hw_api_getFirebaseToken", new FNParam(), new FNBack() {
            @Override
            public void onBack(int i, String msg, FNParam param) {
                // This callback, like every hw_api helper below except the currency lookup, passes
                // the raw code through specialApiCodeToFNCode before testing for 1.
                int code = specialApiCodeToFNCode(i);
                HashMap<String, Object> map = new HashMap<>();
                if (code == 1) {
                    // The token is copied from the callback parameters. On failure the map carries
                    // only msg.
                    map.put("firebaseToken", param.get("hw_param_firebaseToken"));
                    map.put("msg", "获取成功");
                    nsdk.onCommonEventCallback(0, map);
                } else {
                    map.put("msg", "获取失败");
                    nsdk.onCommonEventCallback(1, map);
                }
            }
        });
    }

    private void getCurrencyType(Activity activity, HashMap<String, Object> param) {
        FNParam fnParam = new FNParam();
        // The product id key is required; if it is absent, the call throws before FNSDK is
        // invoked.
        fnParam.put("hw_param_product_id", Objects.requireNonNull(param.get("google_product_id")).toString());
        FNSDK.invoke("hw_api_getPurchaseProductCurrencyCode", fnParam, new FNBack() {
            @Override
            public void onBack(int code, String msg, FNParam fnParam) {
                HashMap<String, Object> map = new HashMap<>();
                // Unlike the other hw_api helpers, the raw code is compared with 1 directly,
                // without specialApiCodeToFNCode.
                if (code == 1) {
                    map.put("currencyCode", fnParam.get("hw_param_product_currency_code"));
                    map.put("msg", "获取币种成功");
                    nsdk.onCommonEventCallback(0, map);
                } else {
                    map.put("msg", "获取币种失败");
                    nsdk.onCommonEventCallback(1, map);
                }
            }
        });

    }

    private void storePraiseGuide(Activity activity, HashMap<String, Object> param) {
        FNSDK.invoke("hw_api_storePraiseGuide", new FNParam(), new FNBack() {
            @Override
            public void onBack(int i, String msg, FNParam fnParam) {
                int code = specialApiCodeToFNCode(i);
                HashMap<String, Object> map = new HashMap<>();
                if (code == 1) {
                    map.put("msg", "跳转成功");
                    nsdk.onCommonEventCallback(0, map);
                } else {
                    map.put("msg", "跳转失败");
                    nsdk.onCommonEventCallback(1, map);
                }
            }
        });
    }

    private void translateContent(Activity activity, HashMap<String, Object> param) {
        FNParam fnParam = new FNParam();
        fnParam.put("hw_param_translate_content", Objects.requireNonNull(param.get("content")).toString());
        fnParam.put("hw_param_translate_target", Objects.requireNonNull(param.get("target")).toString());

        FNSDK.invoke("hw_api_translateContent", fnParam, new FNBack() {

            @Override
            public void onBack(int code_result, String msg_result, FNParam param_result) {
                int code = specialApiCodeToFNCode(code_result);
                HashMap<String, Object> map = new HashMap<>();
                if (code == 1) {
                    // The translated text is taken from the message argument, not from the result
                    // parameters. On failure, content is sent as an empty string.
                    map.put("content", msg_result);
                    map.put("msg", "翻译成功");
                    nsdk.onCommonEventCallback(0, map);
                } else {
                    map.put("content", "");
                    map.put("msg", "翻译失败");
                    nsdk.onCommonEventCallback(1, map);
                }


            }
        });
    }

    private void setLanguageType(Activity activity, HashMap<String, Object> param) {
        FNParam fnParam = new FNParam();
        // languageType is read with a plain toString, so a missing key also throws
        // NullPointerException, only without requireNonNull.
        fnParam.put("hw_param_language_type", param.get("languageType").toString());
        FNSDK.invoke("hw_api_selectLanguage", fnParam, new FNBack() {
            @Override
            public void onBack(int i, String msg, FNParam fnParam) {
                int code = specialApiCodeToFNCode(i);
                HashMap<String, Object> map = new HashMap<>();
                if (code == 1) {
                    map.put("msg", "切换语言成功");
                    nsdk.onCommonEventCallback(0, map);
                } else {
                    map.put("msg", "切换语言失败");
                    nsdk.onCommonEventCallback(1, map);
                }
            }
        });
    }

    private void uploadImage(Activity activity, HashMap<String, Object> param) {
        Log.i("NSdk", "uploadImage: 上传图片");
        FNParam fnParam = new FNParam();
        fnParam.put("hw_param_imagePath", Objects.requireNonNull(param.get("imagePath")).toString());
        fnParam.put("hw_param_imageIsCompress", Objects.requireNonNull(param.get("isCompress")).toString());
        fnParam.put("hw_param_imageCustomSize", Objects.requireNonNull(param.get("size")).toString());
        fnParam.put("hw_param_imageType", Objects.requireNonNull(param.get("type")).toString());
        FNSDK.invoke("hw_api_uploadHeadImage", fnParam, new FNBack() {
            @Override
            public void onBack(int i, String msg, FNParam fnParam) {
                int code = specialApiCodeToFNCode(i);
                log.error("uploadImage-->>" + "code=" + code + ",msg=" + msg + ",data=" + fnParam);
                // Only a converted code of 1 or -1 produces a host callback. Any other code is
                // only logged, and the host receives nothing for that request.
                if (code == 1) {
                    String imageId = fnParam.get("hw_param_imageId");
                    String imageUrl = fnParam.get("hw_param_imageUrl");
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("imageId", imageId);
                    map.put("imageUrl", imageUrl);
                    map.put("msg", "图片上传成功");
                    nsdk.onCommonEventCallback(0, map);
                } else if (code == -1) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("msg", "图片上传失败");
                    nsdk.onCommonEventCallback(1, map);
                }
            }
        });
    }

    private void cropImage(Activity activity, HashMap<String, Object> param) {
        Log.i("NSdk", "pickLocalImage: 裁剪图片");
        FNParam fnParam = new FNParam();
        fnParam.put("hw_param_imagePath", Objects.requireNonNull(param.get("imagePath")).toString());
        fnParam.put("hw_param_crop_outputPath", Objects.requireNonNull(param.get("outputPath")).toString());
        // width and height set the crop aspect values, and outWidth and outHeight set the output
        // size. All four are passed as strings.
        fnParam.put("hw_param_crop_aspectW", Objects.requireNonNull(param.get("width")).toString());
        fnParam.put("hw_param_crop_aspectH", Objects.requireNonNull(param.get("height")).toString());
        fnParam.put("hw_param_crop_outputW", Objects.requireNonNull(param.get("outWidth")).toString());
        fnParam.put("hw_param_crop_outputH", Objects.requireNonNull(param.get("outHeight")).toString());
        FNSDK.invoke("hw_api_pickImageFromCrop", fnParam, new FNBack() {
            @Override
            public void onBack(int i, String msg, FNParam fnParam) {
                int code = specialApiCodeToFNCode(i);
                log.error("cropImage-->>" + "code=" + code + ",msg=" + msg + ",data=" + fnParam);
                // Same three-way outcome as uploadImage: converted 1 is success, -1 is failure,
                // and anything else sends no callback.
                if (code == 1) {
                    String imagePath = fnParam.get("hw_param_crop_outputPath");
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("imagePath", imagePath);
                    map.put("msg", "裁剪图片成功");
                    nsdk.onCommonEventCallback(0, map);
                } else if (code == -1) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("msg", "裁剪图片失败");
                    nsdk.onCommonEventCallback(1, map);
                }
            }
        });
    }

    private void pickLocalImage() {
        Log.i("NSdk", "pickLocalImage: 选择本地图片");
        FNSDK.invoke("hw_api_pickImageFromLocal", new FNParam(), new FNBack() {
            @Override
            public void onBack(int i, String msg, FNParam param) {
                // Logs the raw code, before conversion, unlike the other image helpers.
                log.error("pickLocalImage-->>" + "code=" + i + ",msg=" + msg + ",data=" + param);
                int code = specialApiCodeToFNCode(i);
                // Same three-way outcome as uploadImage. On success, the picked file's output path
                // is returned as imagePath.
                if (code == 1) {
                    String outputPath = param.get("hw_param_local_outputPath");
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("imagePath", outputPath);
                    map.put("msg", "获取图片成功");
                    nsdk.onCommonEventCallback(0, map);
                } else if (code == -1) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("msg", "获取图片失败");
                    nsdk.onCommonEventCallback(1, map);
                }
            }
        });
    }

    private void takeCamera(Activity activity, HashMap<String, Object> param) {
        FNParam fnParam = new FNParam();
        fnParam.put("hw_param_camera_outputPath", Objects.requireNonNull(param.get("outputPath")).toString());
        fnParam.put("hw_param_camera_fileType", Objects.requireNonNull(param.get("fileType")).toString());
        FNSDK.invoke("hw_api_pickImageFromCamera", fnParam, new FNBack() {

            @Override
            public void onBack(int i, String msg, FNParam fnParam) {
                int code = specialApiCodeToFNCode(i);
                log.error("takeCamera-->>" + "code=" + code + ",msg=" + msg + ",data=" + fnParam);
                // Same three-way outcome as uploadImage. The saved path reported back comes from
                // the callback, not from the requested outputPath.
                if (code == 1) {
                    String imagePath = fnParam.get("hw_param_camera_outputPath");
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("imagePath", imagePath);
                    map.put("msg", "保存成功");
                    nsdk.onCommonEventCallback(0, map);
                } else if (code == -1) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("msg", "保存失败");
                    nsdk.onCommonEventCallback(1, map);
                }
            }
        });

    }

    private void bindTempAccount() {
        // null is passed as the parameters. On success, userName, timestamp, suid and suidSignStr
        // are forwarded to the host, and other codes follow uploadImage's three-way rule.
        FNSDK.invoke("hw_api_bindTempAccount", null, new FNBack() {
            @Override
            public void onBack(int i, String msg, FNParam param) {
                int code = specialApiCodeToFNCode(i);
                if (code == 1) {
                    String userName = param.get("hw_param_bind_username");
                    String timestamp = param.get("hw_param_bind_timestamp");
                    String suid = param.get("hw_param_bind_suid");
                    String suidSignStr = param.get("hw_param_bind_suidSignStr");
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("userName", userName);
                    map.put("timestamp", timestamp);
                    map.put("msg", "绑定成功");
                    map.put("suid", suid);
                    map.put("suidSignStr", suidSignStr);
                    nsdk.onCommonEventCallback(0, map);
                } else if (code == -1) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("msg", "绑定失败");
                    nsdk.onCommonEventCallback(1, map);
                }
            }
        });

    }

    private void getOverseasIP() {
        // When getCfgData is unsupported, the host immediately gets failure code 1 with an empty
        // map that has no msg entry.
        final boolean isSupport = FNSDK.isSupport("getCfgData");
        if (!isSupport) {
            HashMap<String, Object> map = new HashMap<>();
            nsdk.onCommonEventCallback(1, map);
            return;
        }

        FNSDK.invoke("getCfgData", null, new FNBack() {
            @Override
            public void onBack(int code, String msg, FNParam param) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                // The raw code and message go into the map first, so they reach the host on both
                // success and failure.
                map.put("code", code);
                map.put("msg", msg);

                if (code == 1) {
                    String cfgJson = param.get("cfgJson");

                    JSONObject mainObj;
                    try {
                        // Any parse problem lands in the catch and becomes failure code 1. A
                        // missing itp object leaves obj null and the next call throws, and a
                        // missing or non-numeric value makes parseLong throw
                        // NumberFormatException.
                        mainObj = new JSONObject(cfgJson);
                        JSONObject obj = mainObj.optJSONObject("itp");
                        String itpValue = obj.optString("value");
                        String ipRet = intToIp(Long.parseLong(itpValue));
                        JSONObject continentJSON = obj.optJSONObject("continent");
                        // A missing continent object is reported as an empty string rather than an
                        // error.
                        if (continentJSON != null) {
                            map.put("itpContinent", continentJSON.toString());
                        } else {
                            map.put("itpContinent", "");
                        }
                        map.put("itpValue", itpValue);
                        map.put("itpValueFormat", ipRet);
                        map.put("cfgJson", cfgJson);

                        nsdk.onCommonEventCallback(0, map);
                    } catch (Exception e) {
                        e.printStackTrace();
                        nsdk.onCommonEventCallback(1, map);
                    }
                } else {
                    nsdk.onCommonEventCallback(1, map);
                }
            }
        });
    }

    String intToIp(long i) {
        return (i >> 24 & 0xFF) +
                "." + ((i >> 16) & 0xFF) +
                "." + ((i >> 8) & 0xFF) +
                "." + (i & 0xFF);
    }

    private void getDeviceInfo() {
        FNSDK.invoke("getDeviceInfo", new FNParam(), new FNBack() {
            @Override
            public void onBack(int code, String msg, FNParam param) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("code", code);
                map.put("msg", msg);

                if (code == 1) {
                    map.put("deviceId", param.get("deviceId"));
                    // hwDeviceId comes from FNInfo instead of the callback parameters. All other
                    // fields are copied from the result, and only on code 1.
                    map.put("hwDeviceId", FNInfo.getValue("hwDeviceId"));
                    map.put("deviceName", param.get("deviceName"));
                    map.put("deviceType", param.get("deviceType"));
                    map.put("networkName", param.get("networkName"));
                    map.put("operatorName", param.get("operatorName"));
                    map.put("appVersion", param.get("appVersion"));
                    map.put("sdkVersion", param.get("sdkVersion"));
                    map.put("osVersion", param.get("osVersion"));
                    map.put("packageName", param.get("packageName"));
                    map.put("oaid", param.get("oaid"));
                    map.put("deviceIdRaw", param.get("deviceIdRaw"));
                    map.put("mnqTag", param.get("mnqTag"));
                    map.put("appName", param.get("appName"));
                    map.put("phoneBrand", param.get("phoneBrand"));
                    nsdk.onCommonEventCallback(0, map);
                } else {
                    nsdk.onCommonEventCallback(1, map);
                }
            }
        });
    }

    /**
     * Fire-and-forget analytics event with an empty eventvalue. The callback ignores its result,
     * so a failed log goes unnoticed. Used by init for its start, success and failure events and
     * by the CUSTOM_LOG branch.
     */
    void customLog(String eventName) {
        FNParam param = new FNParam();
        param.put("eventname", eventName);
        param.put("eventvalue", "");

        FNSDK.invoke("logCustomEventGame", param, new FNBack() {
            @Override
            public void onBack(int authState, String msg, FNParam fnParam) {

            }
        });
    }

    /**
     * Example: a raw 1 returns -1, so the caller takes its failure branch, and a raw -1 returns 1
     * and is treated as success. Codes such as 0 or 5 come back unchanged.
     */
    int specialApiCodeToFNCode(int code) {
        // 对调 1 与 -1 两种返回码，其余原样返回
        if (code == 1) {
            return -1;
        } else if (code == -1) {
            return 1;
        }
        return code;
    }

}
