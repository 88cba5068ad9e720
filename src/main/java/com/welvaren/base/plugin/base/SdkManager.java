/*
 * Routes game and platform calls to five module adapters (init, login, pay, event, extension)
 * chosen at run time, and collects the role and server data the game reports. Most public methods
 * pack their arguments with a matching parameter type array and pass them to invokeSdkMethod. That
 * method picks a per-module helper, which loads the platform class by name on first use, falls
 * back to a base class if the load fails, caches both the class and the adapter instance, and
 * calls the method by reflection. Reporting methods read string values from the game's maps, keep
 * accepted ones in the shared AppInfo singleton and then forward them to the event module.
 * enterSuccessLog joins reporting, the pay module's entered flag, order checking and the assistant
 * plugin, and the plugin exchanges Bundle messages with this class through the Observable.
 */
package com.welvaren.base.plugin.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.welvaren.base.plugin.base.event.BaseEventAdapterImpl;
import com.welvaren.base.plugin.base.event.EventAdapter;
import com.welvaren.base.plugin.base.extension.BaseExtensionAdapter;
import com.welvaren.base.plugin.base.extension.afterlogin.AfterLoginExtensionInitializer;
import com.welvaren.base.plugin.base.init.BaseInitSdkAdapterImpl;
import com.welvaren.base.plugin.base.init.InitAdapter;
import com.welvaren.base.plugin.base.init.config.WelvarenLocalConfig;
import com.welvaren.base.plugin.base.init.data.AppInfo;
import com.welvaren.base.plugin.base.login.BaseLoginAdapter;
import com.welvaren.base.plugin.base.login.BaseLoginAdapterImpl;
import com.welvaren.base.plugin.base.login.user.data.AccountCache;
import com.welvaren.base.plugin.base.login.user.data.ServerLoginRecord;
import com.welvaren.base.plugin.base.login.user.data.UserInfo;
import com.welvaren.base.plugin.base.pay.AbstractPayHandler;
import com.welvaren.base.plugin.base.pay.PayProcessor;
import com.welvaren.base.plugin.base.utils.BackgroundTaskRunner;
import com.welvaren.base.plugin.base.utils.DialogFactory;
import com.welvaren.net.Plugin;
import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.net.SsjjPurchaseCallBackListener;
import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.net.WelvarenLogoutListener;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.utils.Ut;
import com.welvaren.utils.business.FNSDKUtils;
import com.welvaren.utils.common.browser.BrowserUtils;
import com.welvaren.utils.http.core.bean.HttpInfo;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

import org.json.JSONObject;

/**
 * One shared instance, which may be a platform subclass, owns the cached module classes and
 * adapters; a public method that is called before the module has been used creates that module's
 * adapter on the spot, so no separate setup call is needed.
 */
public class SdkManager {
    /**
     * Zero is the "not yet recorded" value for the timestamps below; enterSuccessLog compares
     * callRoleLoginTime with it.
     */
    public static long defaultTime = 0l;
    /**
     * Public static timestamps shared across the process; within this class only callRoleLoginTime
     * is read, and none of them is written here.
     */
    public static long callOpenAppTime = 0;
    public static long callStartLoadTime = 0;
    public static long callFinishLoadTime = 0;
    public static long callOpenLoginTime = 0;
    public static long callRoleLoginTime = 0;

    private static final String TAG = "SdkManager";
    /**
     * These class names do two jobs: Class.forName loads them, and invokeSdkMethod switches on
     * them, so each must stay a distinct compile-time constant for the switch cases to compile and
     * match.
     */
    private static final String CHILD_INIT_CLASS_NAME = "com.welvaren.plugin.base.init.PlatInitAdapter";
    private static final String CHILD_EXTENSION_CLASS_NAME = "com.welvaren.plugin.base.extension.PlatExtensionAdapter";
    private static final String CHILD_LOGIN_CLASS_NAME = "com.welvaren.plugin.base.login.PlatLoginAdapter";
    private static final String CHILD_PAY_CLASS_NAME = "com.welvaren.plugin.base.pay.PlatPaymentAdapter";
    private static final String CHILD_EVENT_CLASS_NAME = "com.welvaren.plugin.base.event.PlatEventAdapter";
    /**
     * getInstance tries this subclass first; it needs a public no-argument constructor and must
     * extend SdkManager, or the base class is used instead.
     */
    private static final String PLAT_SDK_MANAGER_CLASS_NAME = "com.welvaren.plugin.base.PlatSdkManager";

    /**
     * Created lazily by getObservable, and carries messages to and from the assistant plugin.
     */
    private Observable mObservable = null;
    /**
     * Becomes true once initAssistant has shown the plugin, so later level reports do nothing;
     * enterSuccessLog clears it so that each game entry can start the plugin again.
     */
    private boolean mIsInitAssi = false;
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object,
     * so a thread that skips the lock never sees a half-built instance.
     */
    private static volatile SdkManager sInstance;

    /**
     * Adapter instances are made on first use by the invoke helpers and set back to null by
     * onDestroy, after which the next routed call builds new ones.
     */
    protected InitAdapter mInitAdapter;
    protected AbstractPayHandler mPayAdapter;
    protected EventAdapter mEventAdapter;
    protected BaseLoginAdapter mLoginAdapter;
    protected BaseExtensionAdapter mExtensionAdapter;

    /**
     * Split module class
     */
    private Class<?> mInitClass;
    /**
     * Resolved classes are cached and never cleared, not even by onDestroy, so the name lookup and
     * the fallback choice are made once per instance.
     */
    private Class<?> mLoginClass;
    private Class<?> mPayClass;
    private Class<?> mEventClass;
    private Class<?> mExtensionClass;

    /**
     * Get the instance of SdkManager; the platform subclass is used when present.
     *
     * @return SdkManager
     */
    public static SdkManager getInstance() {
        if (sInstance == null) {// The first level judgment is not locked to avoid unnecessary synchronization
            synchronized (SdkManager.class) {
                if (sInstance == null) {//Second level judgment to create
                    try {
                        // Any failure here, whether a missing class, no public no-argument
                        // constructor, a constructor that throws, or a class that is not an
                        // SdkManager, lands in the catch below and gives the base class.
                        Class cls = Class.forName(PLAT_SDK_MANAGER_CLASS_NAME);
                        Constructor constructor = cls.getConstructor();
                        sInstance = (SdkManager) constructor.newInstance();
                    } catch (Exception e) {
                        // The base instance still routes to the platform module classes if they
                        // exist, because module resolution happens separately in the invoke
                        // helpers.
                        sInstance = new SdkManager();
                    }
                }
            }
        }
        return sInstance;
    }

    /**
     * Obtain PlatSdk version number.
     */
    public String getPlatSdkVersion() {
        // The same version string is also put into the assistant messages and into the query
        // string built by getCommonParamsForAssi.
        return Version.getPlatSdkVersion();
    }

    /********************************************initialization module*************************************************/

    /**
     * SDK initialization.
     */
    public void init(Context context, SsjjHaiWaiParams ssjjHaiWaiParams) {
        // The first call to the init module also creates mInitAdapter, so init needs no earlier
        // setup.
        invokeSdkMethod(CHILD_INIT_CLASS_NAME, "init", new Class[]{Context.class, SsjjHaiWaiParams.class}, context, ssjjHaiWaiParams);
    }

    public void applicationInit(Context context, SsjjHaiWaiParams params) {
        Log.i("??????????", "base applicationInit");
        // Goes to the same init module as init but to its applicationInit method; the two are
        // looked up by name separately, so each must exist on the resolved class.
        invokeSdkMethod(CHILD_INIT_CLASS_NAME, "applicationInit", new Class[]{Context.class, SsjjHaiWaiParams.class}, context, params);
    }

    public void initAfterLoginFinished(Context context) {
        // Routed to the init module; it takes only a context, and its parameter array must match
        // the module method exactly for getMethod to find it.
        invokeSdkMethod(CHILD_INIT_CLASS_NAME, "initAfterLoginFinished", new Class[]{Context.class}, context);
    }

    public void setSdkServer(Context context, boolean localDebug) {
        // Boolean.TYPE is needed because getMethod matches parameter types exactly; the target
        // takes a primitive boolean, so Boolean.class would not be found, and invoke unboxes the
        // boxed value.
        invokeSdkMethod(CHILD_INIT_CLASS_NAME, "setSdkServer", new Class[]{Context.class, Boolean.TYPE}, context, localDebug);
    }

    /**
     * Handles a foreground FCM message.
     *
     * @param params FCM message keys and values
     */
    public void handleFcmForegroundMessage(Context context, SsjjHaiWaiParams params) {
        // FCM calls go to the extension module, not the init or event module, so they share the
        // extension adapter and its state.
        invokeSdkMethod(CHILD_EXTENSION_CLASS_NAME, "handleFcmForegroundMessage", new Class[]{Context.class, SsjjHaiWaiParams.class}, context, params);
    }

    public void handleFcmServiceCreate(Context context) {
        // Like the other FCM calls, this builds the extension adapter if no earlier call has done
        // so.
        invokeSdkMethod(CHILD_EXTENSION_CLASS_NAME, "handleFcmServiceCreate", new Class[]{Context.class}, context);
    }

