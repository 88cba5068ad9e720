/*
 * Send button handler that passes the typed code to the dialog's send callback only when the field
 * is not empty.
 */
package com.tordetix.nsdk;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

class SendCodeClickListener implements View.OnClickListener {
    final CodeVerifyDialog dialog;
    SendCodeClickListener(CodeVerifyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // An empty field never reaches sendCallback; EmptyRunnable is posted to the UI thread
        // instead and has no effect. Input such as " " is not empty for TextUtils.isEmpty and is
        // sent as it is.
        if(!TextUtils.isEmpty(dialog.codeInput.getText().toString())){
            Log.e("TAG", "onClick:点击了验证码发送 " );
            dialog.sendCallback.onSend(dialog.codeInput.getText().toString());
        }else{
            dialog.activity.runOnUiThread(new EmptyRunnable(this));
        }
    }
}
