/*
 * Callback that receives an HTTP result or failure message and discards both without acting.
 */
package com.tordetix.nsdk.tool;

import com.tordetix.net.callback.HttpCallback;

final class IgnoringHttpCallback implements HttpCallback {
   IgnoringHttpCallback() {
   }

   @Override
   public void onSuccess(String result) {
   }

   @Override
   public void onFailure(String message) {
   }
}
