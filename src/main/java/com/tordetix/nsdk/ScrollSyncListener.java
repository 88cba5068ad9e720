/*
 * Copies the vertical scroll of the watched view onto the activity's web view. The horizontal
 * position is always set to 0.
 */
package com.tordetix.nsdk;

import android.view.View;

class ScrollSyncListener implements View.OnScrollChangeListener {
    final PersonalWebViewActivity activity;

    ScrollSyncListener(PersonalWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        activity.webView.scrollTo(0,scrollY);
    }
}
