/*
 * Turns a check_charge JSON reply into a RealnameBase.RangeConfig by copying code, charge_money
 * and refuse_type into windowStart, windowMode and windowEnd; a missing key leaves that field at
 * its default. An empty reply, a JSON error or a network failure each end in callback.onFail with
 * a fixed message, and the server's msg is not passed on.
 */
package com.lanvelor.fn.common.realname.core;

import android.text.TextUtils;

import com.lanvelor.fn.common.realname.IRealResultCallback;
import com.lanvelor.fn.common.realname.util.DebugLog;

import org.json.JSONObject;

class CheckChargeCallback implements IRealResultCallback {
    final RealNameCore owner;
    final ResultCallback callback;

    CheckChargeCallback(RealNameCore owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    public void onCheckCharge(int code, String msg, String params, String result) {
        try {
            DebugLog.log("result is " + result);

            if (!TextUtils.isEmpty(result)) {
                RealnameBase.RangeConfig rangeConfig = new RealnameBase.RangeConfig();

                JSONObject json = new JSONObject(result);

                if (json.has("code")) {
                    rangeConfig.windowStart = json.getInt("code");
                }

                if (json.has("charge_money")) {
                    rangeConfig.windowMode = json.getInt("charge_money");
                }

                if (json.has("refuse_type")) {
                    rangeConfig.windowEnd = json.getInt("refuse_type");
                }

                callback.onSuccess(rangeConfig);
            } else {
                callback.onFail("获取数据为空");
            }

        } catch (Exception e) {
            // The catch also wraps callback.onSuccess, so an exception thrown by the success
            // handler leads to onFail being called as well.
            callback.onFail("获取数据失败");
        }
    }

    @Override
    public void onFail(int code, String msg) {
        callback.onFail("网络访问失败");
    }

    @Override
    public void onSuccess(int code, String msg, String params, Object result) {
        // The cast runs before onCheckCharge's try block, so a non-String reply throws
        // ClassCastException to the caller instead of reaching onFail.
        onCheckCharge(code, msg, params, (String) result);
    }
}
