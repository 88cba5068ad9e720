/*
 * Pairs a JSON body with an id, which defaults to a random UUID string, and builds a new two-key
 * JSON object from them. The key names come from decodeString, which XORs each char with its index
 * times a seed and a fixed mask under a shared lock.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.text.TextUtils;
import android.view.View;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class EventPayload {
    private JSONObject data;
    private String id;

    EventPayload(JSONObject jSONObject) {
        // Each payload built this way gets a fresh random id.
        this(jSONObject, UUID.randomUUID().toString());
    }

    EventPayload(JSONObject jSONObject, String str) {
        this.data = jSONObject;
        this.id = str;
    }

    public final JSONObject toJson() throws JSONException {
        JSONObject jSONObject = new JSONObject();
        // TextUtils.indexOf on an empty string returns -1, so this seed is 24593; getMode(0) is 0,
        // so the next one is 25523.
        jSONObject.put(decodeString("", TextUtils.indexOf("", '0', 0) + 24594).intern(), this.data);
        jSONObject.put(decodeString("", View.MeasureSpec.getMode(0) + 25523).intern(), this.id);
        return jSONObject;
    }

    public final JSONObject getData() {
        return this.data;
    }

    public final String getId() {
        return this.id;
    }

    private static long mask = -5820232057839143359L;

    // Decodes an obfuscated string with a position-dependent XOR key.
    private static String decodeString(String str, int i) {
        char[] charArray = (char[]) (str != null ? str.toCharArray() : str);
        synchronized (XorState.lock) {
            XorState.key = i;
            char[] decoded = new char[charArray.length];
            for (XorState.index = 0; XorState.index < charArray.length; XorState.index++) {
                // The char cast keeps only the low 16 bits of the long XOR result.
                decoded[XorState.index] = (char) (charArray[XorState.index] ^ (XorState.index * XorState.key) ^ (mask));
            }
            str = new String(decoded);
        }
        return str;
    }
}
