/*
 * Cancel button of the exit dialog. It closes the dialog and reports exit code 51 with no data
 * through the shared NSdk.
 */
package com.tordetix.nsdk.channel;

import android.content.DialogInterface;

class ExitCancelListener implements DialogInterface.OnClickListener {
    final AbstractChannelSdk channel;

    ExitCancelListener(AbstractChannelSdk abstractChannelSdk) {
        this.channel = abstractChannelSdk;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.channel.nsdk.onExitCallBack(51, null);
    }
}
