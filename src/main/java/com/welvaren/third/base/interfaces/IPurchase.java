/*
 * Contract for a part that needs only an init step, which answers whether it started; any further
 * calls belong to each implementation.
 */
package com.welvaren.third.base.interfaces;

import android.content.Context;

import com.welvaren.third.bean.PayResult;
import com.welvaren.third.callback.PayCallback;

/**
 * A third-party SDK part that is started with init (purchase, push, integrity, Play Games).
 */
public interface IPurchase {
    boolean init(Context context, PayResult extra, PayCallback callback);
}
