/*
 * Gives callers device and app details by passing each call unchanged to the static SystemInfo
 * helpers, so an instance holds no state of its own.
 */
package com.tordetix.nsdk.manage;

import android.app.Activity;

import com.tordetix.nsdk.tool.SystemInfo;

/**
 * 设备信息管理.
 */
public class NSSystemManager {



  public String getBrand() {
    return SystemInfo.getBrand();
  }

  public String getModel() {
    return SystemInfo.getModel();
  }


  /**
   * This is the same value that StepTrackApi.logEvent puts on its reports as "sequence".
   */
  public int getNetSequence() {
    return SystemInfo.getNetSequence();
  }


  public String getPackageName(final Activity activity) {
    return SystemInfo.getPackageName(activity);
  }


  public int getVersionCode(final Activity activity) {
    return SystemInfo.getVersionCode(activity);
  }

  public String getVersionName(final Activity activity) {
    return SystemInfo.getVersionName(activity);
  }

}
