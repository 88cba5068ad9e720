/*
 * Exposes the imported ad manager class, a version string and an identifier, plus an
 * InneractiveAdapter built from that identifier. decodeBlocks rebuilds both strings by preparing a
 * buffer whose first four chars key the rest. The public methods advance the static counters
 * modulo 128 on entry and exit, and the parity of each step picks a switch arm.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.fyber.inneractive.sdk.external.InneractiveAdManager;

public final class InneractiveStrings extends SdkProbe {
    // Counters that steer the opaque branches below.
    private static int branchState = 0;
    private static int branchSeed = 1;
    /**
     * Passed to BufferState.prepare and multiplied by each output position in decodeBlocks.
     */
    private static long keyMask = -4128206949596736358L;

    @Override
    public final String getVersionString() {
        int zero = 2 % 2;
        int entryStep = branchState + 21;
        branchSeed = entryStep % 128;
        int entryParity = entryStep % 2;
        String result = decodeBlocks("",
                ViewConfiguration.getWindowTouchSlop() >> 8).intern();
        int exitStep = branchSeed + 103;
        branchState = exitStep % 128;
        switch (exitStep % 2 != 0 ? 0 : 1) {
            case 0:
                try {
                    ((InneractiveStrings) null).superHashCode();
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                return result;
        }
    }

    @Override
    public final Class getSdkClass() {
        int zero = 2 % 2;
        // From the initial branchSeed of 1 this step is 96, which is even, so the first arm runs.
        // There branchState is 96 and the inner step of 137 is odd, so the class is returned.
        int entryStep = branchSeed + 95;
        branchState = entryStep % 128;
        int entryParity = entryStep % 2;
        int oneCase = 1;
        switch (entryParity != 0 ? 1 : 0) {
            case 0:
                {
                    Class<InneractiveAdManager> type = InneractiveAdManager.class;
                    int innerStep = branchState + 41;
                    branchSeed = innerStep % 128;
                    switch (innerStep % 2 == 0 ? 0 : oneCase) {
                        case 0:
                            try {
                                int crash = 98 / 0;
                                return type;
                            } catch (Throwable e) {
                                throw e;
                            }
                        default:
                            return type;
                    }
                }
            default:
                {
                    Class<InneractiveAdManager> type = InneractiveAdManager.class;
                    try {
                        throw null;
                    } catch (Throwable e) {
                        throw e;
                    }
                }
        }
    }

    @Override
    public final BridgeBase getAdapter() {
        int zero = 2 % 2;
        // Building the adapter runs getIdentifier first, which moves the counters as well.
        InneractiveAdapter adapter = new InneractiveAdapter(getIdentifier());
        int exitStep = branchState + 43;
        branchSeed = exitStep % 128;
        int exitParity = exitStep % 2;
        return adapter;
    }

    @Override
    public final String getIdentifier() {
        int zero = 2 % 2;
        int entryStep = branchSeed + 87;
        branchState = entryStep % 128;
        int entryParity = entryStep % 2;
        // The packed position for group 0 has no group bits set, so it is 0 and the sign test
        // below passes 0.
        long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
        String result = decodeBlocks("",
                packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1).intern();
        int exitStep = branchSeed + 71;
        branchState = exitStep % 128;
        switch (exitStep % 2 != 0 ? 1 : 0) {
            case 0:
                return result;
            default:
                try {
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    // The first four chars of the prepared buffer act as a rolling key for the rest.
    private static String decodeBlocks(String str, int i) {
        char[] chars = str != null ? str.toCharArray() : null;
        String result;
        synchronized (BufferState.lock) {
            // prepare builds the working buffer from the mask, the input and the selector i; its
            // first four chars form the key block and are never emitted.
            char[] prepared = BufferState.prepare(keyMask, chars, i);
            BufferState.index = 4;
            // The loop starts at 4, so chars 0 to 3 are read but never rewritten. Each later char
            // is XORed with the key char at index % 4, so a key char repeats every fourth
            // position.
            while (BufferState.index < prepared.length) {
                BufferState.position = BufferState.index - 4;
                // For index 5 this uses prepared[1] and position 1, giving the term 1 * keyMask;
                // only the low 16 bits survive the cast.
                prepared[BufferState.index] = (char) (prepared[BufferState.index] ^ prepared[BufferState.index % 4] ^ BufferState.position * keyMask);
                BufferState.index++;
            }
            // Drops the key block, so a prepared buffer of length n yields a string of n - 4
            // chars.
            result = new String(prepared, 4, prepared.length - 4);
        }
        return result;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
