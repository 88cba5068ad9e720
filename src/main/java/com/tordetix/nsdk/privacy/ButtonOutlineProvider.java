/*
 * Rounds a view's outline to 18 dp corners over its current width and height; on a 3x screen the
 * radius is 54 px, since 54.5 is cast down.
 */
package com.tordetix.nsdk.privacy;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Rounded corners of the ButtonAdapter's view (clipping is on).
 */
class ButtonOutlineProvider extends ViewOutlineProvider {
    final ButtonAdapter adapter;

    ButtonOutlineProvider(ButtonAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DpUtil.dpToPx(adapter.context, 18));
    }
}
