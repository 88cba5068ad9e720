/*
 * Contract for reading and saving an IMEI and for saving a permission request time.
 */
package com.tordetix.nsdk.tool;

public abstract interface ImeiStore
{
  public abstract String getImei();
  
  public abstract void setImei(String imei);

  public abstract void setPermissionRequestTime(long permissionRequestTime);
}
