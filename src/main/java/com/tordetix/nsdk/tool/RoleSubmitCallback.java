/*
 * Callback for role-information submission that ignores both the server response and any failure
 * message.
 */
package com.tordetix.nsdk.tool;

import com.tordetix.net.callback.HttpCallback;

final class RoleSubmitCallback implements HttpCallback {
   RoleSubmitCallback() {
   }

   @Override
   public void onSuccess(String result) {
   }

   @Override
   public void onFailure(String message) {
   }
}
