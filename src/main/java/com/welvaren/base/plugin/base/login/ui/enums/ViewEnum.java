/*
 * Fixed screen ids behind getters: getViewLogin returns 1, getViewWelBack returns 2 and
 * getViewForgetPwd returns 3. These are the values IViewListener receives as viewId.
 */
package com.welvaren.base.plugin.base.login.ui.enums;

/**
 * Ids of the login dialog's screens, as IViewListener reports them.
 */
public class ViewEnum {
    private static final int VIEW_LOGIN = 1;
    private static final int VIEW_WEL_BACK = 2;
    private static final int VIEW_FORGET_PWD = 3;

    public static int getViewLogin() {
        return VIEW_LOGIN;
    }

    public static int getViewWelBack() {
        return VIEW_WEL_BACK;
    }

    public static int getViewForgetPwd() {
        return VIEW_FORGET_PWD;
    }
}
