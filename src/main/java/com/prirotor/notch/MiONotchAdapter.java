/*
 * Handles the device family found by the KEY_VERSION_MIUI property. Notch presence comes from the
 * ro.miui.notch system property, the inset from the platform's notch_height dimension resource,
 * and useNotch sets extra window flags through Window.addExtraFlags, looked up by reflection.
 */
package com.prirotor.notch;

import android.app.Activity;
import android.util.Log;
import android.view.Window;

import java.lang.reflect.Method;

public class MiONotchAdapter implements NotchAdapter
{
    public MiONotchAdapter()
    {
        Log.i("Notch", "MiONotchAdapter Created");
    }
    
    public static final int PORTRAIT_NOTCH_FLAG = 0x00000200;
    public static final int LANDSCAPE_NOTCH_FLAG = 0x00000400;
    public static final int OPEN_NOTCH_FLAG = 0x00000100;

    public boolean isNotch(Activity activity)
    {
        int isNotch = 0;
        try {
            // Only a value of exactly 1 counts as a notch. A missing property yields the default
            // 0.
            isNotch = SystemPropProxy.getInt("ro.miui.notch", 0);
        } catch (Exception ex) {
            Log.i("Notch", "MiONotchAdapter IsNotch,exception:" + ex.getMessage());
            ex.printStackTrace();
            return false;
        }
        return isNotch == 1;
    }
    
    public int getSafeInset(Activity activity)
    {
        try
        {
            int resourceId = activity.getResources().getIdentifier("notch_height", "dimen", "android");
            // getIdentifier returns 0 when the resource doesn't exist, so devices without it
            // report no inset.
            if (resourceId <= 0) {
                return 0;
            }
            int shang = activity.getResources().getDimensionPixelSize(resourceId);
            Log.i("Notch", "MiONotchAdapter GetSafeInset,return:" + Integer.toString(shang));
            return shang;
        }
        catch (Exception e)
        {
            Log.i("Notch", "MiONotchAdapter GetSafeInset exception:" + e.getMessage());
            e.printStackTrace();
        }

        return 0;
    }
    
    public void useNotch(Activity activity)
    {
        try {
            Log.i("Notch", "MiONotchAdapter Use Notch");
            Method addExtraFlags = Window.class.getMethod("addExtraFlags", int.class);
            // The three flags combine to 0x200 | 0x400 | 0x100 = 0x700 and are set in one call.
            addExtraFlags.invoke(activity.getWindow(), PORTRAIT_NOTCH_FLAG | LANDSCAPE_NOTCH_FLAG | OPEN_NOTCH_FLAG);
        } catch (Exception ex) {
            Log.i("Notch", "MiONotchAdapter Use Notch, exception:" + ex.getMessage());
            ex.printStackTrace();
            return;
        }
        return;
    }
    
    public String getNotchType()
    {
        return BaseNotchAdapter.NOTCH_TYPE_MI;
    }
}
