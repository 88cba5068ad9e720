package com.lanvelor.sdk.demo;

public final class R {
  public static final class xml {
    public static final int hw_file_paths=0x7f080008;
    /** <br/>网络安全配置
     */
    public static final int network_security_config=0x7f080000;
  }
  public static final class style {
    public static final int AppBaseTheme=0x7f070000;
    public static final int AppTheme=0x7f070001;
    public static final int FullScreenTheme=0x7f0700b8;
  }
  public static final class string {
    public static final int facebook_client_token=0x7f0600ab;
    public static final int fb_app_id=0x7f0600af;
    public static final int firebase_database_url=0x7f0600b8;
    public static final int gcm_defaultSenderId=0x7f0600ce;
    public static final int google_api_key=0x7f0600d2;
    public static final int google_app_id=0x7f0600d3;
    public static final int google_crash_reporting_api_key=0x7f0600d4;
    public static final int google_game_app_id=0x7f0600d5;
    public static final int google_storage_bucket=0x7f0600d7;
    public static final int kakao_app_key=0x7f0600e3;
    public static final int kakao_scheme=0x7f0600e4;
    public static final int kakaolink_host=0x7f0600e5;
    public static final int project_id=0x7f060167;
    public static final int welvaren_push_api_key=0x7f060177;
    public static final int welvaren_push_app_id=0x7f060178;
    public static final int welvaren_push_db_url=0x7f060179;
    public static final int welvaren_push_send_id=0x7f06017a;
    /**	 第三方SDK配置
 */
    public static final int thirdSdkConfig=0x7f060183;
  }
  public static final class integer {
    public static final int com_vk_sdk_AppId=0x7f0f0003;
  }
}
