/*
 * Fallback adapter that reports no notch, a zero inset and type "0", and does nothing on useNotch.
 * It also holds the type code strings every adapter returns and the dp-to-pixel helper used by
 * VivoNotchAdapter.
 */
package com.prirotor.notch;

import android.app.Activity;
import android.util.Log;

public class BaseNotchAdapter implements NotchAdapter
{
    public static final String NOTCH_TYPE_NONE = "0";
    public static final String NOTCH_TYPE_P = "1";
    public static final String NOTCH_TYPE_HW = "2";
    public static final String NOTCH_TYPE_OPPO = "3";
    public static final String NOTCH_TYPE_VIVO = "4";
    public static final String NOTCH_TYPE_MI = "5";
    
    public BaseNotchAdapter()
    {
        Log.i("Notch", "BaseNotchAdapter Created");
    }
    
    public boolean isNotch(Activity activity)
    {
        return false;
    }
    
    public void useNotch(Activity activity)
    {

    }

    public int getSafeInset(Activity activity)
    {
        return 0;
    }
    
    public String getNotchType()
    {
        return NOTCH_TYPE_NONE;
    }

    /**
     * Rounds dp times screen density to the nearest pixel: 27 dp at density 2.75 gives 74.25 + 0.5
     * = 74.75, truncated to 74. If the density can't be read, dp comes back unscaled.
     */
    public static int dp2px(Activity activity,int dp) {
        float density = 1;
        try {
            density = activity.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            e.printStackTrace();
            return dp;
        }
        return (int) (dp * density + 0.5f);
    }
    
}