    public void handleFcmServiceNewToken(Context context, String token) {
        // The token is passed through unchanged; nothing is stored here.
        invokeSdkMethod(CHILD_EXTENSION_CLASS_NAME, "handleFcmServiceNewToken", new Class[]{Context.class, String.class}, context, token);
    }

    public void handleFcmServiceMessage(Context context, SsjjHaiWaiParams params) {
        invokeSdkMethod(CHILD_EXTENSION_CLASS_NAME, "handleFcmServiceMessage", new Class[]{Context.class, SsjjHaiWaiParams.class}, context, params);
    }


    public void handleFcmServiceDestroy(Context context) {
        invokeSdkMethod(CHILD_EXTENSION_CLASS_NAME, "handleFcmServiceDestroy", new Class[]{Context.class}, context);
    }

    /********************************************login module*************************************************/

    /**
     * Determine whether the user is logged in.
     */
    public boolean isLogin() {
        // A null parameter array is treated by getMethod as no parameters; the login helper
        // returns null on any failure, and that maps to false here.
        Object object = invokeSdkMethod(CHILD_LOGIN_CLASS_NAME, "isLogin", null);
        return (object instanceof Boolean) ? (Boolean) object : false;
    }

    /**
     * Login.
     */
    public void login(Context context, WelvarenDialogListener welvarenDialogListener) {
        // The listener is handed to the login module unchanged; this class neither calls nor keeps
        // it.
        invokeSdkMethod(CHILD_LOGIN_CLASS_NAME, "login", new Class[]{Context.class, WelvarenDialogListener.class}, context, welvarenDialogListener);
    }

    /**
     * Switch the account.
     */
    public void switchUser(Context context, WelvarenDialogListener welvarenDialogListener) {
        // switchUser uses the same parameter types as login but a different method name on the
        // login module.
        invokeSdkMethod(CHILD_LOGIN_CLASS_NAME, "switchUser", new Class[]{Context.class, WelvarenDialogListener.class}, context, welvarenDialogListener);
    }

    /**
     * Bind the temporary account.
     */
    public void bindTmpAccount(Context context, SsjjHaiWaiListener ssjjHaiWaiListener) {
        invokeSdkMethod(CHILD_LOGIN_CLASS_NAME, "bindTmpAccount", new Class[]{Context.class, SsjjHaiWaiListener.class}, context, ssjjHaiWaiListener);
    }

    /**
     * Submit the user's email.
     */
    public void uploadEmail(Context context, SsjjHaiWaiListener postUserLogListener) {
        invokeSdkMethod(CHILD_LOGIN_CLASS_NAME, "uploadEmail", new Class[]{Context.class, SsjjHaiWaiListener.class}, context, postUserLogListener);
    }

    /**
     * Sign out.
     */
    public void logout(Activity activity, WelvarenLogoutListener welvarenLogoutListener) {
        // The target method must declare Activity rather than Context as its first parameter,
        // because getMethod matches the declared types.
        invokeSdkMethod(CHILD_LOGIN_CLASS_NAME, "logout", new Class[]{Activity.class, WelvarenLogoutListener.class}, activity, welvarenLogoutListener);
    }

    /**
     * Cancel the user account.
     */
    public void cancelUser(Context context, SsjjHaiWaiListener postUserLogListener) {
        invokeSdkMethod(CHILD_LOGIN_CLASS_NAME, "cancelUser", new Class[]{Context.class, SsjjHaiWaiListener.class}, context, postUserLogListener);
    }

    /**
     * Get user information.
     *
     * @return the user information, or null if unavailable
     */
    public UserInfo getUserInfo() {
        Object o = invokeSdkMethod(CHILD_LOGIN_CLASS_NAME, "getUserInfo", null);
        // Any non-UserInfo result, including null from a failed lookup or call, becomes null, so
        // callers such as setServerId and initAssistant must check for null.
        return (o instanceof UserInfo) ? (UserInfo) o : null;
    }

    public void clearLoginView() {
        // No arguments, so the call passes a null parameter array and no values.
        invokeSdkMethod(CHILD_LOGIN_CLASS_NAME, "clearLoginView", null);
    }

    /********************************************payment module*************************************************/
    public void initPayConfig(Context context) {
        // Calls the pay module's method named "init", which is a different method from the init
        // module's init.
        invokeSdkMethod(CHILD_PAY_CLASS_NAME, "init", new Class[]{Context.class}, context);
    }

    /**
     * Obtain ThirdPay ServerConfig.
     */
    public void getThirdPayServerConfig(Context context) {
        // Pay module results are returned by invokeSdkMethod, but this wrapper drops them.
        invokeSdkMethod(CHILD_PAY_CLASS_NAME, "getThirdPayServerConfig", new Class[]{Context.class}, context);
    }

    /**
     * Sets whether the game has been entered.
     */
    public void setEnterGame(boolean enter_game) {
        // Boolean.TYPE again matches a primitive boolean parameter; enterSuccessLog sets this to
        // true before it calls checkOrder.
        invokeSdkMethod(CHILD_PAY_CLASS_NAME, "setEnterGame", new Class[]{Boolean.TYPE}, enter_game);
    }

    public void checkOrder(Context context) {
        // enterSuccessLog also calls this after it has set the entered flag.
        invokeSdkMethod(CHILD_PAY_CLASS_NAME, "checkOrder", new Class[]{Context.class}, context);
    }

    /**
     * pay method
     */
    public void pay(Context context, WelvarenTradeInfo tradeInfo, SsjjPurchaseCallBackListener ssjjPurchaseCallBackListener) {
        // The two pay overloads reach different pay module methods of the same name, told apart
        // only by the parameter type array, so each array must match its target exactly.
        invokeSdkMethod(CHILD_PAY_CLASS_NAME, "pay", new Class[]{Context.class, WelvarenTradeInfo.class, SsjjPurchaseCallBackListener.class}, context, tradeInfo, ssjjPurchaseCallBackListener);
    }

    /**
     * Payment method
     */
    public void pay(Context context, WelvarenTradeInfo welvarenTradeInfo, SsjjPurchaseCallBackListener ssjjPurchaseCallBackListener, DialogInterface.OnDismissListener onDismissListener) {
        // This form adds a dismiss listener as a fourth parameter, and the pay class must declare
        // that exact signature.
        invokeSdkMethod(CHILD_PAY_CLASS_NAME, "pay", new Class[]{Context.class, WelvarenTradeInfo.class, SsjjPurchaseCallBackListener.class, DialogInterface.OnDismissListener.class}, context, welvarenTradeInfo, ssjjPurchaseCallBackListener, onDismissListener);
    }

    public void officialPay(Context context, WelvarenTradeInfo tradeInfo) {
        // Goes to a separate pay module method with no purchase listener.
        invokeSdkMethod(CHILD_PAY_CLASS_NAME, "officialPay", new Class[]{Context.class, WelvarenTradeInfo.class}, context, tradeInfo);
    }

    /**
     * Reports a purchase event with the amount and order id taken from the map.
     */
    public void purchaseEvent(Context context, Map<String, Object> params) {
        // Returns early on a null context, a null map or an empty map, so nothing is logged or
        // reported for them.
        if (context == null || params == null || params.size() <= 0) {
            return;
        }
        // A present value that is not a String throws ClassCastException here, since nothing in
        // this method catches it.
        String purchaseAmount = "";
        if (params.get("event_purchase_amount") != null) {
            purchaseAmount = (String) params.get("event_purchase_amount");
        }
        String orderId = "";
        if (params.get("event_purchase_orderId") != null) {
            orderId = (String) params.get("event_purchase_orderId");
        }
        // The second key is a fallback: with {"event_order_id":"A1"} and no
        // "event_purchase_orderId", orderId becomes "A1"; when neither key is present it stays "".
        if (Ut.isStringEmpty(orderId)) {
            orderId = params.get("event_order_id") != null ? (String) params.get("event_order_id") : "";
        }

        // The amount and id go to the event module as strings without any parsing or checks here.
        logPurchaseEvent(context, purchaseAmount, orderId);
        Ut.logBaseI(TAG, "purchaseEvent: amount=" + purchaseAmount + ", orderId=" + orderId);
    }

    /********************************************data reporting module*************************************************/

    /**
     * Records the selected server and reports the server selection.
     */
    public void loginServerLog(Context context, Map<String, Object> params) {
        // Unlike purchaseEvent, an empty map is allowed, and it yields serverId "", which is still
        // passed to setServerId and reported.
        if (context == null || params == null) {
            return;
        }
        String serverId = "";
        if (params.get("event_server_id") != null) {
            serverId = (String) params.get("event_server_id");
        }

        Ut.logBaseI(TAG, "loginServerLog:" + serverId);
        // Set server ID and add to local cache.
        setServerId(serverId);
        // Reported after setServerId, so the AppInfo update and the local record happen before the
        // event module sees the id.
        logSelectServerEvent(context, serverId);
    }

