/*
 * Receives a bitmap from the network library and forwards it to the activity's handler as a what-0
 * message, so ImageHandler sets the back button image instead of the calling thread.
 */
package com.tordetix.nsdk;

import android.graphics.Bitmap;
import android.os.Message;

import com.tordetix.net.callback.BitmapCallback;

class ImageLoadCallbackImpl implements BitmapCallback {
    final PersonalWebViewActivity activity;

    ImageLoadCallbackImpl(PersonalWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Bitmap bitmap) {
        // A null bitmap is dropped, so the back button keeps its current image.
        if (bitmap == null) {
            return;
        }
        Message msg = new Message();
        msg.what = 0;
        msg.obj = bitmap;
        activity.handler.sendMessage(msg);
    }

    /**
     * Failures do nothing, and the back button keeps whatever image it already had.
     */
    @Override
    public void onFailure(String errorMessage) {

    }
}
