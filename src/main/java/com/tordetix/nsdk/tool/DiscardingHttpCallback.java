/*
 * HTTP callback whose success and failure handlers both do nothing, so the request's outcome is
 * ignored.
 */
package com.tordetix.nsdk.tool;

import com.tordetix.net.callback.HttpCallback;

final class DiscardingHttpCallback implements HttpCallback {
   DiscardingHttpCallback() {
   }

   @Override
   public void onSuccess(String result) {
   }

   @Override
   public void onFailure(String message) {
   }
}
