/*
 * Sends SDK diagnostic messages to Android's Log at error, warning, info, debug and verbose
 * priority. Each public entry point passes its message to one of four private writers: writeError,
 * writeInfo, writeDebugMessage or writeVerbose. A writer first asks AdQualityManager whether
 * logging is enabled; if so, it logs under a tag built from logTag. Otherwise it checks the
 * manager's configured level and logs under a tag built from origin, but only when the level
 * admits that priority and, except for verbose, only when the message is publishable. buildTag
 * adds a decoded prefix to each tag, and two static counters are read and rewritten by nearly
 * every call.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import com.ironsource.adqualitysdk.sdk.ISAdQualityLogLevel;

/**
 * Holds only static members, and all of its state lives in the static fields below, so every
 * caller in the process shares it.
 */
public final class AdQualityLogger {

    // Centralized logging utility for internal SDK diagnostics.
    //
    // Output depends on whether logging is enabled and, for publishable
    // messages, on the configured log level.

    private static int rotationCounter = 0;

    /**
     * Key that decodeString mixes into every character, so changing it changes the text of every
     * decoded tag prefix and value separator.
     */
    private static long decodeKey = -1332387251218876432L;
    /**
     * Each update sets rotationCounter or rotationIndex to (the other value + a constant) % 128,
     * so both stay within 0..127; the parity of that sum chooses the branch taken in most methods.
     */
    private static int rotationIndex = 1;

    /**
     * Returns AdQualityManager's logging flag; when it is true, the writers skip the log-level
     * check entirely and log under logTag.
     */
    private static boolean isLoggingEnabled() {
        int rc = rotationCounter;
        int i = rc + 89;
        rotationIndex = i % 128;
        int base = i % 2 == 0 ? 33 : 59;
        switch (base) {
            case 33:
                AdQualityManager.getInstance().isLoggingEnabled();
                Object obj = null;
                obj.hashCode();
                throw null;
            default:
                boolean z2 = AdQualityManager.getInstance().isLoggingEnabled();
                int i2 = rotationIndex + 41;
                rotationCounter = i2 % 128;
                int i3 = i2 % 2;
                return z2;
        }
    }

    /**
     * Reads the level from AdQualityManager on every call without caching it, so a level change
     * applies to the next message.
     */
    private static ISAdQualityLogLevel getLogLevel() {
        int i = rotationIndex + 31;
        rotationCounter = i % 128;
        int basesub = i % 2 == 0 ? 31 : 0;
        switch (basesub) {
            case 31:
                return AdQualityManager.getInstance().getLogLevel();
            default:
                AdQualityManager.getInstance().getLogLevel();
                Object obj = null;
                obj.hashCode();
                throw null;
        }
    }

    /**
     * Error message with no throwable; because it is publishable, it can still print while logging
     * is disabled if the level admits ERROR.
     */
    public static void logError(String tag, String msg) {
        int i = rotationCounter;
        int i2 = i + 115;
        int i3 = i2 % 128;
        rotationIndex = i3;
        int i4 = i2 % 2;
        logErrorWithThrowable(tag, msg, null);
        int i5 = rotationIndex + 7;
        rotationCounter = i5 % 128;
        if (i5 % 2 != 0) {
            Object obj = null;
            obj.hashCode();
            throw null;
        }
    }

    /**
     * Passes tag as both logTag and origin, so the printed tag is the same whichever branch in
     * writeError prints it.
     */
    public static void logErrorWithThrowable(String tag, String msg, Throwable throwable) {
        int i = rotationCounter + 79;
        rotationIndex = i % 128;
        writeError(tag, tag, msg, throwable, true);
        int i4 = rotationCounter + 81;
        rotationIndex = i4 % 128;
    }

    /**
     * Delegates with a null throwable, so Log receives only the tag and the message.
     */
    public static void logWarning(String tag, String msg) {
        int i = rotationCounter + 57;
        int i2 = i % 128;
        rotationIndex = i2;
        boolean z = i % 2 == 0;
        String tag2 = tag;
        String str = msg;
        logWarningWithThrowable(tag2, str, null);
        int i3 = rotationCounter + 93;
        rotationIndex = i3 % 128;
        if (i3 % 2 == 0) {
            Object obj = null;
            obj.hashCode();
            throw null;
        }
    }

