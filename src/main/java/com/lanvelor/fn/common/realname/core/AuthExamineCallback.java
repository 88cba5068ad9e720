/*
 * Handles the reply to an authentication-examine request. The raw reply string is logged and
 * parsed into the owner's config. On success the parsed auth result refreshes the manager's cache,
 * the raw reply is saved, and the result goes to the caller. Parse failures and network failures
 * both reach the callback as onFail with a message, and a null callback simply drops the outcome.
 */
package com.lanvelor.fn.common.realname.core;

import android.content.Context;

import com.lanvelor.fn.common.realname.IRealResultCallback;
import com.lanvelor.fn.common.realname.RealNameManager;
import com.lanvelor.fn.common.realname.util.DebugLog;

class AuthExamineCallback implements IRealResultCallback {
    final RealNameCore owner;
    final Context context;
    final ResultCallback callback;

    AuthExamineCallback(RealNameCore owner, Context context, ResultCallback callback) {
        this.owner = owner;
        this.context = context;
        this.callback = callback;
    }

    public void onAuthExamined(int code, String msg, String params, String result) {
        DebugLog.logWithTag("==authentication_examine==", result);

        // owner.config must already exist; once parseAuthResult returns true, the lines below read
        // owner.config.authResult.
        if (owner.config.parseAuthResult(result)) {
            RealNameManager.getInstance().refreshCache(context, owner.config.authResult);
            RealNameManager.saveRealNameInfo(context, result);

            if (callback != null) {
                callback.onSuccess(owner.config.authResult);
            }
        } else {
            if (callback != null) {
                callback.onFail("获取数据解析失败");
            }
        }
    }

    @Override
    public void onFail(int code, String msg) {
        if (callback != null) {
            callback.onFail("网络访问失败 msg ： " + msg);
        }
    }

    @Override
    public void onSuccess(int code, String msg, String params, Object result) {
        // The cast assumes the data provider delivers a String reply; any other type throws
        // ClassCastException here.
        onAuthExamined(code, msg, params, (String) result);
    }
}
