/*
 * Forwards the Firebase messaging service lifecycle to the Welvaren singleton. Each incoming
 * message's data map is flattened into SsjjHaiWaiParams key/value pairs before it is handed on.
 */
package com.welvaren.hw.push;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.net.Welvaren;

import java.util.Map;
import java.util.Set;

/**
 * Sends service creation, token refresh, messages and destruction on to the Welvaren singleton,
 * always with the application context.
 */
public class SsjjFireBaseService extends FirebaseMessagingService {
    private static final String TAG = "SsjjFireBaseService";
    @Override
    public void onCreate() {
        super.onCreate();
        // super.onCreate() runs first, so the service is set up before Welvaren is notified.
        Welvaren.getInstance().handleFcmServiceCreate(getApplicationContext());
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Welvaren.getInstance().handleFcmServiceNewToken(getApplicationContext(), token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // A null message is logged and dropped, so Welvaren never receives a call for it.
        if(remoteMessage==null){
            Log.i(TAG, "onMessageReceived: remoteMessage 为空");
            return;
        }

        Welvaren.getInstance().handleFcmServiceMessage(getApplicationContext(), convertToParams(remoteMessage));
    }

    @Override
    public void onDestroy() {
        // The order is reversed here, so Welvaren is told before super.onDestroy() tears the
        // service down.
        Welvaren.getInstance().handleFcmServiceDestroy(getApplicationContext());
        super.onDestroy();
    }


    /**
     * Only the data map is copied; notification fields and message metadata are left out. Empty
     * params are returned when the message or its data is null.
     */
    private SsjjHaiWaiParams convertToParams(RemoteMessage remoteMessage){
        SsjjHaiWaiParams params = new SsjjHaiWaiParams();
        if(remoteMessage==null || remoteMessage.getData()==null){
            return params;
        }
        
        Map data = remoteMessage.getData();
        Set<String> keySet = data.keySet();
        for(String key:keySet){
            // Each value is cast to String and added under its own key.
            params.add(key,(String) data.get(key));
        }
        return params;
    }

}
