/*
 * Callback that AgreeSpan fires after saving its key and value, just before showing its dialog.
 */
package com.tordetix.nsdk.privacy;

public interface ConfirmListener {
    public void onConfirm();
}
