/*
 * Converts dp to whole pixels using the screen density; dip2px and dp2px give the same result as
 * dpToPx.
 */
package com.tordetix.nsdk.privacy;

import android.content.Context;

/**
 * dp to pixels, rounded to the nearest pixel.
 */
public class DpUtil {
    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds half up: 3 dp at density 1.5 is 4.5, which becomes 5.0
        // and casts to 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }
}
