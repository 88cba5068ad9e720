/*
 * Wraps a JsonRecord and gives access to its JSON, ordering, equality and dispatch. compareTo
 * sorts by a long field and then by an int field, both read from the JSON under keys produced by
 * decryptKey. equals and hashCode use only the record's id, so the ordering and equality rest on
 * different data. The label accessors read and write in the object that getJson returns.
 * decryptKey shares BufferState with any other caller through its lock.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.graphics.ImageFormat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Comparable is raw, and compareTo casts its argument, so comparing with another type throws
 * ClassCastException; a zero comparison does not imply equals.
 */
public final class SessionRecord implements Comparable {

    private static int callCounter = 0;
    private static int callIndex = 1;

    @Override
    public final int compareTo(Object obj) {
        int i = callIndex + 89;
        callCounter = i % 128;
        // compareByLong returns -1, 0 or 1.
        int result = compareByLong((SessionRecord) obj);
        int i2 = callCounter + 39;
        callIndex = i2 % 128;
        switch (i2 % 2 == 0 ? 17 : 46) {
            case 17:
                throw null;
            default:
                return result;
        }
    }

    public SessionRecord(JsonRecord record) {
        this.record = record;
    }

    /**
     * This value is mixed into every decoded character by decryptKey.
     */
    private static long recordKey = -7896301694476326221L;

    private JsonRecord record;

    /**
     * This method locks on the instance, the same monitor that dispatch uses.
     */
    public final synchronized JSONObject getJson() {
        int i = callCounter + 69;
        callIndex = i % 128;
        JSONObject json = this.record.getJson();
        int i2 = callCounter + 65;
        callIndex = i2 % 128;
        return json;
    }

    /**
     * Nothing is sent when the JSON is null; the result of EventJsonFactory.build is discarded.
     */
    public final synchronized void dispatch(int eventCommand) {
        int i = callCounter + 31;
        callIndex = i % 128;
        if (this.record.getJson() != null) {
            int i2 = callIndex + 89;
            callCounter = i2 % 128;
            EventJsonFactory.build(this.record.getJson(), eventCommand, defaultKeys());
            if (i2 % 2 != 0) {
                throw null;
            }
        }
    }

    /**
     * Arrays.asList gives a fixed-size list, so add or remove on it throws
     * UnsupportedOperationException.
     */
    private static List<String> defaultKeys() {
        int i = callCounter + 103;
        callIndex = i % 128;
        List<String> keys = Arrays.asList(JsonKeys.defaultKey);
        int i2 = callCounter + 27;
        callIndex = i2 % 128;
        return keys;
    }

    public final JsonRecord getRecord() {
        int i = callIndex + 113;
        callCounter = i % 128;
        JsonRecord current = this.record;
        int i2 = callIndex + 125;
        callCounter = i2 % 128;
        if (i2 % 2 == 0) {
            return current;
        }
        throw null;
    }

    /**
     * The counter parity picks between two offset expressions; optLong gives 0 when the key is
     * missing or not numeric.
     */
    private long readLongValue() {
        int i = callIndex + 33;
        callCounter = i % 128;
        switch (i % 2 != 0 ? 0 : 1) {
            case 1:
                return getJson().optLong(decryptKey("", TextUtils.getTrimmedLength("") + 1).intern());
            default:
                return getJson().optLong(decryptKey("", 0 >> TextUtils.getTrimmedLength("")).intern());
        }
    }

    /**
     * Both branches use offset 1, because complexToFloat of 0 and of 1 is 0.0; optInt gives 0 when
     * the key is missing, and the result is widened to long.
     */
    private long readIntValue() {
        int i = callIndex + 101;
        callCounter = i % 128;
        JSONObject json;
        String key;
        switch (i % 2 != 0 ? 31 : 30) {
            case 30: {
                json = getJson();
                float value = TypedValue.complexToFloat(0);
                key = decryptKey("", (value > 0.0f ? 1 : value == 0.0f ? 0 : -1) + 1);
                break;
            }
            default: {
                json = getJson();
                float value = TypedValue.complexToFloat(1);
                key = decryptKey("", 1 - (value > 0.0f ? 1 : value == 0.0f ? 0 : -1));
                break;
            }
        }
        return json.optInt(key.intern());
    }

    private String getId() {
        int i = callIndex + 83;
        callCounter = i % 128;
        String id = this.record.getId();
        int i2 = callCounter + 123;
        callIndex = i2 % 128;
        return id;
    }