    /**
     * Set server ID
     */
    public void setServerId(String serverId) {
        // AppInfo changes only when the game supplies an accepted value. The server login record
        // below is written whenever user info is available, whatever the id.
        if (Ut.isStringValueFromGame(serverId)) {
            AppInfo.getInstance().setServerId(serverId);
        }

        // The user comes from the routed login module; with no user, AppInfo may already be
        // updated above but no record is saved.
        UserInfo userInfo = getUserInfo();
        if (userInfo == null) {
            return;
        }

        // Add to the local cache record of the server.
        SQLiteDatabase database = AccountCache.getDatabase();
        ServerLoginRecord loginRecord = new ServerLoginRecord();
        loginRecord.suid = userInfo.suid;
        loginRecord.username = userInfo.username;
        loginRecord.clientId = AppInfo.getInstance().getClientId();
        loginRecord.serverId = serverId;
        // Saving is left to AccountCache; this method does no duplicate check of its own.
        AccountCache.saveServerLoginRecord(database, loginRecord);
    }

    /**
     * Reports the role creation with the role id and name from the map.
     */
    public void createRoleLog(Context context, Map<String, Object> params) {
        // An empty map is allowed; missing keys leave roleName and roleId as "".
        if (context == null || params == null) {
            return;
        }
        String roleName = "";
        if (params.get("event_role_name") != null) {
            roleName = (String) params.get("event_role_name");
        }
        String roleId = "";
        if (params.get("event_role_id") != null) {
            roleId = (String) params.get("event_role_id");
        }

        // The log comes before the AppInfo update, so it shows the raw values even when they are
        // not accepted.
        Ut.logBaseI(TAG, "createRoleLog init,roleName:" + roleName + ",roleId:" + roleId);
        // The role ID is updated and saved in AppInfo.
        if (Ut.isStringValueFromGame(roleId)) {
            AppInfo.getInstance().setRoleId(roleId);
        }
        // The event module gets the raw roleId and roleName, whether or not AppInfo accepted them.
        logCreateRoleEvent(context, roleId, roleName);
    }

    /**
     * Reports the role login with the role id and name from the map.
     */
    public void roleLoginLog(Context context, Map<String, Object> params) {
        // Same parsing as createRoleLog; only the event sent at the end differs.
        if (context == null || params == null) {
            return;
        }
        String roleName = "";
        if (params.get("event_role_name") != null) {
            roleName = (String) params.get("event_role_name");
        }
        String roleId = "";
        if (params.get("event_role_id") != null) {
            roleId = (String) params.get("event_role_id");
        }

        // The role ID is updated and saved in AppInfo.
        if (Ut.isStringValueFromGame(roleId)) {
            AppInfo.getInstance().setRoleId(roleId);
        }

        Ut.logBaseI(TAG, "roleLoginLog roleName:" + roleName + ",roleId:" + roleId);

        // Both values go to the event module as read from the map, "" when the key was missing.
        logRoleLoginEvent(context, roleId, roleName);
    }

    /**
     * Reports the current role level from the map.
     */
    public void roleLevelLog(Context context, Map<String, Object> params) {
        // A missing "event_role_level" key leaves roleLevel null rather than "", and that null is
        // passed on to the event call below.
        if (context == null || params == null) {
            return;
        }
        String roleLevel = null;
        if (params.get("event_role_level") != null) {
            roleLevel = (String) params.get("event_role_level");
        }

        Ut.logBaseI(TAG, "roleLevelLog:" + roleLevel);

        // roleLevel.
        if (Ut.isStringValueFromGame(roleLevel)) {
            // Only an accepted level replaces the stored one, so a missing or rejected value keeps
            // the previous level in AppInfo.
            AppInfo.getInstance().setRoleLevel(roleLevel);
        }

        // logRoleLevelEvent also calls initAssistant, so a level report can start the assistant
        // plugin once the level reaches the configured minimum.
        logRoleLevelEvent(context, roleLevel);
    }

    /**
     * Called after the game has been entered successfully; stores the role and server data
     * and starts the post-login features.
     */
    public void enterSuccessLog(Context context, Map<String, Object> params) {
        // Only the context is checked; a null params map makes the first read in the try block
        // throw, and that is caught, so roleId and roleLevel stay "" for the later steps.
        if (context == null) {
            return;
        }
        Ut.logBaseI(TAG, "enterSuccessLog");

        if (callRoleLoginTime != defaultTime) {
            long callEnterTime = System.currentTimeMillis() / 1000;
        }

        String roleId = "";
        String roleLevel = "";
        // Every map read and AppInfo write is inside this try; any exception, such as a non-String
        // value, is swallowed, and the steps after it still run with whatever values were read
        // before the failure.
        try {
            roleId = (String) params.get("event_role_id");
            String roleName = (String) params.get("event_role_name");
            roleLevel = (String) params.get("event_role_level");
            String serverId = (String) params.get("event_server_id");
            String serverName = (String) params.get("event_server_name");

            // Example result: "uid = 42, roleId = r1, roleName = Ann, roleLevel = 10, serverId =
            // s3"; each getUserInfo call is a separate reflective call to the login module.
            String attributions = "uid = " + (getUserInfo() != null ? getUserInfo().suid : "null") + ", roleId = " + roleId + ", roleName = " + roleName + ", roleLevel = " + roleLevel + ", serverId = " + serverId;
            FNSDKUtils.logFNCustomLogEvent(context, "sdk login", "hw_sdk_enter_game", attributions);

            // Add to AppInfo.
            if (Ut.isStringValueFromGame(roleId)) {
                AppInfo.getInstance().setRoleId(roleId);
            }
            if (Ut.isStringValueFromGame(roleName)) {
                AppInfo.getInstance().setRoleName(roleName);
            }
            if (Ut.isStringValueFromGame(roleLevel)) {
                AppInfo.getInstance().setRoleLevel(roleLevel);
            }
            if (Ut.isStringValueFromGame(serverId)) {
                AppInfo.getInstance().setServerId(serverId);
            }
            if (Ut.isStringValueFromGame(serverName)) {
                AppInfo.getInstance().setServerName(serverName);
            }
        } catch (Exception e) {
        }

        // Runs outside the try, so it is reported even when reading the map failed, with roleId ""
        // in that case.
        logRoleLoginPreserveEvent(context, roleId);

        // Initialize the extension features with the logged-in user.
        AfterLoginExtensionInitializer.init(context, BaseLoginAdapterImpl.getInstance().getUserInfo());
        // The user info for the extension initializer on the line above comes from
        // BaseLoginAdapterImpl directly, not through the routed login module.
        logUserPlayTimeEvent(context);
        // The pay module is told the game has been entered before checkOrder runs below.
        setEnterGame(true);

        if (WelvarenLocalConfig.sUseFirebasePushSubscribe) {
            Ut.logBaseI(TAG, "enterSuccessLog: auto firebasePushSubscribe by sdk switch");
            // Only runs when the local config switch is set, and passes null params and a null
            // listener, so the extension method must accept nulls.
            firebasePushSubscribe(context, null, null);
        }

        // The order check runs after setEnterGame(true), so the pay module already knows the game
        // has been entered.
        checkOrder(context);

        // Initialize the helper.
        mIsInitAssi = false;
        // Clearing mIsInitAssi just before this call lets the plugin start again for this entry;
        // it starts only if roleLevel meets the minimum, and otherwise a later logRoleLevelEvent
        // can start it.
        initAssistant(context, roleLevel);
    }


    /**
     * Reports the finish guide event with the content id from the map.
     */
    public void logFinishGuideEvent(Context context, Map<String, Object> params) {
        // Check input parameters.
        if (null == context || null == params || params.size() <= 0) {
            // Null or empty input returns without reporting, matching purchaseEvent rather than
            // the other reporting methods.
            return;
        }

        String contentId = "";
        if (null != params.get("event_finish_guide_content_id")) {
            contentId = (String) params.get("event_finish_guide_content_id");
        }

        // A missing key sends "", not null, to the event module.
        invokeSdkMethod(CHILD_EVENT_CLASS_NAME, "logFinishGuideEvent", new Class[]{Context.class, String.class}, context, contentId);
    }

    /**
     * Kept as a no-op so existing callers still compile.
     */
    @Deprecated
    public void clickEnterLog(Context context, Map<String, Object> params) {
    }

    /********************************************event module*************************************************/
    public void initEvent(Context context) {
        // Calls the event module's method named "init"; this also creates the event adapter if
        // needed.
        invokeSdkMethod(CHILD_EVENT_CLASS_NAME, "init", new Class[]{Context.class}, context);
    }

    public void logEvent(Context context, String eventName) {
        // Event module calls return nothing to the caller: invokeSdkMethod discards any event
        // result and returns null.
        invokeSdkMethod(CHILD_EVENT_CLASS_NAME, "logEvent", new Class[]{Context.class, String.class}, context, eventName);
    }

    public void logEvent(Context context, String eventName, SsjjHaiWaiParams params) {
        // This overload adds a params argument; getMethod picks the three-parameter event method
        // by the type array.
        invokeSdkMethod(CHILD_EVENT_CLASS_NAME, "logEvent", new Class[]{Context.class, String.class, SsjjHaiWaiParams.class}, context, eventName, params);
    }

    public void logAfEvent(Context context, String eventName, SsjjHaiWaiParams params) {
        invokeSdkMethod(CHILD_EVENT_CLASS_NAME, "logAfEvent", new Class[]{Context.class, String.class, SsjjHaiWaiParams.class}, context, eventName, params);
    }

