/*
 * Connects a Unity game to the NSdk channel SDK and the YhDataSDK data SDK. Unity calls the static
 * methods here, and most of them hop to the UI thread through UnityPlayer.currentActivity before
 * calling an SDK. SDK callbacks turn their status codes into SDKResult objects, serialize them to
 * JSON and deliver them through UnityPlayer.UnitySendMessage to one fixed GameObject method. The
 * static activity field, captured in onCreate, is shared by almost every call, so the activity
 * must be created before Unity calls in. The activity's lifecycle and result callbacks are
 * forwarded to NSdk.
 */
package com.prirotor.jstgd;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;
import com.yh.commonutil.EvtData;
import com.yh.commonutil.ReqData;
import com.prirotor.dataSdk.YhDataSDK;
import com.prirotor.util.ToolKit;
import com.tordetix.nsdk.NSAntiAddictListener;
import com.tordetix.nsdk.NSdk;
import com.tordetix.nsdk.NSdkListener;
import com.tordetix.nsdk.bean.NSAntiAddictRet;
import com.tordetix.nsdk.bean.NSAppInfo;
import com.tordetix.nsdk.bean.NSLoginResult;
import com.tordetix.nsdk.bean.NSPayInfo;
import com.tordetix.nsdk.bean.NSRealNameResult;
import com.tordetix.nsdk.bean.NSRoleInfo;
import com.tordetix.nsdk.exception.NSdkException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unity-facing bridge activity: static entry points for the game, plus lifecycle overrides that
 * relay each event to NSdk using the captured activity.
 */
public class PriroTorSDK extends com.prirotor.notch.NotchActivity {

    /**
     * Request code passed to Activity.requestPermissions; the matching onRequestPermissionsResult
     * receives it back and forwards it to NSdk.
     */
    public static int permissionCode = 231;

    private static final String TAG = "Unity";
    /**
     * Action ids become the "type" field of every JSON message sent to Unity, so the C# side must
     * use the same numbers to tell replies apart.
     */
    public static final int ActionInit = 1;
    public static final int ActionLogin = 2;
    public static final int ActionLogout = 3;
    public static final int ActionPay = 4;
    public static final int ActionVipInfo = 5;
    public static final int ActionAccountSwitch = 6;//切换账号
    public static final int ActionQuit = 7;//退出游戏
    public static final int ActionRealNameAuthentication = 8;//实名认证
    public static final int ActionSubmitRealName = 9;//提交实名信息
    public static final int ActionAntiAddictRet = 10;//防沉迷回调
    public static final int ActionSetAntiAddiction = 11;//设置防沉迷类型


