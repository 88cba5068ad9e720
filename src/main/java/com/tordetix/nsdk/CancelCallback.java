/*
 * Callback that CancelClickListener calls when the close button of CodeVerifyDialog is pressed.
 */
package com.tordetix.nsdk;

interface CancelCallback {
    void onCancel();
}
