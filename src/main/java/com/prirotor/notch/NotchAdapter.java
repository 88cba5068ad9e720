/*
 * Contract for device adapters: notch detection, notch layout, top inset, type code.
 */
package com.prirotor.notch;

import android.app.Activity;

public interface NotchAdapter
{
    boolean isNotch(Activity activity);
    int getSafeInset(Activity activity);
    void useNotch(Activity activity);
    String getNotchType();
}
