/*
 * Dialog button listener that dismisses the dialog whose button was clicked; NoticeCallback
 * attaches it to the notice dialog's confirm button.
 */
package com.tordetix.nsdk;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final NoticeCallback notice;

    DismissClickListener(NoticeCallback noticeCallback) {
        this.notice = noticeCallback;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int n) {
        dialogInterface.dismiss();
    }
}
