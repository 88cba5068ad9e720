/*
 * Turns a script-side error call into an ErrorReporter report. logError reads a message string and
 * a Throwable from the argument list, builds an identifier from the caller's source name, a
 * decoded text and the hex hash of the message, and passes along optional JSON data and a boolean
 * flag. decodeText rebuilds that text from the static tables while holding the DecodeState4 lock.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;

import java.util.List;

import org.json.JSONObject;

public final class ErrorReportFunction extends ArgumentReader {
    // Branch state updated on every call.
    private static int flowCounter = 0;
    /**
     * Both branch counters are stored modulo 128, so they stay in 0..127, and no value that
     * logError reports depends on them.
     */
    private static int flowToggle = 1;
    /**
     * decodeText prefers byteTable and reads shortTable only when byteTable is null.
     */
    private static short[] shortTable;
    private static int tableBase = 1723160829;
    private static byte[] byteTable = {-74};
    private static int lengthOffset = 75;
    private static int charBase = 398516319;

    public static Object logError(BridgeCall bridgeCall, List<Object> list) {
        int i = 2 % 2;
        String arg = getArg(list, 0, String.class);
        StringBuilder sb = new StringBuilder();
        sb.append(bridgeCall.getSourceName());
        sb.append(decodeText(TextUtils.indexOf("", '0', 0) - 1723160828, (short) (80 - TextUtils.indexOf("", "")), TextUtils.lastIndexOf("", '0', 0) - 398516260, (byte) (AndroidCharacter.getMirror('0') - 73), -77 - (byte) KeyEvent.getModifierMetaStateMask()).intern());
        // The identifier ends in the hex form of the message's hashCode, so equal messages from
        // the same source get the same identifier; a hash of -1 becomes the eight digits ffffffff.
        sb.append(Integer.toHexString(arg.hashCode()));
        String sb2 = sb.toString();
        Throwable arg2 = getArg(list, 1, Throwable.class);
        // With only two arguments, the report carries no JSON and a false flag.
        if (list.size() > 2) {
            boolean z = false;
            JSONObject jSONObject = null;
            if (isArgOfType(list, 2, JSONObject.class)) {
                jSONObject = getArg(list, 2, JSONObject.class);
                // A flag at index 3 is read only after a JSON object at index 2; any other type at
                // index 3 leaves the flag false.
                if (list.size() > 3 && isArgOfType(list, 3, Boolean.class)) {
                    int i2 = flowCounter + 87;
                    flowToggle = i2 % 128;
                    int i3 = i2 % 2;
                    z = getArg(list, 3, Boolean.class).booleanValue();
                    int i4 = flowToggle + 115;
                    flowCounter = i4 % 128;
                    int i5 = i4 % 2;
                }
            } else if (isArgOfType(list, 2, Boolean.class)) {
                // When there is no JSON, index 2 may hold the flag itself; if it is neither JSON
                // nor Boolean, the report gets null and false.
                z = getArg(list, 2, Boolean.class).booleanValue();
                jSONObject = null;
            }
            ErrorReporter.report(bridgeCall.getSourceName(), arg, sb2, arg2, jSONObject, z);
            int i6 = flowCounter + 49;
            flowToggle = i6 % 128;
            int i7 = i6 % 2;
        } else {
            ErrorReporter.report(bridgeCall.getSourceName(), arg, sb2, arg2, null, false);
        }
        return null;
    }

    // Decodes an obfuscated string constant.
    private static String decodeText(int i, short s, int i2, byte b, int i3) {
        String str;
        // DecodeState4 fields are shared static scratch state, so the whole decode runs under its
        // lock to keep concurrent callers from overwriting each other's position and characters.
        synchronized (DecodeState4.lock) {
            StringBuilder sb = new StringBuilder();
            // The output length is i3 + lengthOffset; a result of -1 means the length is instead
            // read from the table entry at tableBase + i, and a length of zero or less gives an
            // empty string.
            int i4 = i3 + lengthOffset;
            boolean z = i4 == -1;
            if (z) {
                if (byteTable != null) {
                    i4 = (byte) (byteTable[tableBase + i] + lengthOffset);
                } else {
                    i4 = (short) (shortTable[tableBase + i] + lengthOffset);
                }
            }
            if (i4 > 0) {
                DecodeState4.position = i + i4 - 2 + tableBase + (z ? 1 : 0);
                DecodeState4.mask = b;
                DecodeState4.current = (char) (i2 + charBase);
                sb.append(DecodeState4.current);
                DecodeState4.previous = DecodeState4.current;
                DecodeState4.count = 1;
                while (true) {
                    if (!(DecodeState4.count < i4)) {
                        break;
                    }
                    if (byteTable != null) {
                        byte b2 = byteTable[DecodeState4.position--];
                        // Each character is the previous one plus the table entry offset by s and
                        // XORed with mask, so the output is a chain of deltas that starts from i2
                        // + charBase while position walks the table backward.
                        DecodeState4.current = (char) (DecodeState4.previous + ((byte) (b2 + s) ^ DecodeState4.mask));
                    } else {
                        short s2 = shortTable[DecodeState4.position--];
                        DecodeState4.current = (char) (DecodeState4.previous + ((short) (s2 + s) ^ DecodeState4.mask));
                    }
                    sb.append(DecodeState4.current);
                    DecodeState4.previous = DecodeState4.current;
                    DecodeState4.count++;
                }
            }
            str = sb.toString();
        }
        return str;
    }
}
