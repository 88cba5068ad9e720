/*
 * Adds a fixed set of tracking fields to an outgoing HTTP request just before it is sent, so each
 * log event carries the current channel, device, account, role and server details. The values are
 * read at request time from the static ChannelEnv fields and from SsjjFNLogManager and other
 * singletons, not captured at construction. A request built earlier therefore still reports the
 * role and server that are current when it goes out.
 */
package com.lanvelor.fnsdk.core.tLog;

import android.content.Context;

import com.lanvelor.fnsdk.core.SsjjFNLogManager;
import com.lanvelor.fnsdk.core.SsjjFNUtility;
import com.lanvelor.fnsdk.core.http.FNHttpBeforeRequestListener;
import com.lanvelor.fnsdk.core.http.FNHttpRequest;
import com.lanvelor.fnsdk.core.log2.ChannelEnv;
import com.lanvelor.fnsdk.core.log2.customevent.FNCustomEventMgr;
import com.lanvelor.fnsdk.core.log2.customevent.InvokeIdManager;

import java.util.Locale;

class TLogEventParamsListener implements FNHttpBeforeRequestListener {
    final TLogDataImpl tLogData;
    /**
     * Sent as the event_name parameter of every request this listener prepares.
     */
    final String eventName;
    /**
     * Passed to FNCustomEventMgr to obtain the did0 value.
     */
    final Context context;

    TLogEventParamsListener(TLogDataImpl tLogData, String eventName, Context context) {
        this.tLogData = tLogData;
        this.eventName = eventName;
        this.context = context;

    }

    @Override
    public void beforeRequest(FNHttpRequest request) {
        // Whole seconds since the epoch as a decimal string, e.g. 1234567 ms gives "1234". The
        // same string feeds both the time parameter and the flag hash, so both must come from this
        // one value.
        String time = System.currentTimeMillis() / 1000 + "";
        // addParam returns the request, which allows the chain. The flag parameter is the
        // uppercase MD5 of the time string, the version string "1.1" and a fixed key, so changing
        // the version parameter means changing it inside the hash as well.
        request.addParam("event_name", this.eventName)
                .addParam("game", "sdk")
                .addParam("realgame", ChannelEnv.tlogGameTag)
                .addParam("platform", ChannelEnv.tlogGamePlat)
                .addParam("fnplat_id", ChannelEnv.fnpid)
                .addParam("fnplat_type", "")
                .addParam("client_id", ChannelEnv.fngid)//使用fngid
                .addParam("device", "android")
                .addParam("role_id", SsjjFNLogManager.getInstance().getRoleId())
                .addParam("open_id", "")
                .addParam("union_id", "")
                .addParam("account_name", SsjjFNLogManager.getInstance().getUid())
                .addParam("did", ChannelEnv.deviceId)
                .addParam("game_version", ChannelEnv.appVer)
                .addParam("screen", ChannelEnv.screen)
                .addParam("device_name", ChannelEnv.deviceName)
                .addParam("os", "android")
                .addParam("os_version", ChannelEnv.osVer)
                .addParam("mno", ChannelEnv.operatorName)
                .addParam("nm", ChannelEnv.networkName)
                .addParam("did0",FNCustomEventMgr.getInstance().getRandDid(context))
                .addParam("time", time)
                .addParam("version", "1.1")
                .addParam("flag", SsjjFNUtility.md5(time + "1.1" + "TLOG_SIGN_KEY").toUpperCase(Locale.ROOT))
                .addParam("role_name", SsjjFNLogManager.getInstance().getRoleName())
                .addParam("role_level", SsjjFNLogManager.getInstance().getRoleLevel())
                .addParam("server_id", SsjjFNLogManager.getInstance().getServerId())
                .addParam("server_name", SsjjFNLogManager.getInstance().getServerName())
                .addParam("device_type", "android")
                .addParam("rid", ChannelEnv.rid)
                .addParam("project_id", ChannelEnv.projectId)
                .addParam("cid", ChannelEnv.cid)
                .addParam("aid", ChannelEnv.aid)
                .addParam("oid", ChannelEnv.oid)
                .addParam("sdk_version", "3.1.8.82.0")
                .addParam("build_time", ChannelEnv.buildTime)
                .addParam("ivid", InvokeIdManager.getInstance().getInvokeId("tlogEvent"));
    }
}