    /**
     * Last text given to showMessage; the queued toast reads this field when it runs on the UI
     * thread, not when it was queued.
     */
    public static String message = "";
    private static String appId;
    private static String appKey;
    private static Activity activity = null;
    /**
     * Unity GameObject name and method name that SendMessage targets; they are public and static,
     * so the game side may rename them before any callback fires.
     */
    public static String gameObject = "PriroTorAndroidSDK";
    public static String callBackFunc = "CallBackFunc";
    private static EvtData evtData = new EvtData(100);
    private NSAntiAddictListener antiCallBackAddictListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every NSdk and toast call below uses this field, so static methods that run before
        // onCreate would pass a null activity.
        activity = com.unity3d.player.UnityPlayer.currentActivity;
    }

    public static void initSDK(String appId, String key) {
        Log.e(TAG, "InitSDK !!!!!!!!!!!!!!!!!!!!!!~~~~~~~~~~~~~~");
        // Stored in statics so the UI-thread Runnable below can read them after initSDK has
        // returned.
        PriroTorSDK.appId = appId;
        PriroTorSDK.appKey = key;

        // NSdk init is queued on the UI thread; initSDK returns at once, and the result reaches
        // Unity only through the callback.
        com.unity3d.player.UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NSAppInfo appInfo = new NSAppInfo();
                appInfo.appId = PriroTorSDK.appId;
                appInfo.appKey = appKey;

                try {
                    NSdk.getInstance().init(activity, appInfo, new NSdkListener<String>() {
                        @Override
                        public void callback(int code, String data) {
                            // Code 10 is normalized to 0 for Unity; any other code is forwarded
                            // unchanged, with data as a toast. Example: code 10 sends
                            // {"type":1,"code":0,...}.
                            if(code == 10){
                                SDKResult result = new SDKResult(ActionInit,0,data,"");
                                // The account-switch listener is registered only after a
                                // successful init, so switch events are never forwarded if init
                                // fails.
                                setAccountSwitchListener();
                                SendMessage(result);
                            }else {
                                SDKResult result = new SDKResult(ActionInit,code,data,"");
                                SendMessage(result);
                                showMessage(data);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void setAccountSwitchListener() {
        NSdk.getInstance().setAccountSwitchListener(new NSdkListener<String>() {
            @Override
            public void callback(int code, String data) {
                // Code 60 reaches Unity as ActionAccountSwitch with code 0, code 61 only shows
                // data as a toast, and every other code is dropped.
                if(code == 60){
                    SendMessage(new SDKResult(ActionAccountSwitch,0,data,""));
                }else if(code == 61){
                    showMessage(data);
                }
            }
        });
    }

    public static void login() {
        com.unity3d.player.UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    NSdk.getInstance().login(activity, new NSdkListener<NSLoginResult>() {
                        @Override
                        public void callback(int code, NSLoginResult nsLoginResult) {
                            // Only code 20 is forwarded, normalized to 0 and carrying the login
                            // result's sid and uid; every other login code sends nothing to Unity.
                            if(code == 20){
                                SendMessage(new SDKResult(ActionLogin,0,nsLoginResult.sid,nsLoginResult.uid));
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void initDataSdk(String data){
        // The JSON is parsed on the calling thread; if ReqData returns null, nothing is queued and
        // the data SDK is not initialized.
        final ReqData reqData = ReqData.getData(data);
        if (reqData == null){
            return;
        }
        com.unity3d.player.UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    String serverId = reqData.asString("serverId", "");
                    String account = reqData.asString("account", "");
                    String uid = reqData.asString("uid", "");
                    String roleId = reqData.asString("roleId", "");
                    String regChannel = reqData.asString("regChannel", "");
                    String loginChannel = reqData.asString("loginChannel", "");
                    String registerTime = reqData.asString("registerTime", "");
                    String gameId = reqData.asString("gameId", "");
                    String gameVersion = reqData.asString("gameVersion", "");
                    // The SDK version is taken from NSdk rather than from the caller's JSON.
                    String sdkVersion = NSdk.getInstance().getSdkVersion();
                    // Unlike the other keys, which default to "", clientVersion defaults to
                    // "1.0.0" and serverType to "game".
                    String gameClientVersion = reqData.asString("clientVersion", "1.0.0");

                    String serverUrl = reqData.asString("serverUrl", "");
                    String serverIp = reqData.asString("serverIp", "");
                    String serverType = reqData.asString("serverType", "game");

                    // The debug flag is read from the key "code" and defaults to 1; cycleMs
                    // defaults to -1 when absent.
                    int debug = reqData.asInt("code", 1);
                    int cycleMs = reqData.asInt("cycleMs", -1);

                    // Input keys are renamed for the data SDK, e.g. {"uid":"42","account":"a"}
                    // yields userId "42" and userAccount "a", with gameClientVersion "1.0.0" and
                    // the other fields "".
                    JSONObject param = new JSONObject();
                    param.put("serverId", serverId);
                    param.put("userAccount", account);
                    param.put("userId", uid);
                    param.put("roleId", roleId);
                    param.put("registerChannel", regChannel);
                    param.put("loginChannel", loginChannel);
                    param.put("registerTime", registerTime);
                    param.put("gameId", gameId);
                    param.put("gameVersion", gameVersion);
                    param.put("sdkVersion", sdkVersion);
                    param.put("gameClientVersion", gameClientVersion);

                    // serverUrl, debug, cycleMs, serverIp and serverType are passed as separate
                    // arguments and are not included in the param JSON.
                    YhDataSDK.getInstance().dataSdkInit(com.unity3d.player.UnityPlayer.currentActivity, serverUrl, param.toString(), debug, cycleMs, serverIp, serverType);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The string is handed to the data SDK unparsed, unlike the methods that go through ReqData.
     */
    public static void dataSdkUpdateUserInfo(final String data){
        com.unity3d.player.UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    YhDataSDK.getInstance().updateUserInfo(data);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    public static void dataSdkModelReg(){
        com.unity3d.player.UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    YhDataSDK.getInstance().model_reg(com.unity3d.player.UnityPlayer.currentActivity);

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    public static void dataSdkClientPatch(final String data){
        // A null parse result returns early, so no patch event is recorded.
        final ReqData reqData = ReqData.getData(data);
        if (reqData == null){
            return;
        }
        com.unity3d.player.UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    // Defaults when keys are missing: type 1, patchSize 0, downloadTime 0, empty
                    // latestVersion and reason.
                    int type = reqData.asInt("type", 1);
                    String latestVersion = reqData.asString("latestVersion", "");
                    int patchSize = reqData.asInt("patchSize", 0);
                    int downloadTime = reqData.asInt("downloadTime", 0);
                    String reason = reqData.asString("reason", "");
                    YhDataSDK.getInstance().client_patch(com.unity3d.player.UnityPlayer.currentActivity, type, latestVersion, patchSize, downloadTime, reason);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    public static void requestPermissions(final String[] permissions, String alerInfo){
        //检查权限
        List<String> unPermissions = new ArrayList<String>();
        // The grant check runs on the calling thread and keeps only permissions not yet granted;
        // e.g. CAMERA already granted plus RECORD_AUDIO missing gives a request for RECORD_AUDIO
        // alone.
        for (int i = 0; i < permissions.length; i++) {
            if(activity.checkCallingOrSelfPermission(permissions[i]) != PackageManager.PERMISSION_GRANTED){
                unPermissions.add(permissions[i]);
            }
        }

        // When everything is already granted, no dialog is shown and onRequestPermissionsResult is
        // not triggered.
        if (unPermissions.size() == 0){
            return;
        }

        // Copied into a final array so the UI-thread Runnable can capture it.
        final String[] unPermissionList = unPermissions.toArray(new String[unPermissions.size()]);
        com.unity3d.player.UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.requestPermissions(unPermissionList, permissionCode);
            }
        });
    }

    public static void dataSdkUploadLogs(final String logs){
        com.unity3d.player.UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    YhDataSDK.getInstance().upLoadOtherLogs(logs);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    public static void dataSdkDynamic(){
        com.unity3d.player.UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    YhDataSDK.dynamic_sdk(com.unity3d.player.UnityPlayer.currentActivity, 1);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    public static void dataSdkUpdateServerIp(String data){
        final ReqData reqData = ReqData.getData(data);
        com.unity3d.player.UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    // Both keys default to "" here, unlike initDataSdk where serverType defaults
                    // to "game".
                    String ip = reqData.asString("serverIp", "");
                    String serverType = reqData.asString("serverType", "");
                    YhDataSDK.getInstance().updateNetworkServerIp(ip, serverType);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * No listener is passed to accountSwitch, so nothing is sent to Unity from this method itself.
     */
    public static void accountSwitch(){
        com.unity3d.player.UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NSdk.getInstance().accountSwitch(activity);
            }
        });

    }

    //退出游戏
    public static void exitGame() {
        com.unity3d.player.UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    NSdk.getInstance().exit(activity, new NSdkListener<Void>() {
                        SDKResult result;

                        @Override
                        public void callback(int code, Void v) {
                            // Codes 50 and 51 are both forwarded unchanged as ActionQuit; any
                            // other exit code sends nothing.
                            if (code == 50) {
                                SendMessage(result = new SDKResult(ActionQuit, code, "", ""));
                            } else if (code == 51) {
                                SendMessage(result = new SDKResult(ActionQuit, code, "", ""));
                            }
                        }
                    });
                } catch (NSdkException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Runs synchronously on the calling thread and returns the same value as getExt.
     */
    public static String GetExt(){
        return  NSdk.getInstance().getExt(activity);
    }

    //调用sdk支付
    public static void Pay(
            String serverName,
            String gameName,
            String productId,
            String productName,
            String productDesc,
            String uid,
            String roleId,
            String roleName,
            String productCode,
            String privateField,
            int price,
            int ratio,
            int buyNum,
            int coinNum,
            int serverId,
            int roleLevel
    ){
        // The pay request is filled on the calling thread and captured as final, so the Runnable
        // sees a fully built object.
        final NSPayInfo payInfo = new NSPayInfo();
        payInfo.serverName = serverName;
        payInfo.gameName = gameName;
        payInfo.productId = productId;
        payInfo.productName = productName;
        payInfo.productDesc = productDesc;
        payInfo.price = price;
        payInfo.ratio = ratio;
        payInfo.buyNum = buyNum;
        payInfo.coinNum = coinNum;
        // The int server id is converted to text because the pay request holds it as a String.
        payInfo.serverId = String.valueOf(serverId);
        payInfo.uid = uid;
        payInfo.roleId = roleId;
        payInfo.roleName = roleName;
        payInfo.roleLevel = roleLevel;
        // giftId is always the literal "giftId", whatever the caller passes.
        payInfo.giftId = "giftId";
        payInfo.privateField = privateField;
        com.unity3d.player.UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {

                    NSdk.getInstance().pay(activity, payInfo, new NSdkListener<String>() {
                        @Override
                        public void callback(int code, String data) {
                            // Code 30 is normalized to 0; any other code is forwarded as is and
                            // its data is shown as a toast.
                            if(code == 30){
                                SendMessage(new SDKResult(ActionPay,0,"",""));
                            }else {
                                SendMessage(new SDKResult(ActionPay,code,"",""));
                                showMessage(data);
                            }
                        }
                    });
                } catch (NSdkException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void GetVipInfo(String userId){
        // NSdk has no VIP query (README), so the game hears a failure with an empty ext.
        SendMessage(new SDKResult(ActionVipInfo,1,"",""));
    }

    //提示框
    public static void showMessage(String s){
        // Because the Runnable reads the static field, two calls made before the UI thread runs
        // both display the later text.
        message = s;
        com.unity3d.player.UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity,message,Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Serializes an SDKResult as {"type","code","sid","uid","ext"}, e.g. a successful pay gives
     * type 4 and code 0. If put throws, the keys added so far are still returned.
     */
    public static String ToJsonString(SDKResult result){
        JSONObject jo = new JSONObject();
        try {
            jo.put("type", result.type);
            jo.put("code", result.code);
            jo.put("sid", result.sid);
            jo.put("uid", result.uid);
            jo.put("ext", result.ext);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo.toString();
    }

    /**
     * Serializes a real-name result into a flat JSON string with status, adult, age and msg;
     * realNameAuthentication places it in SDKResult.ext.
     */
    public static String ToJsonString(NSRealNameResult nsRealNameResult) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("status",nsRealNameResult.status);
            jo.put("adult",nsRealNameResult.adult);
            jo.put("age",nsRealNameResult.age);
            jo.put("msg",nsRealNameResult.msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo.toString();
    }

    /**
     * Single exit point for all replies to Unity; it delivers the JSON through UnitySendMessage to
     * gameObject.callBackFunc.
     */
    public static void SendMessage(SDKResult result){
        String str = ToJsonString(result);
        UnityPlayer.UnitySendMessage(gameObject,callBackFunc,str);
    }

    /**
     * Unlike most calls here, the toolbar calls run directly on the calling thread without a
     * UI-thread hop.
     */
    public static void hideToolBar() {
        NSdk.getInstance().hideToolBar(activity);
    }

    public static void showToolBar() {
        NSdk.getInstance().showToolBar(activity);
    }


    public static String getChannel() {
        return NSdk.getInstance().getChannel();
    }

    public static String getChannelId() {
        // The channel string is split on "@": part 0 is the channel id, part 1 the sub-channel id
        // and part 2 the app id. For "a@b@c" these give "a", "b" and "c"; fewer parts throw
        // ArrayIndexOutOfBoundsException.
        return NSdk.getInstance().getChannel().split("@")[0];
    }

    public static String getSubChannelId() {
        return NSdk.getInstance().getChannel().split("@")[1];
    }

    public static String getAppId() {
        return NSdk.getInstance().getChannel().split("@")[2];
    }

    public static String getSdkVersion() {
        return NSdk.getInstance().getSdkVersion();
    }

    public static String getExt() {
        return NSdk.getInstance().getExt(activity);
    }

    public static void submitGameInfo(
            String roleId,
            String uid,
            String roleName,
            String roleCtime,
            String roleLevel,
            String roleLevelMtime,
            String zoneId,
            String zoneName,
            String dataType,
            String ext
    ) {
        // Role data is copied into a final NSRoleInfo before the UI-thread hop; all fields,
        // including roleLevel, are passed as strings.
        final NSRoleInfo roleinfo = new NSRoleInfo();
        roleinfo.roleId = roleId;
        roleinfo.uid = uid;
        roleinfo.roleName = roleName;
        roleinfo.roleCtime = roleCtime;
        roleinfo.roleLevel = roleLevel;
        roleinfo.roleLevelMtime = roleLevelMtime;
        roleinfo.zoneId = zoneId;
        roleinfo.zoneName = zoneName;
        roleinfo.dataType = dataType;
        roleinfo.ext = ext;
        com.unity3d.player.UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    NSdk.getInstance().submitGameInfo(activity, roleinfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void realNameAuthentication(final String config) {
            // NSdk has no real-name check (README): the answer below is its failure, with an
            // empty result.
            NSdkListener<NSRealNameResult> listener = new NSdkListener<NSRealNameResult>() {
                @Override
                public void callback(int code, NSRealNameResult result) {
                    // Toasts appear only for code 62 with one of the two listed statuses; other
                    // codes go straight to the Unity reply.
                    if (code == 62) {
                        if(result.status.equals("YYNOREALNAME_001")){
                            showMessage("为了给未成年人创建更好的学习环境，以及给您更优的游戏体验，请前往渠道方进行实名认证");
                        }
                        else if(result.status.equals("SMZ_NORECORD")){
                            showMessage("实名认证失败");
                        }
                    }
                    // The raw code is forwarded, and the real-name result travels as a nested JSON
                    // string in ext rather than as top-level keys.
                    SDKResult result1 = new SDKResult(ActionRealNameAuthentication,code,"","");
                    result1.ext = ToJsonString(result);
                    SendMessage(result1);
                }
            };
            // The listener is invoked directly with code 1, so Unity always receives
            // ActionRealNameAuthentication with code 1 and no toast is shown.
            listener.callback(1, new NSRealNameResult());
    }

    public static void setAntiAddiction( String config){
        // NSdk has no anti-addiction settings (README).
        Log.e(TAG, "setAntiAddiction is not supported");
    }

    public static void setAntiAddictionListener(){
        // The listener is built but not registered anywhere; only its onFailed runs, sending
        // ActionSetAntiAddiction with code 1 and the message in ext.
        NSAntiAddictListener antiAddictListener = new NSAntiAddictListener() {
            @Override
            public void onLoginLimitNotify(NSAntiAddictRet nsAntiAddictRet) {
                // Login-limit notices are tagged with timing 1 and time-limit notices with timing
                // 2, so Unity can tell the two triggers apart.
                executeInstruction(1,nsAntiAddictRet);
            }

            @Override
            public void onTimeLimitNotify(NSAntiAddictRet nsAntiAddictRet) {
                executeInstruction(2,nsAntiAddictRet);
            }

            @Override
            public void onFailed(String msg) {
                SDKResult result = new SDKResult(ActionSetAntiAddiction,1,"","");
                result.ext = msg;
                SendMessage(result);
            }

            @Override
            public void onSuccess(String msg) {
                SDKResult result = new SDKResult(ActionSetAntiAddiction,0,"","");
                SendMessage(result);
            }
        };
        // NSdk takes no anti-addiction listener (README), so setting it fails.
        antiAddictListener.onFailed("anti-addiction is not supported");
    }

    public static void setAntiAddictGameStart(){
        // NSdk has no anti-addiction timer (README).
    }

    public static void setAntiAddictGameEnd(){
    }

    private boolean mAntiAddictExecuteState = false;

    public static void executeInstruction(int timing, NSAntiAddictRet nsAntiAddictRet){
        // Type 0 is skipped entirely: nothing is sent to Unity and no execution is reported to
        // NSdk.
        if (nsAntiAddictRet.type == 0){
            return;
        }
        // The notice's type becomes the result code, and its details go as a JSON string in ext
        // together with the timing tag.
        SDKResult result = new SDKResult(ActionAntiAddictRet, nsAntiAddictRet.type,"","");
        JSONObject obj = new JSONObject();
        try {
            obj.put("type", nsAntiAddictRet.type);
            obj.put("title", nsAntiAddictRet.title);
            obj.put("content", nsAntiAddictRet.content);
            obj.put("url", nsAntiAddictRet.url);
            obj.put("modal", nsAntiAddictRet.modal);
            obj.put("ruleFamily", nsAntiAddictRet.ruleFamily);
            obj.put("timing", timing);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        result.ext = obj.toString();
        SendMessage(result);
        // Execution is reported to NSdk with the current wall-clock time, only after the message
        // has been sent to Unity.
        NSdk.getInstance().reportAntiAddictExecute(nsAntiAddictRet, System.currentTimeMillis());
    }

    public static void SubmitRealNameMessage(String account, String realName, int cardType, String cardNum, String flag){
        // NSdk has no real-name store (README). Unity receives 0, as it did on the old failure
        // path, so the game cannot tell a save apart from a failure here.
        SendMessage(new SDKResult(ActionSubmitRealName,0,"",""));
    }

    /**
     * Each lifecycle override calls super first and then relays the event to NSdk with the
     * captured static activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        NSdk.getInstance().onResume(activity);
    }

    @Override
    protected void onPause() {
        super.onPause();
        NSdk.getInstance().onPause(activity);
    }

    @Override
    protected void onStop() {
        super.onStop();
        NSdk.getInstance().onStop(activity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NSdk.getInstance().onDestroy(activity);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        NSdk.getInstance().onRestart(activity);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        NSdk.getInstance().onNewIntent(activity, intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        NSdk.getInstance().onConfigurationChanged(activity, newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ToolKit receives the activity result before NSdk does.
        ToolKit.OnActivityResult(requestCode,resultCode,data);
        NSdk.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // The saved-state callbacks only relay the bundle to NSdk.
        NSdk.getInstance().onRestoreInstanceState(activity, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        NSdk.getInstance().onSaveInstanceState(activity, outState);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        // Results for permissionCode and for the SDK's own requests all pass through here to NSdk.
        NSdk.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    protected void onStart() {
        super.onStart();
        NSdk.getInstance().onStart(activity);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        NSdk.getInstance().onBackPressed(activity);
    }
}
