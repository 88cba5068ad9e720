package com.ironsource.adqualitysdk.sdk.internal;

import android.view.View;
import android.widget.ExpandableListView;

import com.five_corp.ad.FiveAd;

public final class FiveCorpStrings extends SdkProbe {
    // Counters that steer the opaque branches below.
    private static int branchState = 0;
    private static int branchSeed = 1;
    private static char pad = '\u0004';
    private static char[] alphabet = {};

    @Override
    public final String getVersionString() {
        int zero = 2 % 2;
        int entryStep = branchState + 9;
        branchSeed = entryStep % 128;
        int entryParity = entryStep % 2;
        String result = decodePairs("",
                23 - View.MeasureSpec.getMode(0), (byte) (75 - ExpandableListView.getPackedPositionType(0L))).intern();
        int exitStep = branchState + 117;
        branchSeed = exitStep % 128;
        int exitParity = exitStep % 2;
        return result;
    }

    @Override
    public final Class getSdkClass() {
        int zero = 2 % 2;
        int entryStep = branchState + 25;
        branchSeed = entryStep % 128;
        int entryParity = entryStep % 2;
        Class<FiveAd> type = FiveAd.class;
        int exitStep = branchState + 77;
        branchSeed = exitStep % 128;
        int exitParity = exitStep % 2;
        return type;
    }

    @Override
    public final BridgeBase getAdapter() {
        int zero = 2 % 2;
        FiveAdNetworkAdapter adapter = new FiveAdNetworkAdapter(getIdentifier());
        int exitStep = branchSeed + 93;
        branchState = exitStep % 128;
        switch (exitStep % 2 != 0 ? 32 : 12) {
            case 12:
                return adapter;
            default:
                try {
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    @Override
    public final String getIdentifier() {
        int zero = 2 % 2;
        int entryStep = branchState + 109;
        branchSeed = entryStep % 128;
        String decoded;
        switch (entryStep % 2 == 0 ? 12 : 79) {
            case 12:
                decoded = decodePairs("", View.getDefaultSize(0, 1) + 0,
                        (byte) ((android.os.Process.getThreadPriority(1) << 81 >> 59) * 52));
                break;
            default:
                decoded = decodePairs("", 6 - View.getDefaultSize(0, 0),
                        (byte) (75 - (android.os.Process.getThreadPriority(0) + 20 >> 6)));
                break;
        }
        String result = decoded.intern();
        int exitStep = branchSeed + 51;
        branchState = exitStep % 128;
        int exitParity = exitStep % 2;
        return result;
    }

    // Decodes char pairs against a square grid of the alphabet, Playfair style.
    private static String decodePairs(String str, int length, byte shift) {
        char[] chars = str != null ? str.toCharArray() : null;
        String result;
        synchronized (DecodeState2.lock) {
            char[] grid = alphabet;
            char width = pad;
            char[] out = new char[length];
            if (length % 2 != 0) {
                length--;
                out[length] = (char) (chars[length] - shift);
            }
            if (length > 1) {
                DecodeState2.index = 0;
                while (DecodeState2.index < length) {
                    DecodeState2.first = chars[DecodeState2.index];
                    DecodeState2.second = chars[DecodeState2.index + 1];
                    if (DecodeState2.first == DecodeState2.second) {
                        out[DecodeState2.index] = (char) (DecodeState2.first - shift);
                        out[DecodeState2.index + 1] = (char) (DecodeState2.second - shift);
                    } else {
                        DecodeState2.firstRow = DecodeState2.first / width;
                        DecodeState2.firstColumn = DecodeState2.first % width;
                        DecodeState2.secondRow = DecodeState2.second / width;
                        DecodeState2.secondColumn = DecodeState2.second % width;
                        if (DecodeState2.firstColumn == DecodeState2.secondColumn) {
                            DecodeState2.firstRow = (DecodeState2.firstRow + width - 1) % width;
                            DecodeState2.secondRow = (DecodeState2.secondRow + width - 1) % width;
                            int firstCell = DecodeState2.firstRow * width + DecodeState2.firstColumn;
                            int secondCell = DecodeState2.secondRow * width + DecodeState2.secondColumn;
                            out[DecodeState2.index] = grid[firstCell];
                            out[DecodeState2.index + 1] = grid[secondCell];
                        } else if (DecodeState2.firstRow == DecodeState2.secondRow) {
                            DecodeState2.firstColumn = (DecodeState2.firstColumn + width - 1) % width;
                            DecodeState2.secondColumn = (DecodeState2.secondColumn + width - 1) % width;
                            int firstCell = DecodeState2.firstRow * width + DecodeState2.firstColumn;
                            int secondCell = DecodeState2.secondRow * width + DecodeState2.secondColumn;
                            out[DecodeState2.index] = grid[firstCell];
                            out[DecodeState2.index + 1] = grid[secondCell];
                        } else {
                            int firstCell = DecodeState2.firstRow * width + DecodeState2.secondColumn;
                            int secondCell = DecodeState2.secondRow * width + DecodeState2.firstColumn;
                            out[DecodeState2.index] = grid[firstCell];
                            out[DecodeState2.index + 1] = grid[secondCell];
                        }
                    }
                    DecodeState2.index += 2;
                }
            }
            result = new String(out);
        }
        return result;
    }
}
