/*
 * Adapts a third-party PayCallback into an SsjjHaiWaiListener. When the third-party code answers,
 * the callback from wrap copies the result's string params, then its object extras, into a fresh
 * SsjjHaiWaiParams. It then calls the listener with the same code and message.
 */
package com.welvaren.base.plugin.base.third;

import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.third.bean.PayResult;
import com.welvaren.third.callback.PayCallback;

import java.util.Map;

/**
 * Hands a third-party entry's answer (PayCallback with PayResult) on to an SDK listener, with the
 * same code, message and values.
 */
public class ListenerAdapter {

    public static PayCallback wrap(final SsjjHaiWaiListener listener) {
        return new PayCallback() {
            @Override
            public void onCallback(int code, String msg, PayResult result) {
                // With no listener the answer is dropped; wrap itself accepts null.
                if (listener == null) {
                    return;
                }
                SsjjHaiWaiParams params = new SsjjHaiWaiParams();
                // A null result still reaches the listener, with empty params.
                if (result != null) {
                    for (Map.Entry<String, String> e : result.getParams().entrySet()) {
                        params.add(e.getKey(), e.getValue());
                    }
                    // Extras go through addObj, so values that aren't strings stay objects. They
                    // are added after the string params.
                    for (Map.Entry<String, Object> e : result.getExtraParams().entrySet()) {
                        params.addObj(e.getKey(), e.getValue());
                    }
                }
                listener.onCallback(code, msg, params);
            }
        };
    }
}
