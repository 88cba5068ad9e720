/*
 * Converts dp to pixels using the display density, and reads the screen size in pixels from the
 * same DisplayMetrics.
 */
package com.welvaren.base.plugin.base.utils;

import android.content.Context;

/**
 * dp to pixel conversion and the screen size.
 */
public class DensityUtil {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 3dp at
        // density 1.5 is 4.5, and plus 0.5 gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
