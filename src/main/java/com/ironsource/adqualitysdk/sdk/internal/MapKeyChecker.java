/*
 * Checks string maps and strings against limits and decoded names. containsOrFull reports whether
 * adding a new key would exceed the map's entry limit. isKnownName compares a string with a
 * decoded name, and isValidPair length-checks a key and a value through StringChecker. The decoded
 * names come from ﻐ, which holds DecodeState4.lock while it works in DecodeState4's static fields,
 * so any decoding that uses that state runs one call at a time.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.media.AudioTrack;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.Map;

public final class MapKeyChecker {
    /**
     * Read only when byteTable is null; otherwise byteTable supplies every entry.
     */
    private static short[] shortTable;
    private static int stateIndex = 0;
    private static int nextIndex = 1;
    /**
     * Biases added to the decoder's arguments: tableOffset to table indexes, lengthBias to the
     * length and charBias to the first character.
     */
    private static int tableOffset = -560836838;
    private static int lengthBias = 42;
    private static int charBias = 1989301761;
    private static byte[] byteTable = {};

    public static boolean containsOrFull(Map<String, String> map, String str) {
        // A key that is already present never counts as adding an entry, so it is never reported
        // as full.
        if (map.containsKey(str)) {
            return false;
        }
        int size = map.size();
        int reserved;
        // When the decoded key is present it takes one extra slot and does not count against the
        // limit of five. A map of five entries that includes it still accepts another key, while
        // five ordinary entries return true.
        if (hasDecodedKey(map)) {
            int nextIndex2 = nextIndex + 47;
            stateIndex = nextIndex2 % 128;
            reserved = 1;
        } else {
            reserved = 0;
        }
        if (size >= 5 + reserved) {
            return true;
        }
        int nextIndex3 = stateIndex + 45;
        nextIndex = nextIndex3 % 128;
        if (nextIndex3 % 2 != 0) {
            return false;
        }
        ((MapKeyChecker) null).hashCode();
        throw null;
    }

    private static boolean hasDecodedKey(Map<String, String> map) {
        int nextIndex2 = stateIndex + 45;
        nextIndex = nextIndex2 % 128;
        float minVolume = AudioTrack.getMinVolume();
        // The key name is decoded and interned afresh on every call.
        boolean containsKey = map.containsKey(ﻐ(TextUtils.indexOf("", "") + 560836838, (short) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1), KeyEvent.getDeadChar(0, 0) - 1989301664, (byte) (android.os.Process.myPid() >> 22), -43 - KeyEvent.keyCodeFromString("")).intern());
        int nextIndex3 = stateIndex + 63;
        nextIndex = nextIndex3 % 128;
        if (nextIndex3 % 2 != 0) {
            return containsKey;
        }
        throw null;
    }

    public static boolean isKnownName(String str) {
        int nextIndex2 = nextIndex + 113;
        stateIndex = nextIndex2 % 128;
        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        // equals is called on the decoded side, so a null str gives false rather than an
        // exception.
        boolean equals = ﻐ(560836838 - (ViewConfiguration.getMaximumFlingVelocity() >> 16), (short) KeyEvent.normalizeMetaState(0), -1989301664 - View.resolveSizeAndState(0, 0, 0), (byte) (ViewConfiguration.getDoubleTapTimeout() >> 16), -42 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)).intern().equals(str);
        int nextIndex3 = nextIndex + 63;
        stateIndex = nextIndex3 % 128;
        if (nextIndex3 % 2 == 0) {
            return equals;
        }
        int i = 83 / 0;
        return equals;
    }

    public static boolean isValidPair(String str, String str2) {
        // The key must pass StringChecker.isValid with limit 64. The value's limit is 114 or 64,
        // depending on the parity of the shared counter.
        if (!StringChecker.isValid(str, 64)) {
            return false;
        }
        int nextIndex2 = nextIndex + 53;
        stateIndex = nextIndex2 % 128;
        if (nextIndex2 % 2 != 0) {
            if (!StringChecker.isValid(str2, 114)) {
                return false;
            }
        } else if (!StringChecker.isValid(str2, 64)) {
            return false;
        }
        int nextIndex3 = nextIndex + 55;
        stateIndex = nextIndex3 % 128;
        int nextIndex4 = nextIndex + 9;
        stateIndex = nextIndex4 % 128;
        return true;
    }

    // Decodes a string from the lookup tables; a length of -1 means the length is read from the table.
    private static String ﻐ(int i, short s, int i2, byte b, int i3) {
        String result;
        synchronized (DecodeState4.lock) {
            StringBuilder sb = new StringBuilder();
            // The length is i3 + lengthBias, and a result of exactly -1 switches to reading the
            // length from the table entry at tableOffset + i. For example, i3 = -43 with
            // lengthBias 42 gives -1.
            int i4 = i3 + lengthBias;
            boolean z = i4 == -1;
            if (z) {
                if (byteTable != null) {
                    i4 = (byte) (byteTable[tableOffset + i] + lengthBias);
                } else {
                    i4 = (short) (shortTable[tableOffset + i] + lengthBias);
                }
            }
            // A length of zero or below yields an empty string.
            if (i4 > 0) {
                // Reading starts at the last entry of the run and walks backward. The extra 1
                // moves the start one entry further when the length came from the table.
                DecodeState4.position = i + i4 - 2 + tableOffset + (z ? 1 : 0);
                DecodeState4.key = b;
                // The first character comes only from i2 + charBias. Every later one is the
                // previous character plus ((entry + s) ^ key), so each character depends on all
                // the ones before it.
                DecodeState4.current = (char) (i2 + charBias);
                sb.append(DecodeState4.current);
                DecodeState4.previous = DecodeState4.current;
                DecodeState4.count = 1;
                while (DecodeState4.count < i4) {
                    if (byteTable != null) {
                        byte b2 = byteTable[DecodeState4.position--];
                        DecodeState4.current = (char) (DecodeState4.previous + ((byte) (b2 + s) ^ DecodeState4.key));
                    } else {
                        short s2 = shortTable[DecodeState4.position--];
                        DecodeState4.current = (char) (DecodeState4.previous + ((short) (s2 + s) ^ DecodeState4.key));
                    }
                    sb.append(DecodeState4.current);
                    DecodeState4.previous = DecodeState4.current;
                    DecodeState4.count++;
                }
            }
            result = sb.toString();
        }
        return result;
    }
}
