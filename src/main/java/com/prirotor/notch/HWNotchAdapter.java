/*
 * Handles the device family found by the KEY_VERSION_EMUI property, reaching vendor classes only
 * through reflection so the code still loads where those classes are absent. isNotch and
 * getSafeInset call static methods of a vendor size utility class loaded by name, and useNotch
 * sets a vendor window flag. Each method catches every failure and falls back to false, 0 or no
 * change.
 */
package com.prirotor.notch;

import android.app.Activity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class HWNotchAdapter implements NotchAdapter
{
    public HWNotchAdapter()
    {
        Log.i("Notch", "HwNotchAdapter Created");
    }
    
    /**
     * Vendor window flag value passed to addHwFlags in useNotch.
     */
    public static final int FLAG_NOTCH_SUPPORT = 0x00010000;
    public boolean isNotch(Activity activity)
    {
        boolean ret = false;
        try {
            ClassLoader cl = activity.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // The class object is passed as the receiver, which reflection ignores for a static
            // method. A null or non-Boolean result counts as no notch.
            Object result = get.invoke(HwNotchSizeUtil);
            ret = result instanceof Boolean ? (Boolean) result : false;
            Log.i("Notch", "HwNotchAdapter,IsNotch:" + Boolean.toString(ret));
        } catch (ClassNotFoundException e) {
            Log.e("Notch", "hasNotchAtHuawei ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("Notch", "hasNotchAtHuawei NoSuchMethodException");
        } catch (Exception e) {
            Log.e("Notch", "hasNotchAtHuawei Exception");
        }
        return ret;
    }
    
    public int getSafeInset(Activity activity)
    {
        // Defaults to two zeros so that any reflection failure below still yields 0 from the
        // second element.
        int[] ret = new int[]{0,0};
        try {
            ClassLoader cl = activity.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            // If the call returns null, ret becomes null and reading ret[1] below throws, which
            // the second try turns into 0. An array shorter than two elements ends the same way.
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("Notch", "getNotchSizeAtHuawei ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("Notch", "getNotchSizeAtHuawei NoSuchMethodException");
        } catch (Exception e) {
            Log.e("Notch", "getNotchSizeAtHuawei Exception");
        }   

        try
        {
            Log.i("Notch", "HwNotchAdapter GetSafeInset return:" + Integer.toString(ret[1]));
            return ret[1];
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Wraps the window's current attributes in the vendor LayoutParamsEx class and adds
     * FLAG_NOTCH_SUPPORT through its addHwFlags method. It then asks the window manager to re-lay
     * out the decor view with that view's current layout params. A failure at any step is logged
     * and the method returns.
     */
    public void useNotch(Activity activity)
    {
        int flags = HWNotchAdapter.FLAG_NOTCH_SUPPORT;
        try {
            Log.i("Notch", "HwNotchAdapter,UseNotch");
            Window w = activity.getWindow();
            WindowManager.LayoutParams params = w.getAttributes();
            Class layoutParamsExCls = Class.forName("com.huawei.android.view.LayoutParamsEx");
            Constructor con = layoutParamsExCls.getConstructor(WindowManager.LayoutParams.class);
            Object layoutParamsExObj = con.newInstance(params);
            Method method = layoutParamsExCls.getMethod("addHwFlags", Integer.TYPE);
            method.invoke(layoutParamsExObj, flags);
            activity.getWindowManager().updateViewLayout(w.getDecorView(), w.getDecorView().getLayoutParams());
        } catch (Exception e) {
            Log.i("Notch", "HwNotchAdapter,UseNotch exception:" + e.getMessage());
            e.printStackTrace();
            return;
        }
        
    }

    public String getNotchType()
    {
        return BaseNotchAdapter.NOTCH_TYPE_HW;
    }
}
