/*
 * Builds a JSON payload from an ad-quality segment and hands it to an event reporter, under key
 * strings that are built at run time. report takes an event name from decodeString and a payload
 * from buildSegmentJson, then passes both to the sink. The payload starts from the segment's
 * custom data, and each standard field is added only when it holds a set value. decodeString
 * rebuilds every key from a slice of the static character table, under a shared lock. The two
 * static counters are updated along the way, and only the level branch reads them to choose
 * anything.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.text.TextUtils;

import com.ironsource.adqualitysdk.sdk.ISAdQualitySegment;

import org.json.JSONException;
import org.json.JSONObject;

public final class SegmentReporter {

    /**
     * Both counters are always assigned a value modulo 128, so while they stay non-negative they
     * remain in 0..127.
     */
    private static int builderCounter = 0;
    private static int builderIndex = 1;

    /**
     * Receives every segment event and is set once in the constructor.
     */
    private final EventReporter sink;

    /**
     * decodeString copies length characters from start, so start plus length must fit inside this
     * table or arraycopy throws.
     */
    private static char[] keyTable = {};

    public SegmentReporter(EventReporter eventReporter) {
        this.sink = eventReporter;
    }

    public final void report(ISAdQualitySegment segment) {
        int i = builderIndex + 3;
        builderCounter = i % 128;
        // Java evaluates arguments left to right, so the event name is decoded before the payload
        // is built, and a failure in either propagates out of report.
        this.sink.sendEvent(decodeString(new int[]{}, "", true).intern(), buildSegmentJson(segment));
        int i2 = builderIndex + 55;
        builderCounter = i2 % 128;
    }

    private static JSONObject buildSegmentJson(ISAdQualitySegment segment) {
        // The standard fields are put after the custom entries are copied in, so a custom entry
        // with the same key as a standard field is overwritten.
        JSONObject json = new JSONObject(segment.getCustomData());
        try {
            // A null or empty name is left out.
            if (!TextUtils.isEmpty(segment.getName())) {
                int i = builderIndex + 87;
                builderCounter = i % 128;
                json.put(decodeString(new int[]{}, "", false).intern(), segment.getName());
            }
            // -1 marks an unset age, so any other value, including 0, is written.
            if (segment.getAge() != -1) {
                json.put(decodeString(new int[]{}, "", true).intern(), segment.getAge());
            }
            if (!TextUtils.isEmpty(segment.getGender())) {
                json.put(decodeString(new int[]{}, "", true).intern(), segment.getGender());
            }
            if (segment.getLevel() != -1) {
                int i2 = builderCounter + 87;
                builderIndex = i2 % 128;
                // The parity of builderCounter + 87 picks the reverse flag for the level key; for
                // example, builderCounter 1 gives 88, which is even, so the unreversed form is
                // used.
                if (i2 % 2 == 0) {
                    json.put(decodeString(new int[]{}, "", false).intern(), segment.getLevel());
                } else {
                    json.put(decodeString(new int[]{}, "", true).intern(), segment.getLevel());
                }
            }
            // A null wrapper means the paying state is unset; otherwise the value from its get()
            // is stored.
            if (segment.getIsPaying() != null) {
                int i3 = builderCounter + 19;
                builderIndex = i3 % 128;
                json.put(decodeString(new int[]{}, "", true).intern(), segment.getIsPaying().get());
            }
            // The double is compared exactly with -1.0, so 0.0 is still written; org.json's put
            // rejects NaN and infinities with a JSONException.
            if (segment.getInAppPurchasesTotal() != -1.0d) {
                int i4 = builderIndex + 123;
                builderCounter = i4 % 128;
                json.put(decodeString(new int[]{}, "", false).intern(), segment.getInAppPurchasesTotal());
                int i5 = builderIndex + 23;
                builderCounter = i5 % 128;
            }
            // A creation date of 0 means unset, and this early return skips the counter update at
            // the end.
            if (segment.getUserCreationDate() == 0L) {
                return json;
            }
            json.put(decodeString(new int[]{}, "", true).intern(), segment.getUserCreationDate());
        } catch (JSONException e) {
            return json;
        }
        int i6 = builderIndex + 33;
        builderCounter = i6 % 128;
        return json;
    }

    // params: start offset in the key table, length, shift, rotation
    private static String decodeString(int[] params, String str, boolean reverse) {
        // The steps run in a fixed order: slice the table, optionally expand it by bytes, rotate,
        // reverse, then subtract the shift.
        try {
            // A null str skips the byte expansion; the checked exception that getBytes may throw
            // is caught below.
            byte[] bytes = str != null ? str.getBytes("") : null;
            String result;
            // DecodeState3.index is a shared loop counter, so the lock keeps concurrent decodes
            // from advancing each other's loops.
            synchronized (DecodeState3.lock) {
                int start = params[0];
                int length = params[1];
                int shift = params[2];
                int rotation = params[3];
                char[] chars = new char[length];
                System.arraycopy(keyTable, start, chars, 0, length);
                if (bytes != null) {
                    char[] decoded = new char[length];
                    DecodeState3.index = 0;
                    char c = 0;
                    while (DecodeState3.index < length) {
                        // Each output is twice the table char, plus the byte bit, minus the
                        // previous output; for example, chars {3,5} with bytes {1,0} give 6+1-0=7,
                        // then 10-7=3; bytes must be at least length long.
                        if (bytes[DecodeState3.index] == 1) {
                            decoded[DecodeState3.index] = (char) ((chars[DecodeState3.index] << 1) + 1 - c);
                        } else {
                            decoded[DecodeState3.index] = (char) ((chars[DecodeState3.index] << 1) - c);
                        }
                        c = decoded[DecodeState3.index];
                        DecodeState3.index++;
                    }
                    chars = decoded;
                }
                if (rotation > 0) {
                    char[] copy = new char[length];
                    System.arraycopy(chars, 0, copy, 0, length);
                    // This is a left rotation that needs rotation ≤ length; for example, "abcde"
                    // with rotation 2 becomes "cdeab".
                    int rest = length - rotation;
                    System.arraycopy(copy, 0, chars, rest, rotation);
                    System.arraycopy(copy, rotation, chars, 0, rest);
                }
                if (reverse) {
                    char[] reversed = new char[length];
                    DecodeState3.index = 0;
                    while (DecodeState3.index < length) {
                        reversed[DecodeState3.index] = chars[(length - DecodeState3.index) - 1];
                        DecodeState3.index++;
                    }
                    chars = reversed;
                }
                if (shift > 0) {
                    DecodeState3.index = 0;
                    while (DecodeState3.index < length) {
                        // Each char is lowered by the shift, so 'd' with shift 3 becomes 'a'.
                        chars[DecodeState3.index] = (char) (chars[DecodeState3.index] - params[2]);
                        DecodeState3.index++;
                    }
                }
                result = new String(chars);
            }
            return result;
        } catch (Throwable thrown) {
            // rethrow lets even checked throwables leave without a throws clause.
            throw rethrow(thrown);
        }
    }

    // rethrows any throwable, checked or not, without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased at run time, so the original throwable is thrown unchanged and no
        // value is ever returned.
        throw (T) thrown;
    }

}
