/*
 * Keeps one process-wide store of the values that SDK requests share: the client id and key, the
 * server and role set by the game, and a device id kept in DeviceInfoCache. init must run first,
 * because it binds the application context that the device getters read and loads or creates the
 * device id. getCommonHttpRequestInfo turns these values into a signed parameter set. The other
 * getters read device and network facts on demand and answer "" when they cannot.
 */
package com.welvaren.base.plugin.base.init.data;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.welvaren.base.plugin.base.Language;
import com.welvaren.base.plugin.base.Region;
import com.welvaren.base.plugin.base.Version;
import com.welvaren.base.plugin.base.login.user.data.DeviceInfoCache;
import com.welvaren.utils.Ut;
import com.welvaren.utils.business.request.CommonRequestInfo;

import java.util.UUID;

/**
 * The app, device, game and role values every SDK request carries (the common parameters).
 */
public class AppInfo {
    /**
     * Cache key shared by init and getUidAndUpdateDeviceId, so an id written by either is the one
     * init reads on the next start.
     */
    private static final String KEY_DEVICE_ID = "device_id";
    /**
     * volatile so that double-checked getInstance hands other threads a fully built instance.
     */
    private static volatile AppInfo sInstance;

    /**
     * Application context set by init and null before it; the getters that use it turn that case
     * into "".
     */
    private Context mContext;
    private volatile String mClientId = "";
    private volatile String mClientKey = "";
    private volatile String mServerId = "";
    private volatile String mServerName = "";
    private volatile String mRoleId = "";
    private volatile String mRoleName = "";
    private volatile String mRoleLevel = "";
    private volatile String mRealCountryCode = "";
    private volatile String mDeviceId = "";
    /**
     * True only when init had to create the device id in this process because none was stored.
     */
    private volatile boolean mNewInstall = false;
    private volatile boolean mHasShowGoogleConsentModeInInit = false;
    private volatile boolean mIsCollectUserInfoByConsentMode = false;

    public interface UidCallback {
        void onFinish(String uid);
    }

    public AppInfo() {
    }

    /**
     * Double-checked locking: once the instance exists, the unlocked read skips the lock, and the
     * locked re-check stops two racing threads from building two instances.
     */
    public static AppInfo getInstance() {
        if (sInstance == null) {
            synchronized (AppInfo.class) {
                if (sInstance == null) {
                    sInstance = new AppInfo();
                }
            }
        }
        return sInstance;
    }

    /** Reads the device id the SDK stored on this device, making one on the first start. */
    public void init(Context context) {
        // Keeps the application context rather than the caller's, so this singleton does not hold
        // on to an activity.
        mContext = context.getApplicationContext();
        DeviceInfoCache cache = DeviceInfoCache.getInstance(mContext);
        String deviceId = cache.getString(KEY_DEVICE_ID);
        // An empty stored id counts as none: a fresh UUID is stored and the run is flagged as a
        // new install, so getNewInstall answers "1".
        if (Ut.isStringEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            cache.putString(KEY_DEVICE_ID, deviceId);
            mNewInstall = true;
        }
        mDeviceId = deviceId;
    }

    /** Makes and stores a new device id, then hands it to the callback. */
    public void getUidAndUpdateDeviceId(Context context, UidCallback callback) {
        // Always replaces the id, both stored and in memory, and leaves mNewInstall as it is. The
        // callback runs on the caller's thread before this method returns.
        String deviceId = UUID.randomUUID().toString();
        DeviceInfoCache.getInstance(context).putString(KEY_DEVICE_ID, deviceId);
        mDeviceId = deviceId;
        if (callback != null) {
            callback.onFinish(deviceId);
        }
    }

    public CommonRequestInfo getCommonHttpRequestInfo(String ssjjOpenId) {
        // Shorthand that sends neither the token nor the role.
        return getCommonHttpRequestInfo(ssjjOpenId, false, false);
    }

