/*
 * Fluent builder for PopupDialog. with takes the Activity, the two optional setters store
 * listeners and return the builder for chaining, and build passes all three to a new PopupDialog.
 * Each call to build makes a new dialog with the listeners set so far.
 */
package com.welvaren.base.plugin.base.utils.ui.popup;

import android.app.Activity;

import com.welvaren.base.plugin.base.utils.ui.popup.widget.PopupDialog;

/**
 * Builds a PopupDialog for an Activity.
 */
public class PopupBuilder {

    public interface OnTouchOutsideListener {
        void onTouchOutside();
    }

    public interface OnBackPressedListener {
        void onBackPressed();
    }

    private final Activity activity;
    private OnTouchOutsideListener touchOutsideListener;
    private OnBackPressedListener backPressedListener;

    private PopupBuilder(Activity activity) {
        this.activity = activity;
    }

    public static PopupBuilder with(Activity activity) {
        return new PopupBuilder(activity);
    }

    /**
     * A null listener leaves outside touches to the popup's own handling.
     */
    public PopupBuilder setOnTouchOutsideListener(OnTouchOutsideListener listener) {
        this.touchOutsideListener = listener;
        return this;
    }

    /**
     * A null listener means the back key isn't consumed by the popup's content.
     */
    public PopupBuilder setOnBackPressedListener(OnBackPressedListener listener) {
        this.backPressedListener = listener;
        return this;
    }

    public PopupDialog build() {
        return new PopupDialog(activity, touchOutsideListener, backPressedListener);
    }
}
