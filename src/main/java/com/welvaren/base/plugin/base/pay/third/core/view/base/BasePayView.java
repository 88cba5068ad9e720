/*
 * Base of every pay page. Its constructor asks the subclass for the content layout and adds it as
 * the first child; PayView then sets the listener when it binds or shows the page, and calls
 * release when its dialog is dismissed.
 */
package com.welvaren.base.plugin.base.pay.third.core.view.base;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * A page of the pay screen. Its content goes into rlContent; payViewListener is the pay screen
 * showing it.
 */
public abstract class BasePayView extends FrameLayout {

    public interface PayViewListener {
        void onCancel();

        void onClose();

        void showResultView(String billingNo, boolean isSuccess);
    }

    protected RelativeLayout rlContent;
    protected PayViewListener payViewListener;

    public BasePayView(Context context) {
        super(context);
        // This call runs before subclass fields are initialized, so implementations may use only
        // the context.
        rlContent = createContentLayout(context);
        addView(rlContent);
    }

    /**
     * Stays null until a PayView binds or shows this page.
     */
    public void setPayViewListener(PayViewListener listener) {
        this.payViewListener = listener;
    }

    protected abstract RelativeLayout createContentLayout(Context context);

    protected abstract void onAttach(Context context);

    public abstract void release();
}
