/*
 * Application subclass that keeps its parent's startup and, once the base context is attached,
 * installs support MultiDex by reflection.
 */
package com.lanvelor.fnsdk.tool.ad_max;

import android.content.Context;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.RefUtil;
import com.lanvelor.fnsdk.tool.catappult.FNCatappultApplication;

public class FNAdvMAXApplication extends FNCatappultApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        installMultiDex();
    }

    private void installMultiDex() {
        try {
            // multidex
            String cls = "android.support.multidex.MultiDex";
            String method = "install";
            // Reflection keeps the MultiDex class out of compile-time dependencies; if it is
            // absent or the call throws, the failure is only logged.
            RefUtil.invokeStatic(Class.forName(cls), method, new Class[]{Context.class}, new Object[]{this});

            LogUtil.i("MultiDex install");
        } catch (Throwable e) {
            LogUtil.i("MultiDex install fail");
        }
    }
}
