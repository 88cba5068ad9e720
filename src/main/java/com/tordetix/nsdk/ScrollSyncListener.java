package com.tordetix.nsdk;

import android.view.View;

class ScrollSyncListener implements View.OnScrollChangeListener {
    final PersonalWebViewActivity activity;

    ScrollSyncListener(PersonalWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChange(View view, int i, int i1, int i2, int i3) {
        activity.webView.scrollTo(0,i1);
    }
}
