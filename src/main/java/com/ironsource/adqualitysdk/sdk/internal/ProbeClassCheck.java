/*
 * Decodes a fixed name for a bridge probe, resolves no class, and supplies an empty handler map.
 * Each method advances the shared static stepCounter and stepIndex pair, and the parity of that
 * pair picks a branch in getProviders and isEnabled, so the order of earlier calls decides which
 * branch runs.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.text.TextUtils;
import android.widget.ExpandableListView;

import java.util.HashMap;
import java.util.Map;

public final class ProbeClassCheck extends BridgeBase {

    private static int stepCounter = 0;
    private static int stepIndex = 1;
    private static int shift = 161;

    public ProbeClassCheck(String str) {
        super(str);
    }

    @Override
    public final String getName() {
        ProbeClassCheck.stepCounter = (ProbeClassCheck.stepIndex + 35) % 128;
        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        // The empty string has no '0', so lastIndexOf gives -1 and split is 2; the group of packed
        // position 0L is 0, so offset is 231.
        String name = decodeText("", (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 7, false,
                TextUtils.lastIndexOf("", '0', 0) + 3, 231 - ExpandableListView.getPackedPositionGroup(0L)).intern();
        ProbeClassCheck.stepCounter = (ProbeClassCheck.stepIndex + 15) % 128;
        return name;
    }

    @Override
    final Class loadClass(String str) {
        ProbeClassCheck.stepIndex = (ProbeClassCheck.stepCounter + 5) % 128;
        ProbeClassCheck.stepIndex = (ProbeClassCheck.stepCounter + 75) % 128;
        // Returns null for every name, so no class is resolved through this bridge.
        return null;
    }

    @Override
    final Map<String, BridgeBase.MethodHandler> getProviders() {
        Map<String, BridgeBase.MethodHandler> hashMap = new HashMap<>();

        ProbeClassCheck.stepIndex = (ProbeClassCheck.stepCounter + 37) % 128;
        // With stepCounter at 0, 0 + 37 = 37 is odd, so the empty map is returned.
        if ((ProbeClassCheck.stepCounter + 37) % 2 != 0) {
            return hashMap;
        } else {
            ((ProbeClassCheck) null).superHashCode();
            throw null;
        }
    }

    @Override
    public final boolean isEnabled() {
        boolean enabled;
        ProbeClassCheck.stepIndex = (ProbeClassCheck.stepCounter + 55) % 128;
        // With stepCounter at 0, 55 is odd, so enabled is true.
        if ((ProbeClassCheck.stepCounter + 55) % 2 != 0) {
            enabled = true;
        } else {
            enabled = false;
        }
        ProbeClassCheck.stepCounter = (ProbeClassCheck.stepIndex + 125) % 128;
        if ((ProbeClassCheck.stepIndex + 125) % 2 != 0) {
            throw null;
        }
        return enabled;
    }

    // shifts each char, then rotates left by split and optionally reverses
    private static String decodeText(String text, int length, boolean reverse, int split, int offset) {
        char[] chars;
        if (text == null) {
            chars = null;
        } else {
            chars = text.toCharArray();
        }
        char[] out = chars;
        // DecodeState.index and DecodeState.current are shared statics, so the lock keeps
        // concurrent decodes from corrupting each other's position.
        synchronized (DecodeState.lock) {
            char[] replaced = new char[length];
            DecodeState.index = 0;
            while (DecodeState.index < length) {
                // A null text or a length beyond the text's size makes this read throw.
                DecodeState.current = out[DecodeState.index];
                // Each char ends up shifted by offset minus shift; with offset 231 and shift 161,
                // 'A' (65) becomes 135.
                replaced[DecodeState.index] = (char) (DecodeState.current + offset);
                replaced[DecodeState.index] -= shift;
                DecodeState.index++;
            }
            // Rotates left by split: "abcde" with split 2 becomes "cdeab".
            if (split > 0) {
                DecodeState.offset = split;
                char[] tmp = new char[length];
                System.arraycopy(replaced, 0, tmp, 0, length);
                System.arraycopy(tmp, 0, replaced, length - DecodeState.offset, DecodeState.offset);
                System.arraycopy(tmp, DecodeState.offset, replaced, 0, length - DecodeState.offset);
            }
            if (reverse) {
                char[] tmp = new char[length];
                DecodeState.index = 0;
                while (DecodeState.index < length) {
                    tmp[DecodeState.index] = replaced[(length - DecodeState.index) - 1];
                    DecodeState.index++;
                }
                replaced = tmp;
            }
            return new String(replaced);
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
