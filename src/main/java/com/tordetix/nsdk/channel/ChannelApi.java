/*
 * Operations that the SDK calls on each channel integration: init, login, logout, account switch,
 * pay, exit, tool bar control, event and anti-addiction reporting. It also exposes the channel's
 * optional ChannelExtComponent. AbstractChannelSdk implements the shared parts of this contract
 * and leaves the rest to concrete channels.
 */
package com.tordetix.nsdk.channel;

import android.app.Activity;
import android.os.Bundle;

import com.tordetix.nsdk.CommonEvent;
import com.tordetix.nsdk.NSLogType;
import com.tordetix.nsdk.bean.NSAntiAddictRet;
import com.tordetix.nsdk.bean.NSPayInfo;

import java.util.HashMap;
import java.util.Map;

public interface ChannelApi {
    void accountSwitch(Activity activity);

    void commonEvent(Activity activity, CommonEvent nsEvent, HashMap<String, Object> map);

    void exit(Activity activity);

    ChannelExtComponent getNSExtComponent();

    void hideToolBar(Activity activity);

    void init(Activity activity, Map<String, String> map,Bundle savedInstanceState);

    void login(Activity activity);

    void logout(Activity activity);

    void pay(Activity activity, NSPayInfo nSPayInfo);

    void platform(Activity activity);

    void reportAntiAddictExecute(NSAntiAddictRet aNSAntiAddictRet, long value);

    void reportEvent(Activity activity, String evetName, NSLogType logType, boolean isOpen, int value);

    void showToolBar(Activity activity);
}
