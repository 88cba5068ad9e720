/*
 * Wraps the login dialog's view and tracks one flag, whether the main login page is showing; it
 * starts true and changes only through the setter.
 */
package com.welvaren.base.plugin.base.login.view.login.ui;

import android.view.View;

import com.welvaren.base.plugin.base.login.ui.ViewBase;

/**
 * The login screen as the dialog holds it; it knows whether its main (login) page shows.
 */
public class BaseViewLogin extends ViewBase {
    private boolean mMainViewShowing = true;

    public BaseViewLogin(View view) {
        super(view);
    }

    public boolean isMainViewShowing() {
        return mMainViewShowing;
    }

    public void setMainViewShowing(boolean showing) {
        mMainViewShowing = showing;
    }
}
