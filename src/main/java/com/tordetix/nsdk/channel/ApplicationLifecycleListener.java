/*
 * Callback contract for forwarding Application-level events to a channel integration. Each onProxy
 * method receives the Application, and setSdkConfig passes in a string key/value configuration
 * map.
 */
package com.tordetix.nsdk.channel;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import java.util.Map;

public interface ApplicationLifecycleListener {
    void onProxyAttachBaseContext(Application application, Context context);
    void onProxyConfigurationChanged(Application application, Configuration configuration);
    void onProxyCreate(Application application);
    void onProxyLowMemory(Application application);
    void onProxyTerminate(Application application);
    void onProxyTrimMemory(Application application,int level);
    void setSdkConfig(Map<String,String> config);
}