    public void logFbEvent(Context context, String eventName, SsjjHaiWaiParams params) {
        invokeSdkMethod(CHILD_EVENT_CLASS_NAME, "logFbEvent", new Class[]{Context.class, String.class, SsjjHaiWaiParams.class}, context, eventName, params);
    }

    public void logFirebaseEvent(Context context, String eventName, SsjjHaiWaiParams params) {
        invokeSdkMethod(CHILD_EVENT_CLASS_NAME, "logFirebaseEvent", new Class[]{Context.class, String.class, SsjjHaiWaiParams.class}, context, eventName, params);
    }

    public void logPurchaseEvent(Context context, String amount, String transactionId) {
        // purchaseEvent supplies the amount and transaction id here after it has read them from
        // its map.
        invokeSdkMethod(CHILD_EVENT_CLASS_NAME, "logPurchaseEvent", new Class[]{Context.class, String.class, String.class}, context, amount, transactionId);
    }

    public void logLoginEvent(Context context) {
        invokeSdkMethod(CHILD_EVENT_CLASS_NAME, "logLoginEvent", new Class[]{Context.class}, context);
    }

    public void logRegisterEvent(Context context) {
        invokeSdkMethod(CHILD_EVENT_CLASS_NAME, "logRegisterEvent", new Class[]{Context.class}, context);
    }

    public void logRegisterDevice(Context context) {
        invokeSdkMethod(CHILD_EVENT_CLASS_NAME, "logRegisterDevice", new Class[]{Context.class}, context);
    }

    public void logRoleLoginPreserveEvent(Context context, String roleId) {
        // enterSuccessLog calls this even when the map could not be read, with roleId "".
        invokeSdkMethod(CHILD_EVENT_CLASS_NAME, "logRoleLoginPreserveEvent", new Class[]{Context.class, String.class}, context, roleId);
    }

    public void logSelectServerEvent(Context context, String serverId) {
        // loginServerLog calls this after setServerId has stored the id.
        invokeSdkMethod(CHILD_EVENT_CLASS_NAME, "logSelectServerEvent", new Class[]{Context.class, String.class}, context, serverId);
    }


    public void logCreateRoleEvent(Context context, String roleId, String roleName) {
        invokeSdkMethod(CHILD_EVENT_CLASS_NAME, "logCreateRoleEvent", new Class[]{Context.class, String.class, String.class}, context, roleId, roleName);
    }

    public void logRoleLoginEvent(Context context, String roleId, String roleName) {
        invokeSdkMethod(CHILD_EVENT_CLASS_NAME, "logRoleLoginEvent", new Class[]{Context.class, String.class, String.class}, context, roleId, roleName);
    }

    public void logRoleLevelEvent(Context context, String roleLevel) {
        // After the event is reported, initAssistant may start the plugin; it does nothing if the
        // plugin is already up or the level is below the minimum.
        invokeSdkMethod(CHILD_EVENT_CLASS_NAME, "logRoleLevelEvent", new Class[]{Context.class, String.class}, context, roleLevel);
        // Initialize the helper.
        initAssistant(context, roleLevel);
    }

    public void logUserPlayTimeEvent(Context context) {
        invokeSdkMethod(CHILD_EVENT_CLASS_NAME, "logUserPlayTimeEvent", new Class[]{Context.class}, context);
    }

    public void logAgreeUserProtocol(Context context) {
        invokeSdkMethod(CHILD_EVENT_CLASS_NAME, "logAgreeUserProtocol", new Class[]{Context.class}, context);
    }

    public void logBindAccount(Context context) {
        invokeSdkMethod(CHILD_EVENT_CLASS_NAME, "logBindAccount", new Class[]{Context.class}, context);
    }

    public void logUploadEmailSuc(Context context) {
        // The event module method called is named logBindEmail, not logUploadEmailSuc, so the
        // adapter must keep that name.
        invokeSdkMethod(CHILD_EVENT_CLASS_NAME, "logBindEmail", new Class[]{Context.class}, context);
    }


    /**
     * The deprecated entries below are empty, whether static or instance, and report nothing.
     */
    @Deprecated
    public static void sendUserOnlineLog(Context context) {
    }

    @Deprecated
    public static void loadStartBeforeLoginLog(Context context, Map<String, Object> params) {
    }

    @Deprecated
    public static void loadFinishBeforeLoginLog(Context context, Map<String, Object> params) {
    }

    @Deprecated
    public void exitSuccessLog(Context context, Map<String, Object> params) {
    }

    /**
     * Shows the consent mode request dialog.
     */
    public void showRequestConsentModeDialog(Context context, SsjjHaiWaiListener ssjjHaiWaiListener) {
        // The consent dialog is handled by the login module, not the extension module.
        invokeSdkMethod(CHILD_LOGIN_CLASS_NAME, "showRequestConsentModeDialog", new Class[]{Context.class, SsjjHaiWaiListener.class}, context, ssjjHaiWaiListener);
    }

    /**
     * A new, empty params object is returned on every call; nothing is filled in here.
     */
    public SsjjHaiWaiParams getRegionInfo() {
        SsjjHaiWaiParams ssjjHaiWaiParams = new SsjjHaiWaiParams();
        return ssjjHaiWaiParams;
    }

    /********************************************extension module*************************************************/

    public void getWelvarenData(Context context, SsjjHaiWaiListener listener) {
        // Routed to the extension module; the listener is passed through unchanged.
        invokeSdkMethod(CHILD_EXTENSION_CLASS_NAME, "getWelvarenData", new Class[]{Context.class, SsjjHaiWaiListener.class}, context, listener);
    }

    public void getSdkData(Context context, SsjjHaiWaiParams params, SsjjHaiWaiListener listener) {
        // Extension results are returned by invokeSdkMethod, but void wrappers such as this one
        // drop them.
        invokeSdkMethod(CHILD_EXTENSION_CLASS_NAME, "getSdkData", new Class[]{Context.class, SsjjHaiWaiParams.class, SsjjHaiWaiListener.class}, context, params, listener);
    }

    /**
     * Checks permissions.
     */
    public void checkPermissions(Context context, SsjjHaiWaiParams params, SsjjHaiWaiListener listener) {
        invokeSdkMethod(CHILD_EXTENSION_CLASS_NAME, "checkPermissions", new Class[]{Context.class, SsjjHaiWaiParams.class, SsjjHaiWaiListener.class}, context, params, listener);
    }

    /**
     * Translation interface
     */
    public void translateContent(Context context, String contentJson, SsjjHaiWaiListener ssjjHaiWaiListener) {
        // Three translateContent overloads reach different extension methods of the same name,
        // told apart only by their parameter type arrays.
        invokeSdkMethod(CHILD_EXTENSION_CLASS_NAME, "translateContent", new Class[]{Context.class, String.class, SsjjHaiWaiListener.class}, context, contentJson, ssjjHaiWaiListener);
    }

    public void translateContent(Context context, String content, String from, String to, SsjjHaiWaiListener ssjjHaiWaiListener) {
        invokeSdkMethod(CHILD_EXTENSION_CLASS_NAME, "translateContent", new Class[]{Context.class, String.class, String.class, String.class, SsjjHaiWaiListener.class}, context, content, from, to, ssjjHaiWaiListener);
    }

    /**
     * Translation interface with SsjjHaiWaiParams.
     */
    public void translateContent(Context context, SsjjHaiWaiParams params, SsjjHaiWaiListener listener) {
        invokeSdkMethod(CHILD_EXTENSION_CLASS_NAME, "translateContent", new Class[]{Context.class, SsjjHaiWaiParams.class, SsjjHaiWaiListener.class}, context, params, listener);
    }

    /**
     * Batch translation interface
     */
    public void translateBatch(Context context, String contentJson, SsjjHaiWaiListener ssjjHaiWaiListener) {
        // translateBatch overloads follow the same three signatures as translateContent.
        invokeSdkMethod(CHILD_EXTENSION_CLASS_NAME, "translateBatch", new Class[]{Context.class, String.class, SsjjHaiWaiListener.class}, context, contentJson, ssjjHaiWaiListener);
    }


    public void translateBatch(Context context, String content, String from, String to, SsjjHaiWaiListener ssjjHaiWaiListener) {
        invokeSdkMethod(CHILD_EXTENSION_CLASS_NAME, "translateBatch", new Class[]{Context.class, String.class, String.class, String.class, SsjjHaiWaiListener.class}, context, content, from, to, ssjjHaiWaiListener);
    }

    /**
     * Batch translation interface with SsjjHaiWaiParams.
     */
    public void translateBatch(Context context, SsjjHaiWaiParams params, SsjjHaiWaiListener listener) {
        invokeSdkMethod(CHILD_EXTENSION_CLASS_NAME, "translateBatch", new Class[]{Context.class, SsjjHaiWaiParams.class, SsjjHaiWaiListener.class}, context, params, listener);
    }

    /**
     * Shows the store rating guide.
     */
    public void storePraiseGuide(Context context, SsjjHaiWaiListener listener) {
        invokeSdkMethod(CHILD_EXTENSION_CLASS_NAME, "storePraiseGuide", new Class[]{Context.class, SsjjHaiWaiListener.class}, context, listener);
    }

    public void storePraiseGuide(Context context, SsjjHaiWaiParams params, SsjjHaiWaiListener listener) {
        invokeSdkMethod(CHILD_EXTENSION_CLASS_NAME, "storePraiseGuide", new Class[]{Context.class, SsjjHaiWaiParams.class, SsjjHaiWaiListener.class}, context, params, listener);
    }

