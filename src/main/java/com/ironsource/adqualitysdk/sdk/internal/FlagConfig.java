/*
 * Reads two booleans and one string from a JSON object into private fields that are exposed only
 * through getters. The string goes through UrlBuilder.normalize before it is stored. Each JSON key
 * is rebuilt at run time by decode from static data arrays, using arguments computed from
 * framework calls and constants, and is interned before lookup. decode keeps its cursor and
 * running character in the shared StreamDecoderState, so every call holds that class's lock.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import org.json.JSONObject;

public final class FlagConfig {
    private static short[] shortData;
    /**
     * baseIndex is added to every index argument, and charOffset to every firstChar argument, so
     * call sites pass values offset by their negatives.
     */
    private static int baseIndex = -1291317942;
    private static int lengthOffset = 28;
    private static int charOffset = 946946527;
    private static byte[] byteData = {};

    private boolean active;
    private boolean visible;
    private String label;

    /**
     * Missing keys fall back to optBoolean's false and to optString's empty string, and that empty
     * string still passes through normalize.
     */
    public FlagConfig(JSONObject jSONObject) {
        float scrollFriction = ViewConfiguration.getScrollFriction();
        this.active = jSONObject.optBoolean(decode((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 1291317941,
                (short) ((ViewConfiguration.getTapTimeout() >> 16) + 73),
                (ViewConfiguration.getPressedStateDuration() >> 16) - 946946418,
                (byte) (TextUtils.getOffsetBefore("", 0) - 107), TextUtils.getCapsMode("", 0, 0) - 18).intern());
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        int index = 1291317952 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
        short delta = (short) (TextUtils.lastIndexOf("", '0', 0) - 87);
        int firstChar = (ViewConfiguration.getKeyRepeatTimeout() >> 16) - 946946430;
        long uptimeMillis = SystemClock.uptimeMillis();
        float maxVolume = AudioTrack.getMaxVolume();
        this.visible = jSONObject.optBoolean(decode(index, delta, firstChar,
                (byte) (-122 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1)),
                (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) - 20).intern());
        int labelIndex = 1291317958 - MotionEvent.axisFromString("");
        short labelDelta = (short) (-46 - (ViewConfiguration.getPressedStateDuration() >> 16));
        int labelFirstChar = -946946418 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        this.label = UrlBuilder.normalize(jSONObject.optString(decode(labelIndex, labelDelta, labelFirstChar,
                (byte) ((packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 103),
                Color.blue(0) - 22).intern()));
    }

    public final boolean getActive() {
        return this.active;
    }

    public final boolean getVisible() {
        return this.visible;
    }

    public final String getLabel() {
        return this.label;
    }

    // Decodes an obfuscated string literal from the stored data, each char relative to the previous one.
    private static String decode(int index, short delta, int firstChar, byte key, int length) {
        String result;
        // All decoding state lives in shared static fields, so the whole decode runs under one
        // lock; concurrent calls would otherwise overwrite each other's position and previous
        // character.
        synchronized (StreamDecoderState.lock) {
            StringBuilder builder = new StringBuilder();
            // With lengthOffset 28, a length argument of -18 gives count 10; a sum of exactly -1
            // instead means the count is read from the data slot at baseIndex + index.
            int count = length + lengthOffset;
            boolean lengthStored = count == -1;
            if (lengthStored) {
                if (byteData != null) {
                    count = (byte) (byteData[baseIndex + index] + lengthOffset);
                } else {
                    count = (short) (shortData[baseIndex + index] + lengthOffset);
                }
            }
            // A count of zero or less skips the loop and yields an empty string.
            if (count > 0) {
                // The cursor starts at the record's last element and walks downward; when the
                // length was stored, the extra 1 keeps the cursor off the length slot.
                StreamDecoderState.position = index + count - 2 + baseIndex + (lengthStored ? 1 : 0);
                StreamDecoderState.key = key;
                // The first character comes from arguments alone, not from the data, so count - 1
                // elements are read.
                StreamDecoderState.current = (char) (firstChar + charOffset);
                builder.append(StreamDecoderState.current);
                StreamDecoderState.previous = StreamDecoderState.current;
                StreamDecoderState.count = 1;
                while (StreamDecoderState.count < count) {
                    // The byte array is used whenever it is non-null; shortData is read only when
                    // byteData is null.
                    if (byteData != null) {
                        byte value = byteData[StreamDecoderState.position--];
                        // Each element plus delta, narrowed and XORed with key, is a difference
                        // from the previous character: previous 97, element 5, delta 0 and key 0
                        // give 102.
                        StreamDecoderState.current = (char) (StreamDecoderState.previous + ((byte) (value + delta) ^ StreamDecoderState.key));
                    } else {
                        short value = shortData[StreamDecoderState.position--];
                        StreamDecoderState.current = (char) (StreamDecoderState.previous + ((short) (value + delta) ^ StreamDecoderState.key));
                    }
                    builder.append(StreamDecoderState.current);
                    StreamDecoderState.previous = StreamDecoderState.current;
                    StreamDecoderState.count++;
                }
            }
            result = builder.toString();
        }
        return result;
    }
}
