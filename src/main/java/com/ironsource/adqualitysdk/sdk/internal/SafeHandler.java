/*
 * A Handler bound to the given looper that passes messages with what == 1 to
 * AdQualityManager.onHandlerMessage for its owning manager. Any other message code gets the
 * default Handler handling.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class SafeHandler extends Handler {
    private AdQualityManager outer;

    SafeHandler(AdQualityManager outer, Looper looper) {
        super(looper);
        this.outer = outer;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                AdQualityManager.onHandlerMessage(outer);
            break;
            default:
                super.handleMessage(msg);
            break;
        }
    }
}