    public void storePraise(Context context, SsjjHaiWaiListener listener) {
        invokeSdkMethod(CHILD_EXTENSION_CLASS_NAME, "storePraise", new Class[]{Context.class, SsjjHaiWaiListener.class}, context, listener);
    }

    public void pickImageFromCamera(Activity activity, String req, SsjjHaiWaiListener ssjjHaiWaiListener) {
        // The pickImage overloads differ by parameter arrays, so each must match a method the
        // extension class declares, or the call is only printed as an error.
        invokeSdkMethod(CHILD_EXTENSION_CLASS_NAME, "pickImageFromCamera", new Class[]{Activity.class, String.class, SsjjHaiWaiListener.class}, activity, req, ssjjHaiWaiListener);
    }

    /**
     * Get an image from the camera.
     */
    public void pickImageFromCamera(Activity activity, String req, SsjjHaiWaiParams params, SsjjHaiWaiListener listener) {
        invokeSdkMethod(CHILD_EXTENSION_CLASS_NAME, "pickImageFromCamera", new Class[]{Activity.class, String.class, SsjjHaiWaiParams.class, SsjjHaiWaiListener.class}, activity, req, params, listener);
    }

    public void pickImageFromCamera(Activity activity, SsjjHaiWaiParams params, SsjjHaiWaiListener listener) {
        invokeSdkMethod(CHILD_EXTENSION_CLASS_NAME, "pickImageFromCamera", new Class[]{Activity.class, SsjjHaiWaiParams.class, SsjjHaiWaiListener.class}, activity, params, listener);
    }


    /**
     * Get an image from a local file.
     */
    public void pickImageFromLocal(Activity activity, SsjjHaiWaiListener listener) {
        invokeSdkMethod(CHILD_EXTENSION_CLASS_NAME, "pickImageFromLocal", new Class[]{Activity.class, SsjjHaiWaiListener.class}, activity, listener);
    }

    public void pickImageFromCrop(Activity activity, String req, String cropReq, SsjjHaiWaiListener listener) {
        invokeSdkMethod(CHILD_EXTENSION_CLASS_NAME, "pickImageFromCrop", new Class[]{Activity.class, String.class, String.class, SsjjHaiWaiListener.class}, activity, req, cropReq, listener);
    }

    /**
     * Picks an image and crops it.
     */
    public void pickImageFromCrop(Activity activity, String req, String cropReq, SsjjHaiWaiParams params, SsjjHaiWaiListener listener) {
        invokeSdkMethod(CHILD_EXTENSION_CLASS_NAME, "pickImageFromCrop", new Class[]{Activity.class, String.class, String.class, SsjjHaiWaiParams.class, SsjjHaiWaiListener.class}, activity, req, cropReq, params, listener);
    }

    public void pickImageFromCrop(Activity activity, SsjjHaiWaiParams params, SsjjHaiWaiListener listener) {
        invokeSdkMethod(CHILD_EXTENSION_CLASS_NAME, "pickImageFromCrop", new Class[]{Activity.class, SsjjHaiWaiParams.class, SsjjHaiWaiListener.class}, activity, params, listener);
    }

    /**
     * Upload the user's avatar.
     */
    public void uploadHeadImage(String req, SsjjHaiWaiParams params, SsjjHaiWaiListener listener) {
        // uploadHeadImage takes no context or activity; the extension adapter must manage without
        // one.
        invokeSdkMethod(CHILD_EXTENSION_CLASS_NAME, "uploadHeadImage", new Class[]{String.class, SsjjHaiWaiParams.class, SsjjHaiWaiListener.class}, req, params, listener);
    }

    public void uploadHeadImage(SsjjHaiWaiParams params, SsjjHaiWaiListener listener) {
        invokeSdkMethod(CHILD_EXTENSION_CLASS_NAME, "uploadHeadImage", new Class[]{SsjjHaiWaiParams.class, SsjjHaiWaiListener.class}, params, listener);
    }

    public void uploadHeadImage(String req, String files, SsjjHaiWaiParams params, boolean rewriteName, SsjjHaiWaiListener listener) {
        // boolean.class is the same object as Boolean.TYPE, so the target must take a primitive
        // boolean in the fourth position.
        invokeSdkMethod(CHILD_EXTENSION_CLASS_NAME, "uploadHeadImage", new Class[]{String.class, String.class, SsjjHaiWaiParams.class, boolean.class, SsjjHaiWaiListener.class}, req, files, params, rewriteName, listener);
    }

    /**
     * Get a user avatar.
     */
    public void getHeadImage(Activity activity, String req, SsjjHaiWaiListener listener) {
        invokeSdkMethod(CHILD_EXTENSION_CLASS_NAME, "getHeadImage", new Class[]{Activity.class, String.class, SsjjHaiWaiListener.class}, activity, req, listener);
    }

    /**
     * Saves an image to local storage.
     */
    public void saveImageToLocal(Activity activity, SsjjHaiWaiParams params, SsjjHaiWaiListener listener) {
        invokeSdkMethod(CHILD_EXTENSION_CLASS_NAME, "saveImageToLocal", new Class[]{Activity.class, SsjjHaiWaiParams.class, SsjjHaiWaiListener.class}, activity, params, listener);
    }

    public void shareToFB(Activity activity, SsjjHaiWaiParams params, SsjjHaiWaiListener listener) {
        invokeSdkMethod(CHILD_EXTENSION_CLASS_NAME, "shareToFB", new Class[]{Activity.class, SsjjHaiWaiParams.class, SsjjHaiWaiListener.class}, activity, params, listener);
    }

    /**
     * Share to VK
     */
    public void shareToVK(Activity activity, SsjjHaiWaiParams params, SsjjHaiWaiListener listener) {
        invokeSdkMethod(CHILD_EXTENSION_CLASS_NAME, "shareToVK", new Class[]{Activity.class, SsjjHaiWaiParams.class, SsjjHaiWaiListener.class}, activity, params, listener);
    }

    /**
     * Join a VK group.
     */
    public void joinVKGroup(Activity activity, Integer userid, String token, SsjjHaiWaiListener listener) {
        // Integer.class, not Integer.TYPE, is used, so the target must declare an Integer
        // parameter, and a null userid can reach it.
        invokeSdkMethod(CHILD_EXTENSION_CLASS_NAME, "joinVKGroup", new Class[]{Activity.class, Integer.class, String.class, SsjjHaiWaiListener.class}, activity, userid, token, listener);
    }


    /**
     * Facebook like.
     */
    public void fbLike(Activity activity, String pageId, String trackingName) {
        invokeSdkMethod(CHILD_EXTENSION_CLASS_NAME, "fbLike", new Class[]{Activity.class, String.class, String.class}, activity, pageId, trackingName);
    }

    /**
     * Show like dialog
     */
    public void showLikeDialog(Activity activity, SsjjHaiWaiParams params, String pageName, String trackingName, SsjjHaiWaiListener listener) {
        invokeSdkMethod(CHILD_EXTENSION_CLASS_NAME, "showLikeDialog", new Class[]{Activity.class, SsjjHaiWaiParams.class, String.class, String.class, SsjjHaiWaiListener.class}, activity, params, pageName, trackingName, listener);
    }

    /**
     * Show sharing dialog
     */
    public void showShareDialog(Activity activity, SsjjHaiWaiParams params, String pageName, String trackingName, SsjjHaiWaiListener listener) {
        invokeSdkMethod(CHILD_EXTENSION_CLASS_NAME, "showShareDialog", new Class[]{Activity.class, SsjjHaiWaiParams.class, String.class, String.class, SsjjHaiWaiListener.class}, activity, params, pageName, trackingName, listener);
    }

    @Deprecated
    public void getFireBaseData(Context context, SsjjHaiWaiListener listener) {
        // Still forwarded, unlike the empty deprecated methods above.
        invokeSdkMethod(CHILD_EXTENSION_CLASS_NAME, "getFireBaseData", new Class[]{Context.class, SsjjHaiWaiListener.class}, context, listener);
    }

    public void initCustomerService(Context context) {
        invokeSdkMethod(CHILD_EXTENSION_CLASS_NAME, "initCustomerService", new Class[]{Context.class}, context);
    }

    public void parseCustomerServiceTypeData(Context context, JSONObject serviceData) {
        invokeSdkMethod(CHILD_EXTENSION_CLASS_NAME, "parseCustomerServiceTypeData", new Class[]{Context.class, JSONObject.class}, context, serviceData);
    }

    /**
     * Pull up the customer service page
     */
    @Deprecated
    public void openCustomerServices(Context context, String role, String server) {
        // Delegates to the four-argument form with an empty serverid.
        openCustomerServices(context, role, server, "");
    }

    public void openCustomerServices(Context context, String role, String server, String serverid) {
        invokeSdkMethod(CHILD_EXTENSION_CLASS_NAME, "openCustomerServices", new Class[]{Context.class, String.class, String.class, String.class}, context, role, server, serverid);
    }

    public void openCustomerServices(Context context, String role, String server, String serverid, String level) {
        invokeSdkMethod(CHILD_EXTENSION_CLASS_NAME, "openCustomerServices", new Class[]{Context.class, String.class, String.class, String.class, String.class}, context, role, server, serverid, level);
    }

