/*
 * Forwards common events to a channel plugin obtained from PluginManager, through a lazily created
 * singleton. The constructor tries to load the plugin once. If that load throws or yields null,
 * dispatchCommonEvent retries it on every call and drops the event while no plugin is available.
 */
package com.tordetix.nsdk.tool;

import android.app.Activity;

import com.tordetix.nsdk.CommonEvent;
import com.tordetix.nsdk.PluginManager;
import com.tordetix.nsdk.SdkType;
import com.tordetix.nsdk.channel.ChannelApi;

import java.util.HashMap;
import java.util.Locale;

public class CommonEventDispatcher {

    private static CommonEventDispatcher instance;
    private PluginManager channelManager = null;
    /** 渠道接口对象 */
    private ChannelApi channelHandler = null;


    private CommonEventDispatcher() {
        ensureChannelLoaded();
    }

    public static CommonEventDispatcher getInstance(){
        if(instance == null){
            instance = new CommonEventDispatcher();
        }
        return instance;
    }


    /**
     * Returns true once a plugin is cached, and later calls skip the lookup. An exception during
     * lookup or the cast is printed and reported as false, which leaves channelHandler null so the
     * next call retries.
     */
    private boolean ensureChannelLoaded(){
        if(channelHandler != null){
            return true;
        }
        try{
            if(channelManager == null){
                channelManager = PluginManager.getInstance();
            }
            // The plugin is looked up by the string form of SdkType.sdk in lower case under the
            // default locale. A result that is not a ChannelApi fails the cast and ends in the
            // catch.
            channelHandler = (ChannelApi) channelManager.createPlugin(SdkType.sdk.toString().toLowerCase(Locale.getDefault()));
        }catch(Exception e){
            e.printStackTrace();
            return false;
        }
        return channelHandler != null;
    }

    public void dispatchCommonEvent(Activity activity, CommonEvent commonEvent, HashMap<String, Object> paramHashMap){
        if (commonEvent == null) {
            CommonUtils.logWarn("commonEvent: commonEvent == null");
            return;
        }
        // Without a plugin the event is dropped without any log, unlike the null-event case above.
        if(!ensureChannelLoaded()){
            return;
        }
        channelHandler.commonEvent(activity, commonEvent, paramHashMap);
    }
}