    /**
     * Warnings also go through writeError, so they print at error priority; with shouldPublish
     * false they appear only while logging is enabled.
     */
    public static void logWarningWithThrowable(String tag, String msg, Throwable throwable) {
        int i = rotationIndex;
        int i2 = i + 9;
        int i3 = i2 % 128;
        rotationCounter = i3;
        boolean z = i2 % 2 == 0;
        writeError(tag, tag, msg, throwable, false);
        int i4 = rotationCounter;
        int i5 = i4 + 85;
        rotationIndex = i5 % 128;
    }

    /**
     * Uses the same tag in both roles; shouldPublish decides whether the level check may still
     * print the message when logging is off.
     */
    public static void logErrorIf(String tag, String msg, boolean shouldPublish) {
        int i = rotationIndex + 105;
        rotationCounter = i % 128;
        boolean z = i % 2 != 0;
        logTagged(tag, tag, msg, shouldPublish);
        if (z) {
            int k = 33 / 0;
        }
        int i2 = rotationCounter + 23;
        rotationIndex = i2 % 128;
    }

    /**
     * Keeps the two tags apart: logTag is used when logging is enabled, and origin when the
     * message prints only because the level admits ERROR.
     */
    public static void logTagged(String logTag, String origin, String msg, boolean shouldPublish) {
        int i = rotationIndex + 39;
        int i2 = i % 128;
        rotationCounter = i2;
        boolean z = i % 2 == 0;
        writeError(logTag, origin, msg, null, shouldPublish);
        int i3 = rotationCounter + 109;
        int i4 = i3 % 128;
        rotationIndex = i4;
    }

    /**
     * Error form where the caller decides publication while still attaching a throwable.
     */
    public static void logErrorWithThrowableIf(String tag, String msg, Throwable throwable, boolean shouldPublish) {
        int i = rotationCounter + 69;
        rotationIndex = i % 128;
        boolean z = i % 2 == 0;
        writeError(tag, tag, msg, throwable, shouldPublish);
        if (z) {
            Object obj = null;
            obj.hashCode();
            throw null;
        }
    }

    /**
     * The order of checks matters: enabled logging wins and returns before the level is read, so
     * the level never suppresses enabled output. Otherwise the message needs both shouldPublish
     * and a level admitting ERROR. Example: with logging off and a level admitting ERROR,
     * shouldPublish true prints under origin, while shouldPublish false prints nothing.
     */
    private static void writeError(String logTag, String origin, String msg, Throwable throwable, boolean shouldPublish) {
        int i = rotationCounter + 67;
        int i2 = i % 128;
        rotationIndex = i2;
        if (i % 2 != 0) {
            if (isLoggingEnabled()) {
                Log.e(buildTag(logTag), msg, throwable);
                return;
            }
            if (shouldPublish) {
                ISAdQualityLogLevel level = getLogLevel();
                if (level.shouldPrintLog(ISAdQualityLogLevel.ERROR)) {
                    Log.e(buildTag(origin), msg, throwable);
                    int i5 = rotationIndex + 15;
                    rotationCounter = i5 % 128;
                }
            }
            return;
        }
        isLoggingEnabled();
        Object obj = null;
        obj.hashCode();
        throw null;
    }

    /**
     * Publishable info message; it can print at INFO level even while logging is disabled.
     */
    public static void logInfo(String logTag, String msg) {
        int i = rotationIndex;
        int i2 = i + 99;
        rotationCounter = i2 % 128;
        boolean z = i2 % 2 == 0;
        writeInfo(logTag, logTag, msg, true);
        int i3 = rotationCounter + 103;
        rotationIndex = i3 % 128;
    }

    /**
     * Non-publishable info message, visible only while logging is enabled.
     */
    public static void logInfoQuiet(String logTag, String msg) {
        int i = rotationCounter + 23;
        rotationIndex = i % 128;
        writeInfo(logTag, logTag, msg, false);
        int i2 = rotationIndex + 99;
        rotationCounter = i2 % 128;
        if (i2 % 2 != 0) {
            Object obj = null;
            obj.hashCode();
            throw null;
        }
    }

