/*
 * Feeds the login_init reply into the owner's existing config through parseResponse. When parsing
 * reports success, that same config object is handed to the callback; otherwise the callback gets
 * a parse-failure message. Network failures forward the server's msg.
 */
package com.lanvelor.fn.common.realname.core;

import com.lanvelor.fn.common.realname.IRealResultCallback;
import com.lanvelor.fn.common.realname.util.DebugLog;

class LoginInitResultCallback implements IRealResultCallback {
    final RealNameCore owner;
    final ResultCallback callback;

    LoginInitResultCallback(RealNameCore owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    public void onLoginInit(int code, String msg, String params, String result) {
        DebugLog.logWithTag("==login_init==", result);

        // Nothing here creates owner.config, so it has to be set, for example by
        // RealNameCore.parseConfig, before a login_init reply arrives.
        if (owner.config.parseResponse(result)) {
            callback.onSuccess(owner.config);
        } else {
            callback.onFail("获取数据解析失败");
        }
    }

    @Override
    public void onFail(int code, String msg) {
        callback.onFail("网络访问失败 msg ： " + msg);
    }

    @Override
    public void onSuccess(int code, String msg, String params, Object result) {
        onLoginInit(code, msg, params, (String) result);
    }
}
