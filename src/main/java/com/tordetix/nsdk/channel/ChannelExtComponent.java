/*
 * Optional per-channel extras with do-nothing defaults. Both getters return null and both actions
 * are empty until a subclass overrides them.
 */
package com.tordetix.nsdk.channel;

import android.app.Activity;

import com.tordetix.nsdk.bean.NSRoleInfo;

public abstract class ChannelExtComponent {
    public String getCurrentAppId() {
        return null;
    }

    public String getCurrentChannel() {
        return null;
    }

    public void submitLoginGameRole(Activity activity,NSRoleInfo roleInfo) {
    }

    public void vipinfo(Activity activity,String vipInfo) {
    }
}
