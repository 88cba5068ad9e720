package com.yh.crashsdk;

public final class R {

    /**
     * string资源的标识
     */
    public static final class string {
        public static final int app_name=0x7f060005;
    };
    /**
     * id资源的标识
     */
    public static final class id {
        public static final int title=0x7f030014;
    }
   
    /**
     * drawable资源的标识
     */
    public static final class drawable {
        public static final int notify_panel_notification_icon_bg = 0x7f020002;
	}
}
