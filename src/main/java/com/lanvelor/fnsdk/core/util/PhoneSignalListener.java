/*
 * Telephony callback that forwards each change in signal strength to an FN listener.
 */
package com.lanvelor.fnsdk.core.util;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;

/** Reports the phone signal level (0..4) as "phoneSignalLevel". */
public class PhoneSignalListener extends PhoneStateListener {
    private final SsjjFNListener listener;

    public PhoneSignalListener(SsjjFNListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        super.onSignalStrengthsChanged(signalStrength);
        if (listener != null) {
            SsjjFNParams params = new SsjjFNParams();
            // getLevel gives 0 (none) to 4 (great), and the level goes out as text, e.g. "3".
            params.put("phoneSignalLevel", String.valueOf(signalStrength.getLevel()));
            // Every change reports code 0; with a null listener, changes are ignored.
            listener.onCallback(0, "get phone signal level succ", params);
        }
    }
}