    public void initRealNameConfig(JSONObject jsonObject) {
        // The only extension call here that takes just a JSONObject, with no context.
        invokeSdkMethod(CHILD_EXTENSION_CLASS_NAME, "initRealNameConfig", new Class[]{JSONObject.class}, jsonObject);
    }

    /**
     * Open the real-name registration dialog.
     */
    public void openRealNameRegisterDialog(Context context) {
        invokeSdkMethod(CHILD_EXTENSION_CLASS_NAME, "openRealNameRegisterDialog", new Class[]{Context.class}, context);
    }

    /**
     * Open the real-name dialog.
     */
    public void showRealNameDialog(Context context, SsjjHaiWaiListener params) {
        invokeSdkMethod(CHILD_EXTENSION_CLASS_NAME, "showRealNameDialog", new Class[]{Context.class, SsjjHaiWaiListener.class}, context, params);
    }

    public void showRealNameDialog(Context context, SsjjHaiWaiParams req, SsjjHaiWaiListener listener) {
        invokeSdkMethod(CHILD_EXTENSION_CLASS_NAME, "showRealNameDialog", new Class[]{Context.class, SsjjHaiWaiParams.class, SsjjHaiWaiListener.class}, context, req, listener);
    }


    /**
     * Report errors.
     */
    public void reportError(int type, String des) {
        // Integer.TYPE matches a primitive int parameter, which the boxed type argument is unboxed
        // into by invoke.
        invokeSdkMethod(CHILD_EXTENSION_CLASS_NAME, "reportError", new Class[]{Integer.TYPE, String.class}, type, des);
    }

    public void reportError(int type, String des, HttpInfo info) {
        invokeSdkMethod(CHILD_EXTENSION_CLASS_NAME, "reportError", new Class[]{Integer.TYPE, String.class, HttpInfo.class}, type, des, info);
    }

    public void reportError(int level, int type, String des, HttpInfo info) {
        // This form adds a level in front of the type, both as primitive ints.
        invokeSdkMethod(CHILD_EXTENSION_CLASS_NAME, "reportError", new Class[]{Integer.TYPE, Integer.TYPE, String.class, HttpInfo.class}, level, type, des, info);
    }

    public void setCustomerServicesStateCallback(SsjjHaiWaiListener listener) {
        invokeSdkMethod(CHILD_EXTENSION_CLASS_NAME, "setCustomerServicesStateCallback", new Class[]{SsjjHaiWaiListener.class}, listener);
    }

    public void doCustomerServiceCallback(Map<String, String> messages) {
        // Map.class must match the declared parameter type exactly; a target declared with a Map
        // subtype would not be found.
        invokeSdkMethod(CHILD_EXTENSION_CLASS_NAME, "doCustomerServiceCallback", new Class[]{Map.class}, messages);
    }

    public void updateCustomerServiceLanguage(String language) {
        invokeSdkMethod(CHILD_EXTENSION_CLASS_NAME, "updateCustomerServiceLanguage", new Class[]{String.class}, language);
    }

    public boolean selectLanguage(String szLang) {
        Object result = invokeSdkMethod(CHILD_EXTENSION_CLASS_NAME, "selectLanguage", new Class[]{String.class}, szLang);
        // A null result, which any lookup or call failure gives, becomes false; otherwise the
        // result is cast to Boolean.
        return result != null && (Boolean) result;
    }

    public Object postLanguage() {
        // Returns the raw extension result, or null on any failure.
        return invokeSdkMethod(CHILD_EXTENSION_CLASS_NAME, "postLanguage", null);
    }

    public void openBBS(Context context, String serverID, String roleName) {
        invokeSdkMethod(CHILD_EXTENSION_CLASS_NAME, "openBBS", new Class[]{Context.class, String.class, String.class}, context, serverID, roleName);
    }

    public void openSdkWebview(Context context, String params, String class_name) {
        // Three openSdkWebview overloads; this one takes a params string and a class name.
        invokeSdkMethod(CHILD_EXTENSION_CLASS_NAME, "openSdkWebview", new Class[]{Context.class, String.class, String.class}, context, params, class_name);
    }

    /**
     * Open the webview page and pass in the parameters
     */
    public void openSdkWebview(Context context, String url, String params, SsjjHaiWaiListener listener) {
        invokeSdkMethod(CHILD_EXTENSION_CLASS_NAME, "openSdkWebview", new Class[]{Context.class, String.class, String.class, SsjjHaiWaiListener.class}, context, url, params, listener);
    }

    public void openSdkWebview(Context context, SsjjHaiWaiParams params, SsjjHaiWaiListener listener) {
        invokeSdkMethod(CHILD_EXTENSION_CLASS_NAME, "openSdkWebview", new Class[]{Context.class, SsjjHaiWaiParams.class, SsjjHaiWaiListener.class}, context, params, listener);
    }

    public void getHFGameInfo(Context context, SsjjHaiWaiListener listener) {
        invokeSdkMethod(CHILD_EXTENSION_CLASS_NAME, "getHFGameInfo", new Class[]{Context.class, SsjjHaiWaiListener.class}, context, listener);
    }

    public void showHFGame(Context context, SsjjHaiWaiParams params, SsjjHaiWaiListener listener) {
        invokeSdkMethod(CHILD_EXTENSION_CLASS_NAME, "showHFGame", new Class[]{Context.class, SsjjHaiWaiParams.class, SsjjHaiWaiListener.class}, context, params, listener);
    }

    public void showNaverSdkFullBanner(Activity activity) {
        invokeSdkMethod(CHILD_EXTENSION_CLASS_NAME, "showNaverSdkFullBanner", new Class[]{Activity.class}, activity);
    }

    public void showCafePage(Activity activity, String url) {
        invokeSdkMethod(CHILD_EXTENSION_CLASS_NAME, "showCafePage", new Class[]{Activity.class, String.class}, activity, url);
    }

    public void getPurchaseProductCurrencyCode(Context context, String orderData, SsjjHaiWaiListener listener) {
        // The public name differs from the target: the extension method called is
        // getPurchaseCurrencyCode.
        invokeSdkMethod(CHILD_EXTENSION_CLASS_NAME, "getPurchaseCurrencyCode", new Class[]{Context.class, String.class, SsjjHaiWaiListener.class}, context, orderData, listener);
    }

    public void getCzkgInfo(Context context, SsjjHaiWaiParams params, SsjjHaiWaiListener listener) {
        invokeSdkMethod(CHILD_EXTENSION_CLASS_NAME, "getCzkgInfo", new Class[]{Context.class, SsjjHaiWaiParams.class, SsjjHaiWaiListener.class}, context, params, listener);
    }

    /**
     * Get the SDK config.
     */
    public void getSdkConfig(Context context, SsjjHaiWaiParams params, SsjjHaiWaiListener listener) {
        invokeSdkMethod(CHILD_EXTENSION_CLASS_NAME, "getSdkConfig", new Class[]{Context.class, SsjjHaiWaiParams.class, SsjjHaiWaiListener.class}, context, params, listener);
    }

    public void openCzWebsite(Context context, SsjjHaiWaiParams params, SsjjHaiWaiListener listener) {
        invokeSdkMethod(CHILD_EXTENSION_CLASS_NAME, "openCzWebsite", new Class[]{Context.class, SsjjHaiWaiParams.class, SsjjHaiWaiListener.class}, context, params, listener);
    }

    public boolean isRewardedVideoAdAvailable() {
        Object object = invokeSdkMethod(CHILD_EXTENSION_CLASS_NAME, "isRewardedVideoAdAvailable", null);
        // Any non-Boolean result, including null after a failure, counts as not available.
        return (object instanceof Boolean) ? (Boolean) object : false;
    }

    public void showRewardedVideoAd(String placementId, String customData, SsjjHaiWaiListener listener) {
        invokeSdkMethod(CHILD_EXTENSION_CLASS_NAME, "showRewardedVideoAd", new Class[]{String.class, String.class, SsjjHaiWaiListener.class}, placementId, customData, listener);
    }

    public boolean invoke(Context context, String apiName, SsjjHaiWaiParams parameters, SsjjHaiWaiListener listener) {
        Object object = invokeSdkMethod(CHILD_EXTENSION_CLASS_NAME, "invoke", new Class[]{Context.class, String.class, SsjjHaiWaiParams.class, SsjjHaiWaiListener.class}, context, apiName, parameters, listener);
        // Generic entry by API name; the result means true only when the extension method returned
        // Boolean true.
        return (object instanceof Boolean) ? (Boolean) object : false;
    }

    public void pgsUnlockAchievements(Activity activity, SsjjHaiWaiParams params) {
        // The pgs* methods all need an Activity and go to the extension module with parameter
        // arrays that must match exactly.
        invokeSdkMethod(CHILD_EXTENSION_CLASS_NAME, "pgsUnlockAchievements", new Class[]{Activity.class, SsjjHaiWaiParams.class}, activity, params);
    }

    public void pgsUnlockIncrementAchievements(Activity activity, SsjjHaiWaiParams params) {
        invokeSdkMethod(CHILD_EXTENSION_CLASS_NAME, "pgsUnlockIncrementAchievements", new Class[]{Activity.class, SsjjHaiWaiParams.class}, activity, params);
    }

