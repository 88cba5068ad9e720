/*
 * Callback handed to log uploads. Both handlers are empty, so an upload's outcome is never acted
 * on.
 */
package com.tordetix.nsdk.tool;

import com.tordetix.net.callback.HttpCallback;

final class LogUploadCallback implements HttpCallback {
   LogUploadCallback() {
   }

   @Override
   public void onSuccess(String result) {
   }

   @Override
   public void onFailure(String message) {
   }
}
