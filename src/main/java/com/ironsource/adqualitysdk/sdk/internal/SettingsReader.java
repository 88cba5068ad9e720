/*
 * Wraps a SettingsSource: the list, count and index getters pass straight through to the source
 * set in the constructor. isActive and isVisible read booleans from the inherited JSON and fall
 * back to true when the key is absent or not a boolean. The keys come from a private XOR decoder
 * keyed by a static long.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.text.TextUtils;
import android.view.KeyEvent;

import java.util.List;

import org.json.JSONObject;

public final class SettingsReader extends JsonStore {
    private static long decodeKey = -7187338714458265620L;

    /**
     * The source must be set here because each delegating getter dereferences getSource().
     */
    public SettingsReader(SettingsSource settingsSource) {
        setSource(settingsSource);
    }

    public final List<String> getNames() {
        return getSource().getNames();
    }

    public final int getCount() {
        return getSource().getCount();
    }

    public final List<String> getItems() {
        return getSource().getItems();
    }

    public final int getIndex() {
        return getSource().getIndex();
    }

    public final boolean isActive() {
        return getJson().optBoolean(decode("", TextUtils.indexOf("", '0', 0) + 1).intern(), true);
    }

    public final boolean isVisible() {
        JSONObject jSONObject = getJson();
        return jSONObject.optBoolean(decode("", -1 - (byte) KeyEvent.getModifierMetaStateMask()).intern(), true);
    }

    // Decodes a string by XOR-ing each character with the 4-char header and the position-scaled key.
    private static String decode(String str, int i) {
        char[] toCharArray;
        if (str != null) {
            toCharArray = str.toCharArray();
        } else {
            toCharArray = null;
        }
        String result;
        synchronized (BufferState.lock) {
            // The first four chars of the array returned by prepare serve as a header, so the loop
            // starts at index 4.
            toCharArray = BufferState.prepare(decodeKey, toCharArray, i);
            BufferState.index = 4;
            while (BufferState.index < toCharArray.length) {
                BufferState.shift = BufferState.index - 4;
                // The char at index n is XORed with header char n % 4 and with (n - 4) *
                // decodeKey; the char cast keeps only the low 16 bits. At n = 4, the key term is
                // zero.
                toCharArray[BufferState.index] = (char) ((toCharArray[BufferState.index] ^ toCharArray[BufferState.index % 4]) ^ (BufferState.shift * decodeKey));
                BufferState.index++;
            }
            // The header is dropped, so the result is four chars shorter than the prepared array.
            result = new String(toCharArray, 4, toCharArray.length - 4);
        }
        return result;
    }
}
