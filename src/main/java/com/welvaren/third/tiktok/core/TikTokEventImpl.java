/*
 * Every event goes through the private send helper. send adds the event name and invokes the event
 * function only when the plugin supports it, so events are dropped quietly when it does not. init
 * reports that same support, and each typed method builds its own FNParam and names its event.
 */
package com.welvaren.third.tiktok.core;

import android.content.Context;

import com.lanvelor.fnsdk.lib.sdk.FNParam;
import com.lanvelor.fnsdk.lib.sdk.FNSDK;
import com.welvaren.third.base.interfaces.IEvent;
import com.welvaren.third.bean.PayResult;
import com.welvaren.third.callback.PayCallback;

import java.util.Map;

/**
 * TikTok events through the TikTok FN plugin: every event goes to its function HwTikTokEvent with
 * the event name under "event" and the values beside it; the user identity goes to HwTikTokIdentify.
 */
public class TikTokEventImpl implements IEvent {
    private static final String FUNC_EVENT = "HwTikTokEvent";
    private static final String FUNC_IDENTIFY = "HwTikTokIdentify";

    @Override
    public boolean init(Context context, PayResult extra, PayCallback callback) {
        return FNSDK.isSupport(FUNC_EVENT);
    }

    @Override
    public void logPurchaseEvent(Context context, String productId, String currency) {
        FNParam param = new FNParam();
        // Only the product id and the currency go into the event.
        param.put("productId", productId);
        param.put("currency", currency);
        send("Purchase", param);
    }

    @Override
    public void logEvent(Context context, String eventName, PayResult extra) {
        FNParam param = new FNParam();
        // A null extra sends the event with nothing but its name.
        if (extra != null) {
            // Keys are copied as given; a value stored under "event" is overwritten by send, which
            // writes the name last.
            for (Map.Entry<String, String> entry : extra.getParams().entrySet()) {
                param.put(entry.getKey(), entry.getValue());
            }
        }
        send(eventName, param);
    }

    public void login() {
        send("Login", new FNParam());
    }

    public void logInstall() {
        send("InstallApp", new FNParam());
    }

    public void logLaunch() {
        send("LaunchAPP", new FNParam());
    }

    public void logCreateRole(String roleName, String roleLevel) {
        FNParam param = new FNParam();
        param.put("roleName", roleName);
        param.put("roleLevel", roleLevel);
        // Role creation is sent under the event name "CreateGroup".
        send("CreateGroup", param);
    }

    public void logRegister() {
        send("Registration", new FNParam());
    }

    public void logout() {
        send("Logout", new FNParam());
    }

    public void setCustomerUserIdentify(String username, String email, String phone, String guid) {
        // Checks support for its own function, because support for the event function says nothing
        // about this one.
        if (!FNSDK.isSupport(FUNC_IDENTIFY)) {
            return;
        }
        FNParam param = new FNParam();
        param.put("username", username);
        param.put("email", email);
        param.put("phone", phone);
        param.put("guid", guid);
        FNSDK.invoke(FUNC_IDENTIFY, param);
    }

    private void send(String event, FNParam param) {
        if (!FNSDK.isSupport(FUNC_EVENT)) {
            return;
        }
        // Written after the caller's values, so the event name always replaces any value stored
        // under the same key.
        param.put("event", event);
        FNSDK.invoke(FUNC_EVENT, param);
    }
}