    public void pgsShowAchievements(Activity activity, SsjjHaiWaiParams params) {
        invokeSdkMethod(CHILD_EXTENSION_CLASS_NAME, "pgsShowAchievements", new Class[]{Activity.class, SsjjHaiWaiParams.class}, activity, params);
    }

    public void pgsLeaderBoardSubmitScore(Activity activity, SsjjHaiWaiParams params) {
        invokeSdkMethod(CHILD_EXTENSION_CLASS_NAME, "pgsLeaderBoardSubmitScore", new Class[]{Activity.class, SsjjHaiWaiParams.class}, activity, params);
    }

    public void pgsShowLeaderBoard(Activity activity, SsjjHaiWaiParams params) {
        invokeSdkMethod(CHILD_EXTENSION_CLASS_NAME, "pgsShowLeaderBoard", new Class[]{Activity.class, SsjjHaiWaiParams.class}, activity, params);
    }

    public void pgsSubmitEvent(Activity activity, SsjjHaiWaiParams params) {
        invokeSdkMethod(CHILD_EXTENSION_CLASS_NAME, "pgsSubmitEvent", new Class[]{Activity.class, SsjjHaiWaiParams.class}, activity, params);
    }

    public void pgsLoadEvents(Activity activity, SsjjHaiWaiParams params, SsjjHaiWaiListener listener) {
        invokeSdkMethod(CHILD_EXTENSION_CLASS_NAME, "pgsLoadEvents", new Class[]{Activity.class, SsjjHaiWaiParams.class, SsjjHaiWaiListener.class}, activity, params, listener);
    }

    public void pgsGetPlayFriends(Activity activity, SsjjHaiWaiParams params, SsjjHaiWaiListener listener) {
        invokeSdkMethod(CHILD_EXTENSION_CLASS_NAME, "pgsGetPlayFriends", new Class[]{Activity.class, SsjjHaiWaiParams.class, SsjjHaiWaiListener.class}, activity, params, listener);
    }

    public void pgsShowPlayerProfile(Activity activity, SsjjHaiWaiParams params) {
        invokeSdkMethod(CHILD_EXTENSION_CLASS_NAME, "pgsShowPlayerProfile", new Class[]{Activity.class, SsjjHaiWaiParams.class}, activity, params);
    }

    /**
     * Add the Firebase Push subscription.
     *
     * @param context  context
     * @param params   request parameters
     * @param listener Asynchronous callback
     */
    public void firebasePushSubscribe(Context context, SsjjHaiWaiParams params, SsjjHaiWaiListener listener) {
        // enterSuccessLog calls this with null params and a null listener when the config switch
        // is on.
        invokeSdkMethod(CHILD_EXTENSION_CLASS_NAME, "firebasePushSubscribe", new Class[]{Context.class, SsjjHaiWaiParams.class, SsjjHaiWaiListener.class}, context, params, listener);
    }

    /**
     * Unsubscribe from the Firebase Push subscription.
     *
     * @param context  context
     * @param params   request parameters
     * @param listener Asynchronous callbacks
     */
    public void firebasePushUnsubscribe(Context context, SsjjHaiWaiParams params, SsjjHaiWaiListener listener) {
        // Same parameter shape as subscribe, so the extension class must declare both methods with
        // these types.
        invokeSdkMethod(CHILD_EXTENSION_CLASS_NAME, "firebasePushUnsubscribe", new Class[]{Context.class, SsjjHaiWaiParams.class, SsjjHaiWaiListener.class}, context, params, listener);
    }
    /********************************************other operations*************************************************/

    /**
     * Start.
     */
    public void onStart() {
        // onStart goes to the pay module, while onResume and onPause go to the event module.
        invokeSdkMethod(CHILD_PAY_CLASS_NAME, "onStart", null);
    }


    /**
     * Resume.
     */
    public void onResume() {
        // Calling this before any event use creates the event adapter first.
        invokeSdkMethod(CHILD_EVENT_CLASS_NAME, "onResume", null);
    }

    /**
     * Pause.
     */
    public void onPause() {
        invokeSdkMethod(CHILD_EVENT_CLASS_NAME, "onPause", null);
    }

    /**
     * Stop.
     */
    public void onStop() {
    }

    /**
     * Destroy.
     */
    public void onDestroy() {
        // Close all open dialogs.
        DialogFactory.dismissAll();
        // Dialogs are closed and background work shut down before the modules are released.
        BackgroundTaskRunner.getInstance().shutdown();

        // Only the init, login and pay modules get release; each call creates its adapter first if
        // none exists yet.
        invokeSdkMethod(CHILD_INIT_CLASS_NAME, "release", null);
        invokeSdkMethod(CHILD_LOGIN_CLASS_NAME, "release", null);
        invokeSdkMethod(CHILD_PAY_CLASS_NAME, "release", null);

        // Clear the module adapters.
        mInitAdapter = null;
        // With the adapters cleared, the next routed call rebuilds them; the cached classes stay,
        // so no new name lookup happens.
        mLoginAdapter = null;
        mEventAdapter = null;
        mPayAdapter = null;
        mExtensionAdapter = null;
    }

    public void onReStart() {
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The login module sees the result before the extension module; a failure in one does not
        // stop the other, since each helper catches its own errors.
        invokeSdkMethod(CHILD_LOGIN_CLASS_NAME, "onActivityResult", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, requestCode, resultCode, data);
        invokeSdkMethod(CHILD_EXTENSION_CLASS_NAME, "onActivityResult", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, requestCode, resultCode, data);
    }

    public Observable getObservable() {
        // Lazy creation with no locking; the same Observable is returned on later calls.
        if (mObservable == null) {
            mObservable = new Observable() {
                @Override
                public void notifyObservers(Object data) {
                    // java.util.Observable.notifyObservers does nothing unless the changed flag is
                    // set, and it clears the flag afterwards, so it is set before every notify.
                    setChanged();
                    super.notifyObservers(data);
                }
            };
        }
        return mObservable;
    }

    public void notifyChanged(String target, String action, Object data) {
        // Every message this class sends is marked as from "base"; the target names the receiver.
        Object o = buildNotifyData("base", target, action, data);
        getObservable().notifyObservers(o);
    }

    public void onNotifyChanged(Object data) {
        // The data must be an Object array with a Bundle at index 0, the shape buildNotifyData
        // makes; any other shape throws ClassCastException here.
        Object[] infos = (Object[]) data;
        Bundle bundle = (Bundle) infos[0];
        String to = bundle.getString("to");
        Ut.logBaseI(TAG, "base onChanged, info = " + bundle + ", data = " + data);

        // Only messages addressed to "base" or "all" are handled, ignoring case; messages this
        // class sends to the assistant or sdk fall through here.
        if (!"base".equalsIgnoreCase(to) && !"all".equalsIgnoreCase(to)) {
            return;
        }

        Context context = Plugin.getInstance().getShowContext();
        String action = bundle.getString("action");
        // Each request is answered through notifyChanged, so the reply goes out through the same
        // Observable.
        if ("requestUser".equalsIgnoreCase(action)) {
            updateUserInfoToAssistant();
        } else if ("requestAppInfo".equalsIgnoreCase(action)) {
            updateAppInfoToAssistant();
        } else if ("aihelp".equalsIgnoreCase(action)) {
            // Opens customer service with the server id and role id held in AppInfo and an empty
            // fourth argument.
            openCustomerServices(context, AppInfo.getInstance().getServerId(), AppInfo.getInstance().getRoleId(), "");
        }
    }


    /**
     * Sends the user information to the assistant with the action responseUser.
     */
    public void updateUserInfoToAssistant() {
        // Replies only when the login module reports a user; getUserInfo is then expected to
        // return non-null for toBundle.
        if (isLogin()) {
            notifyChanged("assistant", "responseUser", getUserInfo().toBundle());
        }
    }

    /**
     * Sends the game information to the assistant with the action responseAppInfo.
     */
    private void updateAppInfoToAssistant() {
        // The reply carries client id and key, stored server and role ids, the version under two
        // keys, a show_live flag and the device id under "uid".
        Bundle data = new Bundle();
        AppInfo appInfo = AppInfo.getInstance();
        data.putString("clientId", appInfo.getClientId());
        data.putString("clientKey", appInfo.getClientKey());
        data.putString("serverId", appInfo.getServerId());
        data.putString("roleId", appInfo.getRoleId());

        data.putString("sdkVersion", Version.getPlatSdkVersion());
        // The same version is sent under both keys, so a receiver may read either.
        data.putString("sdk_version", Version.getPlatSdkVersion());
        data.putBoolean("show_live", true);
        // "uid" carries the device id from getDid, not the user's suid.
        data.putString("uid", appInfo.getDid());
        notifyChanged("assistant", "responseAppInfo", data);
    }

    /**
     * Sends the game information to the SDK with the action responseAppInfo.
     */
    public void updateAppInfoToSDK() {
        // Like the assistant reply but without server id, role id or show_live, and addressed to
        // "sdk".
        Bundle data = new Bundle();
        AppInfo appInfo = AppInfo.getInstance();
        data.putString("clientId", appInfo.getClientId());
        data.putString("clientKey", appInfo.getClientKey());

        data.putString("sdkVersion", Version.getPlatSdkVersion());
        data.putString("sdk_version", Version.getPlatSdkVersion());
        data.putString("uid", appInfo.getDid());
        notifyChanged("sdk", "responseAppInfo", data);
    }

