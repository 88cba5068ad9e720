/*
 * Click handler for the dialog's close button that passes the press on to the dialog's cancel
 * callback.
 */
package com.tordetix.nsdk;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final CodeVerifyDialog dialog;
    CancelClickListener(CodeVerifyDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(View view) {
        // setCancelCallback must have run before the click. The dialog is not dismissed here.
        dialog.cancelCallback.onCancel();
    }
}
