/*
 * Public entry point that hands rating-popup and store-guide requests to one
 * RuStoreStorePraiseImpl it owns, so the popup built on the first show is reused by later shows;
 * init does nothing.
 */
package com.welvaren.third.rustore.core.storePraise;

import android.content.Context;

import com.welvaren.third.callback.PayCallback;

/**
 * RuStore store praise entry point.
 */
public class RuStoreStorePraise {

    private final RuStoreStorePraiseImpl impl = new RuStoreStorePraiseImpl();

    public void init(Context context) {

    }

    public void show(Context context, RuStoreStorePraiseCallback callback) {
        impl.showRatingView(context, callback);
    }

    public void showGuide(Context context, PayCallback callback) {
        impl.showStoreGuide(context, callback);
    }
}
