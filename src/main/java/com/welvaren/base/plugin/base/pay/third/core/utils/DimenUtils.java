/*
 * Converts dp to pixels for the pay views by delegating to DensityUtil.dp2px.
 */
package com.welvaren.base.plugin.base.pay.third.core.utils;

import android.content.Context;

import com.welvaren.base.plugin.base.utils.DensityUtil;

public class DimenUtils {
    public static int dpToPx(Context context, int dp) {
        return DensityUtil.dp2px(context, dp);
    }
}