    private Object buildNotifyData(String from, String to, String action, Object data) {
        // Message layout: a Bundle with from, to and action at index 0, and the payload at index
        // 1; onNotifyChanged depends on this order.
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        bundle.putString("to", to);
        bundle.putString("action", action);

        Object[] objects = new Object[2];
        objects[0] = bundle;
        objects[1] = data;

        return objects;
    }

    private Object invokeSdkMethod(String childClass, String methodName, Class[] params, Object... values) {
        Object result = null;
        // An unknown class name matches no case and returns null without any call.
        switch (childClass) {
            case CHILD_INIT_CLASS_NAME:
                // The init and event helpers return nothing, so calls to those modules always
                // yield null.
                invokeInitModuleMethod(methodName, params, values);
                break;
            case CHILD_LOGIN_CLASS_NAME:
                result = invokeLoginModuleMethod(methodName, params, values);
                break;
            case CHILD_PAY_CLASS_NAME:
                result = invokePayModuleMethod(methodName, params, values);
                break;
            case CHILD_EVENT_CLASS_NAME:
                invokeEventModuleMethod(methodName, params, values);
                break;
            case CHILD_EXTENSION_CLASS_NAME:
                result = invokeExtensionModuleMethod(methodName, params, values);
                break;
        }
        return result;
    }

    private void invokeInitModuleMethod(String methodName, Class[] params, Object... values) {
        // Load the platform class, falling back to the base implementation.
        if (mInitClass == null) {
            // The platform class is tried first; only ClassNotFoundException leads to the base
            // init class.
            try {
                mInitClass = Class.forName(CHILD_INIT_CLASS_NAME);
            } catch (ClassNotFoundException e) {
                mInitClass = BaseInitSdkAdapterImpl.class;
            }
        }

        // If the Adapter is not initialized, it is initialized.
        if (mInitAdapter == null) {
            try {
                // A failed instantiation is printed and leaves mInitAdapter null, so the next call
                // tries again.
                mInitAdapter = (InitAdapter) mInitClass.newInstance();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }

        // Look up the target method.
        Method method = null;
        try {
            // A missing method is printed rather than thrown.
            method = mInitClass.getMethod(methodName, params);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();

        }

        // Implement the target method.
        try {
            // The values array is spread into the target's parameters; checked reflection errors
            // and exceptions thrown by the method are printed, not passed to the caller.
            method.invoke(mInitAdapter, values);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    private Object invokeLoginModuleMethod(String methodName, Class[] params, Object... values) {
        Object result = null;

        // The login adapter is fetched through the platform class's static getInstance rather than
        // constructed.
        if (mLoginAdapter == null) {
            try {
                if (mLoginClass == null) {
                    mLoginClass = Class.forName(CHILD_LOGIN_CLASS_NAME);
                }

                // Any failure while loading the class or fetching the instance falls back to the
                // base login singleton and its class.
                mLoginAdapter = (BaseLoginAdapter) Ut.invokeStaticMethod(CHILD_LOGIN_CLASS_NAME, "getInstance", "");
            } catch (Exception e) {
                mLoginAdapter = BaseLoginAdapterImpl.getInstance();
                mLoginClass = mLoginAdapter.getClass();
            }
        }

        try {
            // Lookup and call share one catch, so any failure gives a null result.
            Method method = mLoginClass.getMethod(methodName, params);
            result = method.invoke(mLoginAdapter, values);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    private void invokeEventModuleMethod(String methodName, Class[] params, Object... values) {
        if (mEventClass == null) {
            try {
                // The base event class is used only when the platform class is missing.
                mEventClass = Class.forName(CHILD_EVENT_CLASS_NAME);
            } catch (ClassNotFoundException e) {
                mEventClass = BaseEventAdapterImpl.class;
            }
        }

        try {
            if (mEventAdapter == null) {
                // Instantiation sits inside the try, so a failure is printed, the adapter stays
                // null and the next call retries.
                mEventAdapter = (EventAdapter) mEventClass.newInstance();
            }

            Method method = mEventClass.getMethod(methodName, params);
            method.invoke(mEventAdapter, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Object invokePayModuleMethod(String methodName, Class[] params, Object... values) {
        Object result = null;

        if (mPayClass == null) {
            try {
                // The pay fallback is PayProcessor; the platform pay class must be an
                // AbstractPayHandler for the cast below.
                mPayClass = Class.forName(CHILD_PAY_CLASS_NAME);
            } catch (ClassNotFoundException e) {
                mPayClass = PayProcessor.class;
            }
        }

        try {
            if (mPayAdapter == null) {
                mPayAdapter = (AbstractPayHandler) mPayClass.newInstance();
            }

            Method method = mPayClass.getMethod(methodName, params);
            // The pay result, such as any value a pay method returns, goes back through
            // invokeSdkMethod.
            result = method.invoke(mPayAdapter, values);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    private Object invokeExtensionModuleMethod(String methodName, Class[] params, Object... values) {
        Object result = null;

        if (mExtensionClass == null) {
            try {
                mExtensionClass = Class.forName(CHILD_EXTENSION_CLASS_NAME);
            } catch (ClassNotFoundException e) {
                // The fallback is BaseExtensionAdapter itself, and newInstance needs it to have an
                // accessible no-argument constructor.
                mExtensionClass = BaseExtensionAdapter.class;
            }
        }

        try {
            if (mExtensionAdapter == null) {
                mExtensionAdapter = (BaseExtensionAdapter) mExtensionClass.newInstance();
            }

            Method method = mExtensionClass.getMethod(methodName, params);
            // Any failure here gives null, which the boolean wrappers turn into false.
            result = method.invoke(mExtensionAdapter, values);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Initialize the assistant once the role level reaches the configured minimum level.
     */
    private void initAssistant(Context context, String level) {
        // After one successful start the plugin is not started again until enterSuccessLog clears
        // the flag.
        if (mIsInitAssi) {
            return;
        }

        // The minimum level comes from app meta-data, with "0" when the key is absent.
        String minLevel = Ut.getMetaDataString(context, "com.welvaren.level", "0");
        if (!"0".equalsIgnoreCase(minLevel)) {
            // A prefixed value is stripped: "level_30" becomes "30"; "0" is left as it is.
            minLevel = minLevel.replace("level_", "");
        }

        if (Ut.isStringEmpty(level)) {
            // An empty level counts as 0, so with the default minimum of 0 the plugin can start at
            // once.
            level = "0";
        }

        // Both strings go through Integer.parseInt, which this method does not catch; for example
        // level "25" against "level_30" compares 25 with 30 and does nothing, while "30" goes on.
        if (Integer.parseInt(level) >= Integer.parseInt(minLevel)) {
            UserInfo userInfo = getUserInfo();
            if (userInfo == null) {
                // Returning here leaves the flag false, so a later level report or entry can
                // retry.
                return;
            }
            Bundle info = new Bundle();
            String common = getCommonParamsForAssi(userInfo, AppInfo.getInstance());
            // The common query string from getCommonParamsForAssi gets a fixed sdk_version pair
            // added to its end.
            info.putString("common", common + "&sdk_version=4.2.5.0");
            info.putString("name", "assistant");
            info.putString("domainName", WelvarenLocalConfig.sDomainName);
            info.putString("defaultLanguage", Language.getDefaultLanguage());

            // The plugin calls run in this order: parameters first, then init with the info
            // Bundle, then show with the level as an int.
            Plugin.getInstance().initParam(context);
            Plugin.getInstance().init(context, info);
            Plugin.getInstance().show(context, Integer.parseInt(level));
            // Set only after show, so a failure before this point leaves the plugin free to be
            // started again.
            mIsInitAssi = true;
        }
    }

    private String getCommonParamsForAssi(UserInfo userInfo, AppInfo appInfo) {
        Map<String, String> params = new HashMap<>();
        // The query holds the user's token and suid plus app data; client id appears under both
        // game_id and client_id.
        params.put("oauth_token", userInfo.access_token);
        params.put("suid", userInfo.suid);
        params.put("game_id", appInfo.getClientId());
        params.put("server_id", appInfo.getServerId());
        params.put("client_id", appInfo.getClientId());
        params.put("channel_id", appInfo.getChannelId());
        // Channel id and device id are each sent under two keys, so either name works for the
        // receiver.
        params.put("channelId", appInfo.getChannelId());
        params.put("device_id", appInfo.getDid());
        params.put("did", appInfo.getDid());
        params.put("appVersion", appInfo.getAppVersion());
        params.put("sdkVersion", Version.getPlatSdkVersion());
        // Null model or release values from Build are replaced with "" so the query never holds
        // null for them.
        params.put("device", Build.MODEL == null ? "" : Build.MODEL);
        params.put("osVersion", Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE);
        params.put("screen", appInfo.getScreenStr());
        params.put("os", "android");
        params.put("deviceType", "android");

        // HashMap has no fixed iteration order, so the order of pairs in the query string is not
        // fixed.
        return BrowserUtils.buildQueryString(params);
    }
}
