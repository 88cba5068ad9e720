/*
 * Stands in as a MediaPlayer prepared listener. The PreparedHandler sees each prepared event
 * first, and any throwable it raises is reported through ErrorReporter.report with two decoded
 * messages and then swallowed. The listener from getListener() is notified afterwards, if present.
 * branchState starts at 0 and branchCounter at 1; both are static and shared by all instances.
 * Every write adds an odd constant to the other counter, so branchState stays even and
 * branchCounter stays odd, which fixes the case each switch takes.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.media.MediaPlayer;
import android.text.TextUtils;

public final class MediaPreparedWrapper extends ListenerWrapper<MediaPlayer.OnPreparedListener> implements MediaPlayer.OnPreparedListener {
    // Counters that drive the opaque branch selection.
    private static int branchState = 0;
    private static int branchCounter = 1;
    private static boolean useChars = true;
    private static boolean useBytes = true;
    private static int charOffset = 49;
    private static char[] charTable = {};

    private PreparedHandler handler;

    public MediaPreparedWrapper(MediaPlayer.OnPreparedListener listener, PreparedHandler handler){
        super(listener);
        this.handler = handler;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        int zero = 2 % 2;
        // branchState is even, so step is odd (first call 0 + 35 = 35, giving branchCounter 35).
        // mode is therefore 0, and the handler runs once before the switch breaks.
        int step = branchState + 35;
        branchCounter = step % 128;
        int mode = step % 2 == 0 ? 1 : 0;
        try {
            switch (mode) {
                case 0:
                    this.handler.handle(this, mp);
                    break;
                default:
                    this.handler.handle(this, mp);
                    throw null;
            }
        } catch (Throwable t) {
            // Because the failure is reported and not rethrown, a failing handler never keeps the
            // prepared event from reaching the wrapped listener below.
            ErrorReporter.report(decodeString(null, (android.os.Process.myTid() >> 22) + 127, null,
                    "")
                    .intern(),
                    decodeString(null, TextUtils.indexOf("", "", 0) + 127, null,
                    "")
                    .intern(), t, false);
        }
        // With no listener, the event ends after the handler.
        if (getListener() != null) {
            // On the first call this is 35 + 71 = 106, so branchState becomes 106; parity is never
            // read.
            int notifyStep = branchCounter + 71;
            branchState = notifyStep % 128;
            int parity = notifyStep % 2;
            getListener().onPrepared(mp);
        }
        // branchCounter is odd, so nextStep is even (first call 35 + 25 = 60) and case 86 returns.
        int nextStep = branchCounter + 25;
        branchState = nextStep % 128;
        switch (nextStep % 2 != 0 ? 26 : 86) {
            case 86:
                return;
            default:
                try {
                    ((MediaPreparedWrapper) null).superHashCode();
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    // Decodes an obfuscated string through the character lookup table.
    private static String decodeString(String charsSource, int shift, int[] codes, String bytesSource) {
        // useBytes and useChars are both true, so only the bytesSource path runs; chars and codes
        // are read only if those flags are changed.
        try {
            byte[] bytes = bytesSource != null ? bytesSource.getBytes("") : null;
            char[] chars = charsSource != null ? charsSource.toCharArray() : null;
            String result;
            // Length and index live in static StringDecodeState fields, so every loop runs under
            // StringDecodeState.lock.
            synchronized (StringDecodeState.lock) {
                char[] table = charTable;
                int offset = charOffset;
                if (useBytes) {
                    char[] decoded = new char[StringDecodeState.length = bytes.length];
                    StringDecodeState.index = 0;
                    while (StringDecodeState.index < StringDecodeState.length) {
                        // Output i comes from input length - 1 - i, looked up in charTable at code
                        // + shift and lowered by charOffset (49 here). Every such index must lie
                        // inside charTable.
                        decoded[StringDecodeState.index] = (char) (table[bytes[StringDecodeState.length - 1 - StringDecodeState.index] + shift] - offset);
                        StringDecodeState.index++;
                    }
                    return new String(decoded);
                }
                if (useChars) {
                    char[] decoded = new char[StringDecodeState.length = chars.length];
                    StringDecodeState.index = 0;
                    while (StringDecodeState.index < StringDecodeState.length) {
                        // Here shift is subtracted rather than added, so one shift value maps
                        // differently for char and int sources.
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
            // Failures, including one from getBytes, leave through rethrow as the original
            // throwable.
            throw rethrow(t);
        }
    }

    /**
     * The erased cast throws the original throwable unchanged, checked or not; the return type
     * only lets callers write throw rethrow(t).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Runs before the wrapped listener on every prepared event; its exceptions are reported, not
     * propagated.
     */
    public interface PreparedHandler {
        void handle(MediaPreparedWrapper mediaPreparedWrapper, MediaPlayer mediaPlayer);
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
