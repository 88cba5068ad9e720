package com.ironsource.adqualitysdk.sdk.internal;

import android.graphics.ImageFormat;
import android.view.ViewConfiguration;

import tv.superawesome.sdk.publisher.AwesomeAds;

public final class AwesomeAdsProvider extends SdkProbe {

    @Override
    public final String getName() {
        return decode("", (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 40, (byte) (96 - (ViewConfiguration.getKeyRepeatDelay() >> 16))).intern();
    }

    @Override
    public final Class getTargetClass() {
        return AwesomeAds.class;
    }

    @Override
    public final AdapterBase createAdapter() {
        return new AwesomeAdsBridge(getAlias());
    }

    @Override
    public final String getAlias() {
        return decode("", 12 - (ViewConfiguration.getJumpTapTimeout() >> 16), (byte) (ImageFormat.getBitsPerPixel(0) + 28)).intern();
    }


    /** width of the square char table */
    private static char gridSize = '\u0005';

    private static char[] charTable = new char[]{};

    private static String decode(String encoded, int length, byte caesar) {
        char[] chars = encoded != null ? encoded.toCharArray() : null;

        synchronized (DecodeState2.lock) {

            char[] charTable = AwesomeAdsProvider.charTable;
            char rows = gridSize;
            char[] decoded = new char[length];

            if (length % 2 != 0) {
                decoded[length - 1] = (char) (chars[length - 1] - caesar);
                length--;
            }

            if (length > 1) {

                for (DecodeState2.index = 0; DecodeState2.index < length; DecodeState2.index += 2) {

                    DecodeState2.first = chars[DecodeState2.index];
                    DecodeState2.second = chars[DecodeState2.index + 1];

                    if (DecodeState2.first == DecodeState2.second) {

                        // identical pair: only shifted back
                        decoded[DecodeState2.index] = (char) (DecodeState2.first - caesar);
                        decoded[DecodeState2.index + 1] = (char) (DecodeState2.second - caesar);

                    } else {

                        DecodeState2.firstRow = DecodeState2.first / rows;
                        DecodeState2.firstCol = DecodeState2.first % rows;
                        DecodeState2.secondRow = DecodeState2.second / rows;
                        DecodeState2.secondCol = DecodeState2.second % rows;

                        if (DecodeState2.firstCol == DecodeState2.secondCol) {

                            // same column: take the chars one row up
                            DecodeState2.firstRow = (DecodeState2.firstRow + rows - 1) % rows;
                            DecodeState2.secondRow = (DecodeState2.secondRow + rows - 1) % rows;
                            int firstIndex = DecodeState2.firstRow * rows + DecodeState2.firstCol;
                            int secondIndex = DecodeState2.secondRow * rows + DecodeState2.secondCol;

                            decoded[DecodeState2.index] = charTable[firstIndex];
                            decoded[DecodeState2.index + 1] = charTable[secondIndex];

                        } else if (DecodeState2.firstRow == DecodeState2.secondRow) {

                            // same row: take the chars one column left
                            DecodeState2.firstCol = (DecodeState2.firstCol + rows - 1) % rows;
                            DecodeState2.secondCol = (DecodeState2.secondCol + rows - 1) % rows;
                            int firstIndex = DecodeState2.firstRow * rows + DecodeState2.firstCol;
                            int secondIndex = DecodeState2.secondRow * rows + DecodeState2.secondCol;

                            decoded[DecodeState2.index] = charTable[firstIndex];
                            decoded[DecodeState2.index + 1] = charTable[secondIndex];

                        } else {

                            // different row and column: swap the columns
                            int firstIndex = DecodeState2.firstRow * rows + DecodeState2.secondCol;
                            int secondIndex = DecodeState2.secondRow * rows + DecodeState2.firstCol;

                            decoded[DecodeState2.index] = charTable[firstIndex];
                            decoded[DecodeState2.index + 1] = charTable[secondIndex];
                        }
                    }
                }
            }

            return new String(decoded);
        }
    }

}
