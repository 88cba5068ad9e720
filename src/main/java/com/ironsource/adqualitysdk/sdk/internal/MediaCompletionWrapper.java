/*
 * Stands in as a MediaPlayer completion listener. On each completion the CompletionHandler runs
 * first; any throwable from it is reported through ErrorReporter.report and swallowed. The
 * listener from getListener() is then told, if there is one. The static counters are shared by
 * every instance. branchState starts at 0, branchCounter at 1, and each write adds an odd constant
 * to the other counter, so branchState stays even and branchCounter stays odd.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.MotionEvent;

public final class MediaCompletionWrapper extends ListenerWrapper<MediaPlayer.OnCompletionListener> implements MediaPlayer.OnCompletionListener {
    // Counters that drive the opaque branch selection.
    private static int branchState = 0;
    private static int branchCounter = 1;
    private static boolean useChars = true;
    private static boolean useBytes = true;
    private static int charOffset = 186;
    private static char[] charTable = {};

    private CompletionHandler handler;

    public MediaCompletionWrapper(MediaPlayer.OnCompletionListener listener, CompletionHandler handler) {
        super(listener);
        this.handler = handler;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        int fallback = 2;
        int zero = 2 % 2;
        // branchState is even, so step is odd. On the first call it is 0 + 53 = 53, so
        // branchCounter becomes 53; parity is never read.
        int step = branchState + 53;
        branchCounter = step % 128;
        int parity = step % 2;
        int present = 0;
        // A handler failure breaks out of this block, skipping the branchState update but not the
        // listener call.
        handled: {
            try {
                this.handler.handle(this, mp);
            } catch (Throwable t) {
                ErrorReporter.report(decodeString(null, TextUtils.lastIndexOf("", '0', 0, 0) + 128, null,
                        "")
                        .intern(),
                        decodeString(null, 126 - MotionEvent.axisFromString(""), null,
                        "")
                        .intern(), t, false);
                break handled;
            }
            // On the first call this is 53 + 81 = 134, so branchState becomes 6.
            int nextStep = branchCounter + 81;
            branchState = nextStep % 128;
            int nextParity = nextStep % 2;
        }
        // present is 0, so an existing listener selects case 0; a null listener goes to default
        // and the method ends.
        switch (getListener() == null ? 1 : present) {
            case 0:
                {
                    // branchCounter is odd, so notifyStep is even (first call 53 + 57 = 110). Case
                    // 42 is therefore taken: the listener is called once and the method returns.
                    int notifyStep = branchCounter + 57;
                    branchState = notifyStep % 128;
                    switch (notifyStep % 2 == 0 ? 42 : fallback) {
                        case 42:
                            getListener().onCompletion(mp);
                            return;
                        default:
                            getListener().onCompletion(mp);
                            try {
                                ((MediaCompletionWrapper) null).superHashCode();
                                throw null;
                            } catch (Throwable e) {
                                throw e;
                            }
                    }
                }
            default:
                break;
        }
    }

    // Decodes an obfuscated string through the character lookup table.
    private static String decodeString(String charsSource, int shift, int[] codes, String bytesSource) {
        // useBytes and useChars are both true, so the bytesSource path runs. The chars and codes
        // paths are reached only if those flags are changed.
        try {
            byte[] bytes = bytesSource != null ? bytesSource.getBytes("") : null;
            char[] chars = charsSource != null ? charsSource.toCharArray() : null;
            String result;
            // StringDecodeState keeps length and index in static fields, so every loop runs under
            // StringDecodeState.lock.
            synchronized (StringDecodeState.lock) {
                char[] table = charTable;
                int offset = charOffset;
                if (useBytes) {
                    char[] decoded = new char[StringDecodeState.length = bytes.length];
                    StringDecodeState.index = 0;
                    while (StringDecodeState.index < StringDecodeState.length) {
                        // The source is walked backwards: output i comes from input length - 1 -
                        // i. That code is looked up in charTable at code + shift and lowered by
                        // charOffset (186 here), and each resulting index must fall inside
                        // charTable.
                        decoded[StringDecodeState.index] = (char) (table[bytes[StringDecodeState.length - 1 - StringDecodeState.index] + shift] - offset);
                        StringDecodeState.index++;
                    }
                    return new String(decoded);
                }
                if (useChars) {
                    char[] decoded = new char[StringDecodeState.length = chars.length];
                    StringDecodeState.index = 0;
                    while (StringDecodeState.index < StringDecodeState.length) {
                        // The chars and codes paths subtract shift instead of adding it, so the
                        // same shift maps to different table slots depending on the source kind.
                        decoded[StringDecodeState.index] = (char) (table[chars[StringDecodeState.length - 1 - StringDecodeState.index] - shift] - offset);
                        StringDecodeState.index++;
                    }
                    return new String(decoded);
                }
                char[] decoded = new char[StringDecodeState.length = codes.length];
                StringDecodeState.index = 0;
                while (StringDecodeState.index < StringDecodeState.length) {
                    decoded[StringDecodeState.index] = (char) (table[codes[StringDecodeState.length - 1 - StringDecodeState.index] - shift] - offset);
                    StringDecodeState.index++;
                }
                result = new String(decoded);
            }
            return result;
        } catch (Throwable t) {
            // Any failure, including one from getBytes, leaves through rethrow as the original
            // throwable.
            throw rethrow(t);
        }
    }

    /**
     * The cast to T is erased, so the original throwable is thrown as is, checked or not. The
     * RuntimeException return type only lets callers write throw rethrow(t).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Runs before the wrapped listener on every completion; its exceptions are reported, not
     * propagated.
     */
    public interface CompletionHandler {
        void handle(MediaCompletionWrapper mediaCompletionWrapper, MediaPlayer mediaPlayer);
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
