/*
 * Switches WebView caching across API levels: on API 33 devices or apps targeting 33 it only sets
 * the cache mode, and otherwise it calls setAppCacheEnabled reflectively.
 */
package com.welvaren.utils.common.compatibility;

import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;

import java.lang.reflect.Method;

/**
 * <功能描述> WebSetting适配
 **/

public class WebSettingsCompat {

    /**
     * 设置WebView缓存
     */
    public static void applyCacheSetting(Context context, WebSettings webSettings, boolean enabled){
        if(webSettings==null){
            return;
        }
        // Either condition picks this branch, and then enabled is ignored.
        if (Build.VERSION.SDK_INT >= 33 || com.welvaren.utils.Ut.getTargetVersion(context) >= 33) {
            // setAppCacheEnabled已过期
            webSettings.setCacheMode(-1);
        } else {
            try {
                // Reflection avoids a compile-time reference to the method; if the lookup or call
                // fails, the error is printed and settings stay as they were.
                Method m = WebSettings.class.getMethod("setAppCacheEnabled", boolean.class);
                m.invoke(webSettings, enabled);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
