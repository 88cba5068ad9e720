/*
 * Caches display metrics from the first Context passed to init and uses them to convert between
 * px, dp and sp; it also builds a ColorStateList for pressed, focused and normal colors. Before
 * init, the conversions use the field defaults: a density of 2.0 and a scaled density of 1.0.
 */
package com.lanvelor.fnsdk.core.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.DisplayMetrics;

public class ScreenUtil {
    private static Context appContext;

    public static int screenWidth;
    public static int screenHeight;
    public static int densityDpi = 1;
    public static float density = 2.0F;
    public static float scaleDensity = 1.0F;

    public static ColorStateList createColorStateList(int normal, int pressed, int focused) {
        // The colors line up in order with the state sets below, and the first matching set wins.
        // Pressed and enabled gives the pressed color, enabled and focused gives focused, and a
        // disabled view gives focused or normal.
        int[] colors = {pressed, focused, normal, focused, normal};
        int[] states = new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled};
        return new ColorStateList(new int[][]{
                states,
                {android.R.attr.state_enabled, android.R.attr.state_focused},
                {android.R.attr.state_enabled},
                {android.R.attr.state_focused},
                {}
        }, colors);

    }


    public static int dpiToPx(float dpValue) {
        // Adding 0.5 before truncating rounds to nearest for positive values, e.g. 10dp at density
        // 2.75 gives 28.
        return (int) (dpValue * density + 0.5F);
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static void init(Context context) {
        // Only the first non-null context is used and later calls change nothing, so width and
        // height keep the orientation they had at that first call.
        if (context != null && appContext == null) {
            appContext = context.getApplicationContext();
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
            densityDpi = dm.densityDpi;
            density = dm.density;
            scaleDensity = dm.scaledDensity;
        }
    }

    public static boolean isLandscape() {
        // Reads live metrics, so unlike screenWidth it follows rotation; init must have run first
        // to set appContext.
        DisplayMetrics dm = appContext.getResources().getDisplayMetrics();

        return dm.widthPixels > dm.heightPixels;
    }

    public static int pxToDpi(float pxValue) {
        return (int) (pxValue / density + 0.5F);
    }

    public static int pxToSp(float pxValue) {
        return (int) (pxValue / scaleDensity + 0.5F);
    }


    public static int spToPx(float spValue) {
        return (int) (spValue * scaleDensity + 0.5F);
    }
}
