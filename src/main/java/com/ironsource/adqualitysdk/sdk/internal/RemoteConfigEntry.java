/*
 * Reads one remote configuration record from a JSON object in the constructor: four string fields
 * and one boolean flag. Each is fetched under a key that the private decode helper rebuilds from a
 * static table, using a start index, delta, first char, XOR key and length bias computed from
 * Android calls and constants. A null JSON object leaves the strings null and the flag false.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import org.json.JSONObject;

public final class RemoteConfigEntry {

    private String label;
    private String code;
    private String name;
    private String identifier;
    private boolean enabled;

    public RemoteConfigEntry(JSONObject jsonObject) {
        if (jsonObject != null) {
            // optString gives an empty string and optBoolean gives false for a missing key, so
            // once a JSON object is supplied these fields are never left null.
            name = jsonObject.optString(decode(KeyEvent.normalizeMetaState(0) - 1396835681,
                    (short) (ViewConfiguration.getScrollBarSize() >> 8), 96985346 - TextUtils.indexOf("", '0'),
                    (byte) (-122 - Color.alpha(0)), -72 - KeyEvent.getDeadChar(0, 0)).intern());
            label = jsonObject.optString(decode((ViewConfiguration.getEdgeSlop() >> 16) - 1396835674,
                    (short) ExpandableListView.getPackedPositionGroup(0L), View.MeasureSpec.getSize(0) + 96985327,
                    (byte) ((ViewConfiguration.getEdgeSlop() >> 16) - 37), Drawable.resolveOpacity(0, 0) - 72).intern());
            long uptime = SystemClock.elapsedRealtime();
            // The sign of elapsedRealtime, as -1, 0 or 1, shifts the start index for this key.
            int codeStart = -1396835667 - (uptime < 0L ? -1 : uptime == 0L ? 0 : 1);
            short codeDelta = (short) (48 - AndroidCharacter.getMirror('0'));
            float maxVolume = AudioTrack.getMaxVolume();
            code = jsonObject.optString(decode(codeStart, codeDelta, (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 96985328,
                    (byte) ((ViewConfiguration.getLongPressTimeout() >> 16) - 119), -72 - Color.green(0)).intern());
            int identifierStart = View.resolveSize(0, 0) - 1396835663;
            long uptimeAgain = SystemClock.elapsedRealtime();
            short identifierDelta = (short) (1 - (uptimeAgain < 0L ? -1 : uptimeAgain == 0L ? 0 : 1));
            int identifierFirstChar = 96985347 - TextUtils.getCapsMode("", 0, 0);
            float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            identifier = jsonObject.optString(decode(identifierStart, identifierDelta, identifierFirstChar,
                    (byte) (-47 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1)),
                    -72 - KeyEvent.keyCodeFromString("")).intern());
            int enabledStart = -1396835657 - MotionEvent.axisFromString("");
            short enabledDelta = (short) KeyEvent.getDeadChar(0, 0);
            int enabledFirstChar = 96985345 - View.resolveSize(0, 0);
            byte enabledKey = (byte) (20 - TextUtils.indexOf("", "", 0));
            float length = PointF.length(0.0F, 0.0F);
            enabled = jsonObject.optBoolean(decode(enabledStart, enabledDelta, enabledFirstChar, enabledKey,
                    -72 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1)).intern());
        }
    }

    public final String getName() {
        return name;
    }

    public final String getLabel() {
        return label;
    }

    public final String getCode() {
        return code;
    }

    public final String getIdentifier() {
        return identifier;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    // Tables and constants used to decode the JSON keys
    private static int keyOffset = 1396835681;
    /**
     * keyMask is added to firstChar to form the first decoded char, and keyOffset above turns the
     * negative start indexes that callers pass into table positions.
     */
    private static int keyMask = -96985228;
    /**
     * keyStep is added both to lengthBias and to any length read from the table.
     */
    private static int keyStep = 71;
    private static short[] encodedShorts;
    private static byte[] encodedBytes = {};

    /**
     * Decodes a string by walking the encoded table backwards; each char is the previous char
     * plus the XOR of the shifted table value with the key.
     */
    private static String decode(int startIndex, short delta, int firstChar, byte xorKey, int lengthBias) {
        String result;
        // The lock guards ArrayDecoderState, whose shared static fields hold the walk position and
        // the previous char across the loop.
        synchronized (ArrayDecoderState.lock) {
            StringBuilder builder = new StringBuilder();
            // A sum of -1 means the length is stored in the table: a lengthBias of -72 plus
            // keyStep 71 gives -1, so the entry at the start index supplies it.
            int length = lengthBias + keyStep;
            int noExtraOffset = 0;
            int lengthFromTable;
            if (length == -1) {
                lengthFromTable = 1;
            } else {
                lengthFromTable = 0;
            }
            if (lengthFromTable != 0) {
                if (encodedBytes != null) {
                    // The table entry plus keyStep is truncated to a byte, or to a short for the
                    // short table, so the length can wrap.
                    length = (byte) (encodedBytes[keyOffset + startIndex] + keyStep);
                } else {
                    length = (short) (encodedShorts[keyOffset + startIndex] + keyStep);
                }
            }
            // A length of zero or less skips the loop and yields an empty string.
            if (length > 0) {
                // The walk starts at the string's last entry and moves backward, and the extra 1
                // skips the length entry; a start index offset to 0 with a table length of 3 gives
                // position 2, so entries 2 and 1 are read.
                ArrayDecoderState.position = startIndex + length - 2 + keyOffset + (lengthFromTable != 0 ? 1 : noExtraOffset);
                ArrayDecoderState.key = xorKey;
                // The first char comes from firstChar plus keyMask rather than from the table, so
                // a length of n reads only n - 1 entries.
                ArrayDecoderState.current = (char) (firstChar + keyMask);
                builder.append(ArrayDecoderState.current);
                ArrayDecoderState.previous = ArrayDecoderState.current;
                ArrayDecoderState.count = 1;
                while (ArrayDecoderState.count < length) {
                    // The byte table is used whenever it is non-null, and the short table only
                    // when it is null.
                    if (encodedBytes != null) {
                        byte value = encodedBytes[ArrayDecoderState.position--];
                        // Each char is the previous one plus the XOR of the shifted entry with the
                        // key, so the entries hold steps between chars, and the cast to char wraps
                        // modulo 65536.
                        ArrayDecoderState.current = (char) (ArrayDecoderState.previous + ((byte) (value + delta) ^ ArrayDecoderState.key));
                    } else {
                        short value = encodedShorts[ArrayDecoderState.position--];
                        ArrayDecoderState.current = (char) (ArrayDecoderState.previous + ((short) (value + delta) ^ ArrayDecoderState.key));
                    }
                    builder.append(ArrayDecoderState.current);
                    ArrayDecoderState.previous = ArrayDecoderState.current;
                    ArrayDecoderState.count++;
                }
            }
            result = builder.toString();
        }
        return result;
    }
}
