/*
 * Stores an IMEI string and a permission request timestamp in a private SharedPreferences file, as
 * the ImeiStore implementation. getImei returns an empty string when nothing has been saved. Each
 * setter writes with commit, so the write finishes synchronously on the calling thread.
 */
package com.tordetix.nsdk.tool;

import android.content.Context;
import android.content.SharedPreferences;

public final class ImeiPrefsStore
  implements ImeiStore
{
  private SharedPreferences prefs = null;
  
  public ImeiPrefsStore(Context context)
  {
    prefs = context.getSharedPreferences("yhsdk_sharepren_info", 0);
  }
  
  @Override
  public String getImei()
  {
    return prefs.getString("yhsdk_imei", "");
  }
  
  @Override
  public void setPermissionRequestTime(long permissionRequestTime) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putLong("yynsdk_request_permission_time", permissionRequestTime);
    editor.commit();
  }

  @Override
  public void setImei(String imei) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString("yhsdk_imei", imei);
    editor.commit();
  }
}
