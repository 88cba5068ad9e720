/*
 * Click handler on the verification image that logs the tap and calls the dialog's refresh
 * callback. That callback must be set before any tap.
 */
package com.tordetix.nsdk;

import android.util.Log;
import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final CodeVerifyDialog dialog;
    RefreshClickListener(CodeVerifyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Log.e("TAG", "onClick:点击了验证码刷新 ");
        dialog.refreshCallback.onRefresh();
    }
}
