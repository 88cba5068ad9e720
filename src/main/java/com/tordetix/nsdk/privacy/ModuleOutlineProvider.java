/*
 * Rounds a view's outline to 8 dp corners over its current width and height; at density 1.5 the
 * radius is 12 px (12.5 cast down).
 */
package com.tordetix.nsdk.privacy;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Rounded corners of the ModuleAdapter's view (clipping is on).
 */
class ModuleOutlineProvider extends ViewOutlineProvider {
    final ModuleAdapter adapter;

    ModuleOutlineProvider(ModuleAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DpUtil.dpToPx(adapter.context, 8));
    }
}
