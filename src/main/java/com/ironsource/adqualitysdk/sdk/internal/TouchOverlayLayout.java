/*
 * Invisible layout that a ViewTouchMonitor places inside a view group: every touch event reaching
 * its interception step is first handed to the monitor's dispatchTouch, then default interception
 * proceeds unchanged.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

final class TouchOverlayLayout extends RelativeLayout {

    private ViewTouchMonitor owner;

    TouchOverlayLayout(ViewTouchMonitor owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        owner.dispatchTouch(motionEvent);
        return super.onInterceptTouchEvent(motionEvent);
    }
}