    /**
     * Follows the same decision order as writeError at INFO priority; it takes no throwable.
     */
    private static void writeInfo(String logTag, String origin, String msg, boolean shouldPublish) {
        if (isLoggingEnabled()) {
            int i4 = rotationCounter + 23;
            rotationIndex = i4 % 128;
            if (i4 % 2 == 0) {
                Log.i(buildTag(logTag), msg);
                int i6 = 38 / 0;
                return;
            }
            Log.i(buildTag(logTag), msg);
            return;
        }
        // Because && short-circuits, the level is fetched only for publishable messages.
        if (shouldPublish && getLogLevel().shouldPrintLog(ISAdQualityLogLevel.INFO)) {
            int i5 = rotationCounter + 77;
            rotationIndex = i5 % 128;
            if (i5 % 2 != 0) {
                Log.i(buildTag(origin), msg);
                return;
            }
            Log.i(buildTag(origin), msg);
            throw null;
        }
    }

    /**
     * Publishable debug message with no attached value, because writeDebug always passes
     * shouldPublish true.
     */
    public static void logDebug(String tag, String msg) {
        int i = rotationIndex + 57;
        rotationCounter = i % 128;
        boolean z = i % 2 == 0;
        String tag2 = tag;
        String str = msg;
        writeDebug(tag2, tag, str, null);
        int i2 = rotationCounter + 103;
        rotationIndex = i2 % 128;
    }

    /**
     * Same as logDebug, except that a non-null value is appended to the message.
     */
    public static void logDebugValue(String tag, String msg, Object value) {
        int i = rotationCounter + 31;
        rotationIndex = i % 128;
        boolean z = i % 2 == 0;
        writeDebug(tag, tag, msg, value);
        if (z) {
            int i2 = 6 / 0;
        }
    }

    /**
     * Fixes shouldPublish to true for both debug entry points above.
     */
    private static void writeDebug(String logTag, String origin, String msg, Object value) {
        int i = rotationIndex;
        int i2 = i + 37;
        rotationCounter = i2 % 128;
        writeDebugMessage(logTag, origin, msg, value, true);
        int i4 = rotationCounter + 37;
        rotationIndex = i4 % 128;
        if (i4 % 2 == 0) {
            Object obj = null;
            obj.hashCode();
            throw null;
        }
    }

    /**
     * Non-publishable counterpart of logDebug; it passes a null value to logDebugObject.
     */
    public static void logDebugMessage(String tag, String msg) {
        int i = rotationIndex;
        int i2 = i + 15;
        rotationCounter = i2 % 128;
        boolean z = i2 % 2 != 0;
        logDebugObject(tag, msg, null);
        if (z) {
            throw null;
        }
        int i4 = rotationIndex + 3;
        rotationCounter = i4 % 128;
        if (i4 % 2 != 0) {
            throw null;
        }
    }

    /**
     * Non-publishable debug message that appears only while logging is enabled; a non-null value
     * is still appended.
     */
    public static void logDebugObject(String tag, String msg, Object value) {
        int i = rotationCounter + 15;
        rotationIndex = i % 128;
        writeDebugMessage(tag, tag, msg, value, false);
    }

