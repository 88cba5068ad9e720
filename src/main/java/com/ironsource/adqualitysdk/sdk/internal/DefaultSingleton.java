/*
 * Supplies a single shared expression whose evaluation always yields a response holding null,
 * ignoring context and connection. The static initializer sets the decode table and key before
 * creating that instance, and getInstance only hands it back. toString builds its text through
 * decodeChars, which XORs table chars with a position-scaled key under a shared lock.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.text.TextUtils;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

public final class DefaultSingleton extends Expression {

    private static char[] charData;
    private static long decodeKey;
    private static int index = 0;
    private static int offset;
    private static DefaultSingleton instance;

    static {
        // initKeys must run before any decode because decodeChars reads charData and decodeKey;
        // the instance is created here once, when the class loads.
        offset = 1;
        initKeys();
        instance = new DefaultSingleton();
        int i = index + 95;
        offset = i % 128;
        int i1 = i % 2;
    }

    public DefaultSingleton() {
        super(ResponseListener.create("", -1));
    }

    /**
     * No lazy creation: the instance already exists after class loading, so every caller receives
     * the same object.
     */
    public static synchronized DefaultSingleton getInstance() {
        int i = 2 % 2;
        int i2 = offset + 1;
        index = i2 % 128;
        int i3 = i2 % 2;
        DefaultSingleton result = instance;
        int i4 = offset + 81;
        index = i4 % 128;
        if (i4 % 2 != 0) {
            throw null;
        }
        return result;
    }

    @Override
    public final ResponseHolder evaluate(RequestContext requestContext, ConnectionInfo connectionInfo) {
        int i = 2 % 2;
        ResponseHolder responseHolder = new ResponseHolder(null);
        int i2 = index + 39;
        offset = i2 % 128;
        if (i2 % 2 == 0) {
            int i3 = 77 / 0;
        }
        return responseHolder;
    }

    @Override
    public final String toString() {
        int i = 2 % 2;
        int i2 = index + 85;
        offset = i2 % 128;
        int i3 = i2 % 2;
        // getTrimmedLength("") is 0, so decoding starts at index 0 of charData; group position 0
        // packs to 0, so the XOR char passed is 0.
        int trimmedLength = TextUtils.getTrimmedLength("");
        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        float scrollFriction = ViewConfiguration.getScrollFriction();
        String intern = decodeChars(trimmedLength,
                (char) (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1),
                (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 3).intern();
        int i4 = index + 13;
        offset = i4 % 128;
        int i5 = i4 % 2;
        return intern;
    }

    // Decodes an obfuscated string constant from charData
    private static String decodeChars(int i, char c, int i2) {
        String result;
        // The lock guards CipherState.position, the cursor shared by all calls.
        synchronized (CipherState.lock) {
            char[] cArr = new char[i2];
            CipherState.position = 0;
            while (CipherState.position < i2) {
                // Output char p is charData[start + p] XOR (p times decodeKey, cut to 16 bits) XOR
                // c, so charData must hold at least start + length chars.
                cArr[CipherState.position] = (char) (charData[CipherState.position + i] ^ CipherState.position * decodeKey ^ c);
                CipherState.position++;
            }
            result = new String(cArr);
        }
        return result;
    }

    /**
     * Package-visible, so it can be called again; each call resets the table and key that
     * decodeChars reads.
     */
    static void initKeys() {
        charData = new char[]{};
        decodeKey = 3150062757256644039L;
    }
}
