/*
 * Rounds a view's outline to 10 dp corners over its current width and height; at density 2.75 the
 * radius is 28 px (27.5 plus 0.5).
 */
package com.tordetix.nsdk.privacy;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Rounded corners of the PrivacyDialog's view (clipping is on).
 */
class DialogOutlineProvider extends ViewOutlineProvider {
    final PrivacyDialog dialog;

    DialogOutlineProvider(PrivacyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DpUtil.dpToPx(dialog.context, 10));
    }
}
