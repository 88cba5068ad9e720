/*
 * Stands in as a view's click listener. Each click goes first to the ClickHandler. Any throwable
 * the handler raises is reported through ErrorReporter.report with two decoded messages and then
 * dropped. The click then still reaches the listener from getListener(), if there is one.
 * branchCounter is only ever read in this class, so it stays 1.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.graphics.drawable.Drawable;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;

public final class ClickWrapper extends ListenerWrapper<View.OnClickListener> implements View.OnClickListener {
    // Counters that drive the opaque branch selection.
    private static int branchState = 0;
    private static int branchCounter = 1;
    private static char[] charTable = {};
    private static long xorKey = 8280947155685677381L;
    /**
     * Receives each click, with this wrapper and the clicked view, before the wrapped listener
     * does.
     */
    private ClickWrapper.ClickHandler handler;

    /**
     * The handler is not checked here; a null handler makes every click fail inside the try and
     * take the report path.
     */
    public ClickWrapper(View.OnClickListener listener, ClickHandler handler){
        super(listener);
        this.handler = handler;
    }

    @Override
    public final void onClick(View v) {
        int zero = 2 % 2;
        // A failing handler breaks out of this block. That skips the counter update but still
        // falls through to the listener call below.
        handled: {
            try {
                this.handler.handle(this, v);
            } catch (Throwable t) {
                ErrorReporter.report(decodeString(-1 - TextUtils.lastIndexOf("", '0'),
                        (char) (6263 - (ViewConfiguration.getJumpTapTimeout() >> 16)),
                        72 - AndroidCharacter.getMirror('0')).intern(),
                        decodeString(24 - (ViewConfiguration.getPressedStateDuration() >> 16),
                        (char) (View.combineMeasuredStates(0, 0) + 30966), 28 - Drawable.resolveOpacity(0, 0)).intern(),
                        t, false);
                break handled;
            }
            // With branchCounter fixed at 1, step is 118 and branchState becomes 118; parity is
            // never read.
            int step = branchCounter + 117;
            branchState = step % 128;
            int parity = step % 2;
        }
        View.OnClickListener listener = getListener();
        int one = 1;
        // A null listener goes to the default case, so the click ends after the handler.
        switch (listener != null ? 1 : 0) {
            case 1:
                {
                    // step is 1 + 67 = 68, which is even, so mode is 1 and the switch below takes
                    // its default break after the listener runs.
                    int step = branchCounter + 67;
                    branchState = step % 128;
                    int mode = step % 2 != 0 ? 0 : one;
                    getListener().onClick(v);
                    switch (mode) {
                        case 0:
                            try {
                                int fault = 33 / 0;
                                break;
                            } catch (Throwable th) {
                                throw th;
                            }
                        default:
                            break;
                    }
                    break;
                }
            default:
                break;
        }
    }

    // Decodes an obfuscated string by XOR-ing the lookup table with the key.
    private static String decodeString(int start, char mask, int length) {
        String result;
        // The loop counter is the static AdSettingsDecryptState.index, so the whole loop must run
        // while holding AdSettingsDecryptState.lock.
        synchronized (AdSettingsDecryptState.lock) {
            char[] decoded = new char[length];
            AdSettingsDecryptState.index = 0;
            while (AdSettingsDecryptState.index < length) {
                // Output char i is charTable[start + i] XOR (i * xorKey) XOR mask, truncated to 16
                // bits by the char cast. charTable must hold at least start + length entries.
                decoded[AdSettingsDecryptState.index] = (char) (int) (charTable[AdSettingsDecryptState.index
                        + start] ^ AdSettingsDecryptState.index * xorKey ^ mask);
                AdSettingsDecryptState.index++;
            }
            result = new String(decoded);
        }
        return result;
    }

    /**
     * Called before the wrapped listener; whatever it throws is reported rather than propagated.
     */
    public interface ClickHandler {
        void handle(ClickWrapper clickWrapper, View view);
    }
}
