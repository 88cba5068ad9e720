/*
 * Acts as the singleton hub for real-name and recharge checks, holding the current RealnameBase
 * config and the data provider. Requests go out through the provider by name, each paired with a
 * callback adapter, and several of these adapters write back into config. setDataProvider has to
 * be called before any request method. config is created by parseConfig, replaced by
 * ChargeConfigCallback and updated by reply parsing. The is and get queries fall back to false,
 * null or 180 when no config exists.
 */
package com.lanvelor.fn.common.realname.core;

import android.content.Context;
import android.text.TextUtils;

import com.lanvelor.fn.common.realname.IRealNameDataProvider;
import com.lanvelor.fn.common.realname.RealNameManager;
import com.lanvelor.fn.common.realname.core.model.AuthenticationResult;
import com.lanvelor.fn.common.realname.util.DebugLog;

import java.util.HashMap;
import java.util.Map;

public class RealNameCore {
    RealnameBase config;

    private static RealNameCore instance;
    private IRealNameDataProvider dataProvider;
    private boolean visitorMode = false;

    /**
     * Creates the single instance lazily and locks only while it is still null.
     */
    public static RealNameCore getInstance() {
        if (instance == null) {
            synchronized (RealNameCore.class) {
                if (instance == null) {
                    instance = new RealNameCore();
                }
            }
        }

        return instance;
    }

    /**
     * Falls back to the built-in defaultTips when no config exists or the server tip is missing or
     * empty; an index past defaultTips still throws.
     */
    public String getTip(int index) {
        // With 13 server tips, getTip(5) returns tip5; with an empty tip5 or no config, it returns
        // defaultTips[5] instead.
        if (this.config != null && this.config.tipMessages != null && this.config.tipMessages.size() > index &&
                !TextUtils.isEmpty(this.config.tipMessages.get(index))) {
            return this.config.tipMessages.get(index);
        } else {
            return RealnameBase.defaultTips[index];
        }
    }

    public void parseConfig(Context context, int type, String result) {
        // The config class is chosen only on the first call: 0 gives RealNameConfigParser and 1
        // gives RealnameParser. Later calls reuse the existing object whatever type is passed, and
        // any other type on the first call leaves config null so the parse below throws
        // NullPointerException.
        if (this.config == null) {
            if (type == 0) {
                this.config = new RealNameConfigParser();
            } else if (type == 1) {
                this.config = new RealnameParser();
            }
        }

        config.parseResponse(result);
    }

    /**
     * Whatever it gets, RefreshConfigCallback receives the refreshed config; a null callback skips the request
     * entirely.
     */
    public void refreshConfig(Context context, ResultCallback<RealnameBase> callback) {
        if (callback == null) {
            return;
        }
        callback.onStart();

        loginInit(context, new RefreshConfigCallback(this, callback));
    }

    public void loginInit(Context context, ResultCallback<RealnameBase> callback) {
        // The login_init reply is parsed into the existing config by LoginInitResultCallback.
        dataProvider.getData("login_init", null, new LoginInitResultCallback(this, callback));
    }

    public void checkRecharge(Context context, ResultCallback<Integer> callback) {
        if (callback == null) {
            return;
        }
        callback.onStart();

        // When the config already says verification is required, its verifyState is returned
        // without a request. Otherwise login_init replaces config through ChargeConfigCallback,
        // which reports the new verifyState.
        if (this.config != null && this.config.isVerifyRequired()) {
            DebugLog.log("已经有充值配置信息，不需要去请求服务器" + this.config.verifyState);
            callback.onSuccess(this.config.verifyState);
            return;
        }

        loginInit(context, new ChargeConfigCallback(this, callback));
    }

    public void checkCharge(Context context, int money, ResultCallback<RealnameBase.RangeConfig> callback) {
        Map<String, String> params = new HashMap<>();
        // The amount is sent as a decimal string, so 600 becomes "600".
        params.put("money", "" + money);
        dataProvider.getData("check_charge", params, new CheckChargeCallback(this, callback));
    }

    public void examineAuthentication(Context context, ResultCallback<RealnameBase.AuthResult> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("is_visitor", RealNameManager.getInstance().getTempTag());
        dataProvider.getData("authentication_examine", params, new AuthExamineCallback(this, context, callback));
    }

    public void authenticate(Context context, String userName, String userId, ResultCallback<AuthenticationResult> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("realname", userName);
        map.put("idcard", userId);
        map.put("is_visitor", RealNameManager.getInstance().getTempTag());
        dataProvider.getData("authentication", map, new AuthResultCallback(this, context, callback));
    }

    public boolean isKefuShown() {
        // The one-element array lets the callback write the flag. The method returns true unless
        // KefuStatusCallback writes false before getData returns, so only a provider that replies
        // synchronously can change the answer.
        final boolean[] result = {true};
        dataProvider.getData("rn_is_show_kefu", null, new KefuStatusCallback(this, result));
        return result[0];
    }

    public void setDataProvider(IRealNameDataProvider dataProvider) {
        this.dataProvider = dataProvider;
    }

    public void setVisitorMode(boolean visitorMode) {
        this.visitorMode = visitorMode;
    }

    public void showKefu() {
        // With a null callback, any reply to this request goes unhandled here.
        this.dataProvider.getData("rn_show_kefu", null, null);
    }

    public RealnameBase getConfig() {
        return config;
    }

    public RealnameBase.AuthResult getRealNameInfo() {
        if (this.config != null) {
            return this.config.authResult;
        }

        return null;
    }

    public boolean isAuthRequired() {
        if (config == null) {
            return false;
        }

        return config.realnameStatus == 1 ||
                config.realnameStatus == 2;
    }

    public boolean isRechargeLimited() {
        if (this.config == null) {
            return false;
        }

        return this.config.verifyState == 1 ||
                this.config.verifyState == 2;
    }

    public boolean isAntiAddictionOn() {
        if (this.config == null) {
            return false;
        }

        return this.config.antiAddiction == 1;
    }

    public boolean isMinor() {
        // antiAddictionFlag 1 counts as a minor and 0 as an adult; any other value, or no auth
        // result, makes both isMinor and isAdult false.
        return getRealNameInfo() != null && getRealNameInfo().antiAddictionFlag == 1;
    }

    public boolean isAdult() {
        return getRealNameInfo() != null && getRealNameInfo().antiAddictionFlag == 0;
    }

    public boolean isRegardVisitor() {
        if (this.config == null) {
            return false;
        }

        return this.config.regardVisitor == 1;
    }

    public boolean isVisitorMode() {
        return visitorMode;
    }

    public int getHeartbeatGap() {
        // This reads through the singleton rather than this instance and falls back to 180 when no
        // config exists.
        if (RealNameCore.getInstance().getConfig() != null) {
            return RealNameCore.getInstance().getConfig().heartbeatGap;
        }
        return 180;
    }
}