    /**
     * The common parameters: client, device and app values, signed with the client key.
     *
     * @param ssjjOpenId  the user id to send ("" for none)
     * @param withToken   also send the current user's access token
     * @param withRole    also send the game's server and role
     */
    public CommonRequestInfo getCommonHttpRequestInfo(String ssjjOpenId, boolean withToken, boolean withRole) {
        CommonRequestInfo info = new CommonRequestInfo();
        // Seconds since the epoch as a string, so 1500 ms gives "1". The same string goes into
        // both the time parameter and the sign.
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        info.put("client_id", mClientId);
        info.put("device_id", mDeviceId);
        // did repeats device_id under a second name.
        info.put("did", mDeviceId);
        info.put("sdk_version", Version.getBaseCommonVersion());
        info.put("plat_version", Version.getPlatSdkVersion());
        info.put("app_version", getAppVersion());
        info.put("os", "android");
        info.put("os_version", getOsVersion());
        info.put("device", getDevice());
        info.put("lang", Language.getCurrentLanguage());
        info.put("region", Region.getRegion());
        info.put("time", time);
        // An empty user id leaves ssjj_open_id out rather than sending it empty.
        if (!Ut.isStringEmpty(ssjjOpenId)) {
            info.put("ssjj_open_id", ssjjOpenId);
        }
        if (withToken) {
            com.welvaren.base.plugin.base.login.user.data.UserInfo user =
                    com.welvaren.base.plugin.base.SdkManager.getInstance().getUserInfo();
            // The token is added only when SdkManager has a user with a non-empty token; otherwise
            // the request goes without it and no error is raised.
            if (user != null && !Ut.isStringEmpty(user.access_token)) {
                info.put("access_token", user.access_token);
            }
        }
        if (withRole) {
            // Sent as they stand, which is "" until the game sets them.
            info.put("server_id", mServerId);
            info.put("role_id", mRoleId);
        }
        // The sign covers only client id, device id, time and client key, in that order: "c1",
        // "d1", "100" and "k1" hash as "c1d1100k1". The other parameters are not part of it.
        info.put("sign", Ut.md5(mClientId + mDeviceId + time + mClientKey));
        info.addHead("User-Agent", "welvaren-android/" + Version.getBaseCommonVersion());
        return info;
    }

    public String getClientId() {
        return mClientId;
    }

    public void setClientId(String clientId) {
        // Null is stored as "", so requests and the sign text never contain "null"; the other
        // setters below do the same.
        mClientId = clientId == null ? "" : clientId;
    }

    public String getClientKey() {
        return mClientKey;
    }

    public void setClientKey(String clientKey) {
        mClientKey = clientKey == null ? "" : clientKey;
    }

    public String getServerId() {
        return mServerId;
    }

    public void setServerId(String serverId) {
        mServerId = serverId == null ? "" : serverId;
    }

    public String getServerName() {
        return mServerName;
    }

    public void setServerName(String serverName) {
        mServerName = serverName == null ? "" : serverName;
    }

    public String getRoleId() {
        return mRoleId;
    }

    public void setRoleId(String roleId) {
        mRoleId = roleId == null ? "" : roleId;
    }

    public String getRoleName() {
        return mRoleName;
    }

    public void setRoleName(String roleName) {
        mRoleName = roleName == null ? "" : roleName;
    }

    public String getRoleLevel() {
        return mRoleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        mRoleLevel = roleLevel == null ? "" : roleLevel;
    }

    public String getRealCountryCode() {
        return mRealCountryCode;
    }

    public void setRealCountryCode(String countryCode) {
        mRealCountryCode = countryCode == null ? "" : countryCode;
    }

    /** The store's country when known, else the device's. */
    public String getCountryCode() {
        // With no store country set, this falls back to the default locale's country, which is ""
        // for a locale without one.
        if (!Ut.isStringEmpty(mRealCountryCode)) {
            return mRealCountryCode;
        }
        return java.util.Locale.getDefault().getCountry();
    }

    public String getDid() {
        return mDeviceId;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public String getFnPid() {
        return com.lanvelor.fnsdk.core.FNInfo.getFNPid();
    }

    public String getFnRid() {
        // Same value as getDeviceId.
        return mDeviceId;
    }

    public String getChannelId() {
        return com.lanvelor.fnsdk.core.FNInfo.getSYChannel();
    }

    public String getAppVersion() {
        try {
            // Before init mContext is null, and that exception is caught like a missing package,
            // so the answer is "".
            PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public String getScreenStr() {
        if (mContext == null) {
            return "";
        }
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        // Width*height in pixels, for example "1080*2340".
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    public String getOsVersion() {
        // API level as a string, for example "33", not the release name.
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public String getDevice() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    public String getMno() {
        try {
            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            // Any failure, including a call before init, gives "".
            return tm == null || tm.getNetworkOperatorName() == null ? "" : tm.getNetworkOperatorName();
        } catch (Exception e) {
            return "";
        }
    }

    public String getNm() {
        try {
            ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // Type name of the active network, such as "WIFI" or "MOBILE"; with no active network
            // the answer is "".
            return info == null ? "" : info.getTypeName();
        } catch (Exception e) {
            return "";
        }
    }

    public String getAdvertisingId() {
        // Always "": no id is read.
        return "";
    }

    public String getNewInstall() {
        // "1" only in the process where init created the device id.
        return mNewInstall ? "1" : "0";
    }

    public boolean getHasShowGoogleConsentModeInInit() {
        return mHasShowGoogleConsentModeInInit;
    }

    public void setHasShowGoogleConsentModeInInit(boolean hasShow) {
        mHasShowGoogleConsentModeInInit = hasShow;
    }

    public void setIsCollectUserInfoByConsentMode(boolean collect) {
        mIsCollectUserInfoByConsentMode = collect;
    }

    public boolean getIsCollectUserInfoByyConsentMode() {
        return mIsCollectUserInfoByConsentMode;
    }
}
