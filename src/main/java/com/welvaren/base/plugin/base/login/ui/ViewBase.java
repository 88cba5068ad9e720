/*
 * Ties a screen object to its root view by storing itself as the view's tag, and keeps the screen
 * it was opened from for back navigation.
 */
package com.welvaren.base.plugin.base.login.ui;

import android.view.View;

/**
 * A screen of the login dialog: its root view (whose tag holds the screen) and the screen it was
 * opened from, which back returns to.
 */
public class ViewBase {
    protected View mView;
    private ViewBase mFrom;

    public ViewBase(View view) {
        setView(view);
    }

    /**
     * Overwrites any tag the view already had. A null view is stored but gets no tag.
     */
    protected void setView(View view) {
        mView = view;
        if (view != null) {
            view.setTag(this);
        }
    }

    public View getView() {
        return mView;
    }

    public ViewBase getFrom() {
        return mFrom;
    }

    public void setFrom(ViewBase from) {
        mFrom = from;
    }
}