    /**
     * Public writer, so callers can also choose logTag, origin and shouldPublish directly.
     */
    public static void writeDebugMessage(String logTag, String origin, String msg, Object value, boolean shouldPublish) {
        int i2 = rotationCounter;
        int i3 = i2 + 123;
        int i4 = i3 % 128;
        rotationIndex = i4;
        boolean z = i3 % 2 == 0;
        // A non-null value is appended after a decoded separator, using its toString(); a null
        // value leaves msg unchanged, with no separator.
        if (value != null) {
            msg = msg + decodeString("", ViewConfiguration.getDoubleTapTimeout() >> 16).intern() + value.toString();
        }
        String message = msg;
        if (isLoggingEnabled()) {
            int i7 = rotationIndex + 101;
            rotationCounter = i7 % 128;
            Log.d(buildTag(logTag), message);
            return;
        }
        // Reached only while logging is disabled; the message then needs shouldPublish and a level
        // admitting DEBUG.
        if (shouldPublish) {
            ISAdQualityLogLevel level = getLogLevel();
            if (level.shouldPrintLog(ISAdQualityLogLevel.DEBUG)) {
                int i11 = rotationCounter + 25;
                rotationIndex = i11 % 128;
                if (i11 % 2 == 0) {
                    Log.d(buildTag(origin), message);
                    throw null;
                }
                Log.d(buildTag(origin), message);
            }
        }
        int i13 = rotationCounter + 67;
        rotationIndex = i13 % 128;
    }

    /**
     * Verbose messages have no shouldPublish flag, so they can print whenever the level admits
     * VERBOSE, even with logging disabled.
     */
    public static void logVerbose(String logTag, String msg) {
        int i;
        int i2 = rotationCounter + 51;
        rotationIndex = i2 % 128;
        if (i2 % 2 == 0) {
            i = 1;
        } else {
            i = 0;
        }
        writeVerbose(logTag, logTag, msg);
        if (i == 0) {
            int i3 = rotationCounter + 103;
            rotationIndex = i3 % 128;
            if (i3 % 2 == 0) {
                throw null;
            }
            return;
        }
        Object obj = null;
        obj.hashCode();
        throw null;
    }

    /**
     * Unlike the other writers, it checks the level for every message that is not logged through
     * the enabled path.
     */
    private static void writeVerbose(String logTag, String origin, String msg) {
        int i = rotationIndex + 93;
        int i2 = i % 128;
        rotationCounter = i2;
        if (i % 2 != 0) {
            isLoggingEnabled();
            throw null;
        }
        if (isLoggingEnabled()) {
            Log.v(buildTag(logTag), msg);
            return;
        }
        ISAdQualityLogLevel level = getLogLevel();
        if (level.shouldPrintLog(ISAdQualityLogLevel.VERBOSE)) {
            int i5 = rotationCounter + 47;
            rotationIndex = i5 % 128;
            Log.v(buildTag(origin), msg);
            int i6 = rotationCounter + 111;
            rotationIndex = i6 % 128;
        }
    }

    /**
     * Builds the Log tag as a decoded constant prefix followed by the given tag; intern() returns
     * the canonical instance of the prefix.
     */
    private static String buildTag(String tag) {
        int i = rotationIndex + 59;
        int i2 = i % 128;
        rotationCounter = i2;
        String decodeString = decodeString("", -1 - (byte) KeyEvent.getModifierMetaStateMask());
        StringBuilder sb = new StringBuilder();
        sb.append(decodeString.intern() + tag);
        String str = sb.toString();
        return str;
    }

    // Decodes an obfuscated string constant using the shared decoder state.
    private static String decodeString(String str, int i) {
        // A null input becomes a null array, which is passed to the decoder as is.
        char[] charArray = str != null ? str.toCharArray() : null;
        // Holds the shared lock for the whole decode because position and counter are static
        // fields of StringDecodeState; without it, concurrent decodes would overwrite each other's
        // loop indices.
        synchronized (StringDecodeState.lock) {
            char[] decode = StringDecodeState.decode(decodeKey, charArray, i);
            // The first four decoded chars act as a key block. Each later char at index p is XORed
            // with decode[p % 4] and with (p - 4) * decodeKey, and the cast to char keeps the low
            // 16 bits. Example: index 5 uses decode[1] and 1 * decodeKey. Only chars from index 4
            // on are returned.
            StringDecodeState.position = 4;
            while (StringDecodeState.position < decode.length) {
                StringDecodeState.counter = StringDecodeState.position - 4;
                decode[StringDecodeState.position] = (char) ((decode[StringDecodeState.position] ^ decode[StringDecodeState.position % 4]) ^ ((long) StringDecodeState.counter * decodeKey));
                StringDecodeState.position++;
            }
            return new String(decode, 4, decode.length - 4);
        }
    }
}
