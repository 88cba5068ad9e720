package com.ironsource.adqualitysdk.sdk.internal;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.ironsource.mediationsdk.IronSource;

public final class IronSourceProbe extends SdkProbe {

    // Flow counters; their parity picks the branch taken
    private static int flowCounter = 0;
    private static int branchCounter = 1;

    @Override
    public final String getSdkName() {
        int next = branchCounter + 7;
        flowCounter = next % 128;
        int len;
        int shift;
        if (next % 2 != 0) {
            len = TextUtils.indexOf("", "") + 92;
            shift = 116 >>> View.MeasureSpec.getSize(0);
        } else {
            len = TextUtils.indexOf("", "") + 38;
            shift = 22 - View.MeasureSpec.getSize(0);
        }
        return decryptString("", len, (byte) shift).intern();
    }

    @Override
    public final Class getSdkClass() {
        int next = flowCounter + 121;
        branchCounter = next % 128;
        if (next % 2 == 0) {
            ((IronSourceProbe) null).superHashCode();
            throw null;
        }
        int after = branchCounter + 23;
        flowCounter = after % 128;
        if (after % 2 != 0) {
            throw null;
        }
        return IronSource.class;
    }

    @Override
    public final AdapterBase createAdapter() {
        IronSourceAdapter adapter = new IronSourceAdapter(getSdkVersion());
        int next = flowCounter + 73;
        branchCounter = next % 128;
        if (next % 2 == 0) {
            ((IronSourceProbe) null).superHashCode();
            throw null;
        }
        return adapter;
    }

    @Override
    public final String getSdkVersion() {
        int next = branchCounter + 35;
        flowCounter = next % 128;
        int len;
        int shift;
        if (next % 2 != 0) {
            len = TextUtils.indexOf("", "", 0, 0) * 46;
            shift = 10 >>> Color.green(1);
        } else {
            len = TextUtils.indexOf("", "", 0, 0) + 10;
            shift = 88 - Color.green(0);
        }
        String version = decryptString("", len, (byte) shift).intern();
        int after = branchCounter + 17;
        flowCounter = after % 128;
        return version;
    }

    private static char key = '\u0004';
    private static char[] table = new char[]{};

    private static String decryptString(String s, int len, byte num) {
        char[] encChars = s != null ? s.toCharArray() : null;


        synchronized (DecodeState2.lock) {
            char[] letters = table;
            char k = key;

            char[] encChar = new char[len];

            if (len % 2 != 0) {
                len--;
                encChar[len] = (char) (encChars[len] - num);
            }

            if (len > 1) {
                for (DecodeState2.index = 0; DecodeState2.index < len; DecodeState2.index += 2) {
                    DecodeState2.ch1 = encChars[DecodeState2.index];
                    DecodeState2.ch2 = encChars[DecodeState2.index + 1];
                    if (DecodeState2.ch1 == DecodeState2.ch2) {
                        encChar[DecodeState2.index] = (char) (DecodeState2.ch1 - num);
                        encChar[DecodeState2.index + 1] = (char) (DecodeState2.ch2 - num);
                    } else {
                        DecodeState2.row1 = DecodeState2.ch1 / k;
                        DecodeState2.col1 = DecodeState2.ch1 % k;
                        DecodeState2.row2 = DecodeState2.ch2 / k;
                        DecodeState2.col2 = DecodeState2.ch2 % k;
                        if (DecodeState2.col1 == DecodeState2.col2) {
                            DecodeState2.row1 = (DecodeState2.row1 + k - 1) % k;
                            DecodeState2.row2 = (DecodeState2.row2 + k - 1) % k;
                            int ch1C = (DecodeState2.row1 * k) + DecodeState2.col1;
                            int ch2C = (DecodeState2.row2 * k) + DecodeState2.col2;
                            encChar[DecodeState2.index] = letters[ch1C];
                            encChar[DecodeState2.index + 1] = letters[ch2C];
                        } else if (DecodeState2.row1 == DecodeState2.row2) {
                            DecodeState2.col1 = (DecodeState2.col1 + k - 1) % k;
                            DecodeState2.col2 = (DecodeState2.col2 + k - 1) % k;
                            int ch1C = (DecodeState2.row1 * k) + DecodeState2.col1;
                            int ch2C = (DecodeState2.row2 * k) + DecodeState2.col2;
                            encChar[DecodeState2.index] = letters[ch1C];
                            encChar[DecodeState2.index + 1] = letters[ch2C];
                        } else {
                            int ch1C = (DecodeState2.row1 * k) + DecodeState2.col2;
                            int ch2C = (DecodeState2.row2 * k) + DecodeState2.col1;
                            encChar[DecodeState2.index] = letters[ch1C];
                            encChar[DecodeState2.index + 1] = letters[ch2C];
                        }
                    }
                }
            }

            return new String(encChar);
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
