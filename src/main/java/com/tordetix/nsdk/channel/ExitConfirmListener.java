/*
 * Confirm button of the exit dialog. It closes the dialog and reports exit code 50 with no data
 * through the shared NSdk.
 */
package com.tordetix.nsdk.channel;

import android.content.DialogInterface;

class ExitConfirmListener implements DialogInterface.OnClickListener {
    final AbstractChannelSdk channel;

    ExitConfirmListener(AbstractChannelSdk abstractChannelSdk) {
        this.channel = abstractChannelSdk;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.channel.nsdk.onExitCallBack(50, null);
    }
}