    public final String getLabel() {
        int i = callIndex + 117;
        callCounter = i % 128;
        JSONObject json;
        int bitsPerPixel;
        if (i % 2 != 0) {
            json = getJson();
            bitsPerPixel = ImageFormat.getBitsPerPixel(1);
        } else {
            json = getJson();
            bitsPerPixel = ImageFormat.getBitsPerPixel(0);
        }
        // optString returns an empty string for a missing key, whereas getOptionalLabel returns
        // null.
        String optString = json.optString(decryptKey("", -bitsPerPixel).intern());
        int i2 = callCounter + 15;
        callIndex = i2 % 128;
        return optString;
    }

    public final String getOptionalLabel() {
        int i = callCounter + 59;
        callIndex = i % 128;
        String optString = getJson().optString(decryptKey("", (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 1).intern(), null);
        int i2 = callIndex + 75;
        callCounter = i2 % 128;
        return optString;
    }

    public final void setLabel(String str) {
        int i = callCounter + 87;
        callIndex = i % 128;
        try {
            JSONObject json = getJson();
            int packedPositionGroup = ExpandableListView.getPackedPositionGroup(0L);
            // getPackedPositionGroup(0L) is 0, so the offset is 1; in org.json, putting a null
            // value removes the key.
            json.put(decryptKey("", packedPositionGroup + 1).intern(), str);
        } catch (JSONException e) {
            return;
        }
        int i2 = callIndex + 33;
        callCounter = i2 % 128;
        if (i2 % 2 != 0) {
            int unused = 97 / 0;
        }
    }

    @Override
    public final String toString() {
        int i = callIndex + 43;
        callCounter = i % 128;
        String jsonText = getJson().toString();
        int i2 = callIndex + 17;
        callCounter = i2 % 128;
        if (i2 % 2 != 0) {
            int unused = 56 / 0;
        }
        return jsonText;
    }

    @Override
    public final boolean equals(Object obj) {
        int i = callCounter + 51;
        callIndex = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
        if (this == obj) {
            int i2 = callCounter + 27;
            callIndex = i2 % 128;
            return true;
        }
        if (obj != null && getClass() == obj.getClass()) {
            // Records of the same class are equal exactly when their ids are equal.
            return getId().equals(((SessionRecord) obj).getId());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int i = callIndex + 81;
        callCounter = i % 128;
        // A null id hashes to 0.
        if (getId() == null) {
            int i2 = callCounter + 97;
            callIndex = i2 % 128;
            return 0;
        }
        return getId().hashCode();
    }

    private int compareByLong(SessionRecord sessionRecord) {
        long readLongValue = readLongValue();
        long readLongValue2 = sessionRecord.readLongValue();
        // For example, values 5 and 7 give -1, and 7 and 5 give 1.
        if (readLongValue < readLongValue2) {
            int i = callCounter + 97;
            callIndex = i % 128;
            if (i % 2 == 0) {
                throw null;
            }
            int i2 = callCounter + 3;
            callIndex = i2 % 128;
            if (i2 % 2 == 0) {
                throw null;
            }
            return -1;
        }
        if (readLongValue != readLongValue2) {
            return 1;
        }
        // equal long values fall back to the int value
        int result = compareByInt(sessionRecord);
        int i3 = callCounter + 25;
        callIndex = i3 % 128;
        return result;
    }

    private int compareByInt(SessionRecord sessionRecord) {
        // Both values come through readIntValue, so each missing field counts as 0.
        long readIntValue = readIntValue();
        long readIntValue2 = sessionRecord.readIntValue();
        if (readIntValue < readIntValue2) {
            int i = callIndex + 31;
            callCounter = i % 128;
            int i2 = callIndex + 83;
            callCounter = i2 % 128;
            return -1;
        }
        if (readIntValue == readIntValue2) {
            int i = callCounter + 75;
            callIndex = i % 128;
            return 0;
        }
        int i = callCounter + 75;
        callIndex = i % 128;
        if (i % 2 == 0) {
            int unused = 64 / 0;
        }
        return 1;
    }

    // decodes an obfuscated key string using the shared buffer state
    private static String decryptKey(String str, int offset) {
        char[] chars = str != null ? str.toCharArray() : null;
        String result;
        synchronized (BufferState.lock) {
            // The first four buffer chars act as mixing keys, and the decoded text starts after
            // them, so the buffer must be at least four long.
            char[] buffer = BufferState.prepare(recordKey, chars, offset);
            BufferState.index = 4;
            while (BufferState.index < buffer.length) {
                BufferState.step = BufferState.index - 4;
                // Each char is XORed with one of the four leading chars and with step times
                // recordKey, and the result is cut to its low 16 bits by the char cast.
                buffer[BufferState.index] = (char) (buffer[BufferState.index] ^ buffer[BufferState.index % 4] ^ BufferState.step * recordKey);
                BufferState.index++;
            }
            result = new String(buffer, 4, buffer.length - 4);
        }
        return result;
    }

}
