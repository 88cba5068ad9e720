/*
 * Wraps a MediaPlayer seek-complete listener so that each seek-complete event goes first to a
 * SeekCompleteCallback and then to the wrapped listener held by ListenerWrapper. An exception
 * thrown by the callback is caught and passed to ErrorReporter with two strings built by
 * decodeString, and the wrapped listener still receives the event afterwards. decodeString decodes
 * two characters at a time over sixteen rounds, using the four static key words and holding
 * ByteCipherState.lock.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.view.ViewConfiguration;

public final class SeekCompleteListenerWrapper extends ListenerWrapper<MediaPlayer.OnSeekCompleteListener> implements MediaPlayer.OnSeekCompleteListener {
    // Parity counters and the key words used by decodeString
    private static int  evenState = 0;
    private static int  oddState  = 1;
    private static char key2 = 11560;
    private static char key1 = 57102;
    private static char key3 = 16641;
    private static char key0 = 34210;

    public interface SeekCompleteCallback {
        void dispatchSeekComplete(final SeekCompleteListenerWrapper seekCompleteListenerWrapper, final MediaPlayer mediaPlayer);
    }

    private SeekCompleteCallback callback;

    /**
     * The callback is stored as given and onSeekComplete calls it without a null check, so a null
     * callback ends up as a caught and reported exception rather than a crash.
     */
    public SeekCompleteListenerWrapper(MediaPlayer.OnSeekCompleteListener listener, SeekCompleteCallback callback) {
        super(listener);
        this.callback = callback;
    }

    @Override
    public final void onSeekComplete(final MediaPlayer mediaPlayer) {
        try {
            this.callback.dispatchSeekComplete(this, mediaPlayer);
            evenState = (oddState + 91) % 128;
        } catch (final Throwable t) {
            final float minVolume = AudioTrack.getMinVolume();
            ErrorReporter.report(decodeString("", (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 31).intern(), decodeString("", 35 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24)).intern(), t, false);
        }
        // This check sits after the try block, so the wrapped listener runs whether or not the
        // callback threw; with no wrapped listener, only the callback sees the event.
        if (this.getListener() != null) {
            evenState = (oddState + 79) % 128;
            this.getListener().onSeekComplete(mediaPlayer);
        }
    }

    /**
     * Reads characters in pairs at index and index + 1, so the input length must be even. Each
     * pair is mixed with the key words and a running sum over sixteen rounds, and the method
     * returns the first length characters. The shared ByteCipherState.index is reset and advanced
     * only inside the lock, so concurrent callers cannot interleave their positions.
     */
    private static String decodeString(final String encodedText, final int length) {
        final char[] encoded = (encodedText == null) ? null : encodedText.toCharArray();
        synchronized (ByteCipherState.lock) {
            final char[] decoded = new char[encoded.length];
            ByteCipherState.index = 0;
            final char[] block = new char[2];
            while (ByteCipherState.index < encoded.length) {
                block[0] = encoded[ByteCipherState.index];
                block[1] = encoded[ByteCipherState.index + 1];
                int sum = 58224;
                for (int i = 0; i < 16; ++i) {
                    block[1] -= (block[0] + sum) ^ ((block[0] << 4) + key2) ^ ((block[0] >>> 5) + key3);
                    block[0] -= (block[1] + sum) ^ ((block[1] << 4) + key0) ^ ((block[1] >>> 5) + key1);
                    // The sum starts at 58224 and drops by 40503 each round. The compound
                    // subtraction on char keeps each half within 16 bits, wrapping modulo 65536.
                    sum -= 40503;
                }
                decoded[ByteCipherState.index] = block[0];
                decoded[ByteCipherState.index + 1] = block[1];
                ByteCipherState.index += 2;
            }
            return new String(decoded, 0, length);
        }
    }
}
