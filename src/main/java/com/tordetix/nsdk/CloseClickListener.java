/*
 * Click handler that finishes the PersonalWebViewActivity it was built with, closing that screen.
 */
package com.tordetix.nsdk;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final PersonalWebViewActivity activity;

    CloseClickListener(PersonalWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
