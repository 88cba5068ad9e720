/*
 * Handles the device family found by the KEY_VERSION_VIVO property. Presence comes from a vendor
 * feature check looked up by reflection, useNotch does nothing, and the inset is a fixed 27 dp.
 */
package com.prirotor.notch;

import android.app.Activity;
import android.util.Log;

import java.lang.reflect.Method;

public class VivoNotchAdapter implements NotchAdapter
{
    public VivoNotchAdapter()
    {
        Log.i("Notch", "VivoNotchAdapter Created");
    }
    
    /**
     * Feature code passed to isFeatureSupport when asking about an in-screen notch.
     */
    public static final int NOTCH_IN_SCREEN_VIVO = 0x00000020;
    
    public boolean isNotch(Activity activity)
    {
        boolean ret = false;
        try {
            
            ClassLoader cl = activity.getClassLoader();
            Class FtFeature = cl.loadClass("com.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            Object result = get.invoke(FtFeature, NOTCH_IN_SCREEN_VIVO);
            // A null or non-Boolean result, or any reflection failure, counts as no notch.
            ret = result instanceof Boolean ? (Boolean) result : false;
            Log.i("Notch", "VivoNotchAdapter isNotch:" + Boolean.toString(ret));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Notch", "Vivo Is Notch exception:" + e.getMessage());
        }
        return ret;
    }

    public void useNotch(Activity activity)
    {

    }
    
    public int getSafeInset(Activity activity) {
        // Converted through screen density: 27 dp at density 3 gives 81 + 0.5 = 81.5, truncated to
        // 81 pixels.
        return BaseNotchAdapter.dp2px(activity, 27);
    }
    
    public String getNotchType()
    {
        return BaseNotchAdapter.NOTCH_TYPE_VIVO;
    }
    
}
