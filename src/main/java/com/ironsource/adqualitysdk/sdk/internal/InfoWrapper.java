/*
 * Stands in as a MediaPlayer info listener. Each info event goes first to the InfoHandler, and any
 * throwable from it is reported through ErrorReporter.report and dropped. The event is then passed
 * to the listener from getListener(). onInfo returns that listener's answer, or false when there
 * is no listener; the handler's own boolean is discarded. branchCounter is never written here, so
 * it stays 1.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.ViewConfiguration;

public final class InfoWrapper extends ListenerWrapper<MediaPlayer.OnInfoListener> implements MediaPlayer.OnInfoListener {
    // Counters that drive the opaque branch selection.
    private static int branchState = 0;
    private static int branchCounter = 1;
    private static long xorKey = 6686965817223732588L;

    private InfoHandler handler;

    public InfoWrapper(MediaPlayer.OnInfoListener listener, InfoHandler handler) {
        super(listener);
        this.handler = handler;
    }

    @Override
    public final boolean onInfo(MediaPlayer mp, int what, int extra) {
        int zero = 2 % 2;
        // With branchCounter at 1, step is 18, which is even, so mode is 14 and the default case
        // calls the handler once.
        int step = branchCounter + 17;
        branchState = step % 128;
        int mode = step % 2 != 0 ? 76 : 14;
        try {
            switch (mode) {
                case 76:
                    {
                        this.handler.handle(this, mp, what, extra);
                        ((InfoWrapper) null).superHashCode();
                        throw null;
                    }
                default:
                    {
                        this.handler.handle(this, mp, what, extra);
                        break;
                    }
            }
        } catch (Throwable t) {
            ErrorReporter.report(decodeString("",
                    ViewConfiguration.getWindowTouchSlop() >> 8).intern(),
                    decodeString("",
                    Color.blue(0)).intern(), t, false);
        }
        // 2 selects the default case when a listener exists; 27 returns false, so without a
        // listener the event is reported as not handled.
        switch (getListener() != null ? 2 : 27) {
            case 27:
                return false;
            default:
                {
                    // nextStep is 1 + 77 = 78, so branchState becomes 78 before delegating.
                    int nextStep = branchCounter + 77;
                    branchState = nextStep % 128;
                    return getListener().onInfo(mp, what, extra);
                }
        }
    }

    // Decodes an obfuscated string by XOR-ing the expanded buffer with the key.
    private static String decodeString(String source, int seed) {
        char[] chars = source != null ? source.toCharArray() : null;
        String result;
        // BufferState keeps index and offset in static fields, so expansion and the loop both run
        // under BufferState.lock.
        synchronized (BufferState.lock) {
            // The loop below treats the first four chars of the expanded array as a repeating key
            // and decodes only the chars after them.
            char[] data = BufferState.expand(xorKey, chars, seed);
            BufferState.index = 4;
            while (BufferState.index < data.length) {
                BufferState.offset = BufferState.index - 4;
                // Char i, counting from 4, is XORed with data[i % 4] and with (i - 4) * xorKey, so
                // the key scales with the position in the output, not in the array.
                data[BufferState.index] = (char) (int) (data[BufferState.index] ^ data[BufferState.index % 4] ^ BufferState.offset * xorKey);
                BufferState.index++;
            }
            // The four key chars are dropped; only the decoded tail becomes the string.
            result = new String(data, 4, data.length - 4);
        }
        return result;
    }

    public interface InfoHandler {
        boolean handle(InfoWrapper infoWrapper, MediaPlayer mediaPlayer, int i, int i2);
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
