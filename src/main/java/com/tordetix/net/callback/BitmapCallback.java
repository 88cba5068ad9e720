/*
 * The result of an image download, passed as a Bitmap or an error text.
 */
package com.tordetix.net.callback;

import android.graphics.Bitmap;

/**
 * The answer of an image download, given on the main thread.
 */
public interface BitmapCallback {
    void onSuccess(Bitmap bitmap);

    void onFailure(String error);
}
