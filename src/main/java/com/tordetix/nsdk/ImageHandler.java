/*
 * Applies a downloaded bitmap to the back button of PersonalWebViewActivity. ImageLoadCallbackImpl
 * sends it messages, so the ImageView is updated on the thread of this handler's looper.
 */
package com.tordetix.nsdk;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class ImageHandler extends Handler {
    final PersonalWebViewActivity activity;

    ImageHandler(PersonalWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // A message with what 0 carries the Bitmap in obj. Any other code is ignored.
            case 0:
                Bitmap bitmap = (Bitmap) msg.obj;
                activity.backButton.setImageBitmap(bitmap);
                break;
            default:
                break;
        }
    }
}
