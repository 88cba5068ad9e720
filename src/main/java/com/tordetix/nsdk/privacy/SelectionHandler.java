/*
 * Handles taps on the prompt's buttons. Type "1" or "0" saves the choice, reports it through the
 * dialog's UrlCallback and dismisses the dialog. "-1" saves and reports the same way, then ends
 * the process; any other type does nothing. The choice goes into the static
 * PrivacyDialog.selection and under "stats" in the private "versionfile" preferences.
 */
package com.tordetix.nsdk.privacy;

import android.content.Context;
import android.content.SharedPreferences;

class SelectionHandler implements ButtonClickListener {
    final PrivacyDialog dialog;

    SelectionHandler(PrivacyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onButtonClick(int position, String type) {
        SharedPreferences.Editor editor = dialog.context.getSharedPreferences("versionfile", Context.MODE_PRIVATE).edit();
        if (type.equals("1")||type.equals("0")){
            PrivacyDialog.selection=type;
            editor.putString("stats", PrivacyDialog.selection);
            editor.commit();
            // dialog.callback must have been set through setCallback before the tap.
            dialog.callback.onResult(PrivacyDialog.selection);
            dialog.dismiss();
        }else if (type.equals("-1")){
            PrivacyDialog.selection=type;
            editor.putString("stats", PrivacyDialog.selection);
            // commit is synchronous, so the choice is written before System.exit stops the
            // process.
            editor.commit();
            dialog.callback.onResult(PrivacyDialog.selection);
            System.exit(0);
        }
    }
}
