/*
 * Handles the provider's answer to an authentication request. On success it logs the JSON and
 * parses it into owner.config, then caches the parsed AuthResult in RealNameManager, stores the
 * raw JSON in preferences and reports an AuthenticationResult. On a parse or network failure it
 * reports only a message.
 */
package com.lanvelor.fn.common.realname.core;

import android.content.Context;

import com.lanvelor.fn.common.realname.IRealResultCallback;
import com.lanvelor.fn.common.realname.RealNameManager;
import com.lanvelor.fn.common.realname.core.model.AuthenticationResult;
import com.lanvelor.fn.common.realname.util.DebugLog;

/**
 * Parses the authentication response like authentication_examine and keeps it; the callback may
 * be null.
 */
class AuthResultCallback implements IRealResultCallback {
    final RealNameCore owner;
    final Context context;
    final ResultCallback<AuthenticationResult> callback;

    AuthResultCallback(RealNameCore owner, Context context, ResultCallback<AuthenticationResult> callback) {
        this.owner = owner;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onFail(int code, String msg) {
        // The code is dropped; only msg reaches the callback.
        if (callback != null) {
            callback.onFail("网络访问失败 msg ： " + msg);
        }
    }

    @Override
    public void onSuccess(int code, String msg, String params, Object result) {
        // result must be a String or null, because it is cast here and in the lines below.
        DebugLog.logWithTag("==authentication==", (String) result);
        // The lines below read owner.config.authResult only after parseAuthResult has returned
        // true.
        if (owner.config.parseAuthResult((String) result)) {
            RealNameManager.getInstance().refreshCache(context, owner.config.authResult);
            // Saved only when parsing succeeded, so an answer that cannot be parsed never
            // overwrites the stored info.
            RealNameManager.saveRealNameInfo(context, (String) result);
            if (callback != null) {
                callback.onSuccess(new AuthenticationResult(owner.config.authResult));
            }
        } else if (callback != null) {
            callback.onFail("获取数据解析失败");
        }
    }
}
