/*
 * Download callback tied to one ModuleViewHolder. A received bitmap is set on that holder's icon;
 * a failure is ignored, leaving the icon unchanged.
 */
package com.tordetix.nsdk.privacy;

import android.graphics.Bitmap;

import com.tordetix.net.callback.BitmapCallback;

class ModuleIconCallback implements BitmapCallback {
    final ModuleAdapter adapter;
    final ModuleViewHolder holder;

    ModuleIconCallback(ModuleAdapter adapter , ModuleViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onSuccess(Bitmap bitmap) {
        holder.icon.setImageBitmap(bitmap);
    }

    @Override
    public void onFailure(String message) {

    }
}
