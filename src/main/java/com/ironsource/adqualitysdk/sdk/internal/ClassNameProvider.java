/*
 * Probes for the Tapjoy SDK: getTargetClass returns the Tapjoy class, createAdapter wraps a
 * TapjoyBridge around the alias, and getName and getAlias each rebuild their string through decode
 * from arguments computed with platform calls. decode reads the static key fields and tables and
 * keeps its loop state in static DecodeState4 fields, so every call holds DecodeState4.lock for
 * its whole run.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.os.Process;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.tapjoy.Tapjoy;

public final class ClassNameProvider extends SdkProbe {

    @Override
    public final String getName() {
        return decode((Process.myTid() >> 22) - 1637849733, (short) (ViewConfiguration.getKeyRepeatDelay() >> 16), Gravity.getAbsoluteGravity(0, 0) + 28890348, (byte) (174 - AndroidCharacter.getMirror('0')), View.MeasureSpec.getMode(0) - 125).intern();
    }

    @Override
    public final Class getTargetClass() {
        return Tapjoy.class;
    }

    @Override
    public final AdapterBase createAdapter() {
        return new TapjoyBridge(getAlias());
    }

    @Override
    public final String getAlias() {
        return decode(ExpandableListView.getPackedPositionType(0L) - 1637849716, (short) TextUtils.indexOf("", "", 0, 0), 28890364 - ExpandableListView.getPackedPositionChild(0L), (byte) (33 - KeyEvent.getDeadChar(0, 0)), -125 - TextUtils.indexOf("", "")).intern();
    }


    /**
     * Added to position to turn it into an index into the encoded table.
     */
    private static int keyA = 1637849733;

    /**
     * Added to skipChars to give the char count, and added to a count read from the table.
     */
    private static int offset = 124;

    /**
     * Added to check to give the first decoded char.
     */
    private static int keyB = -28890249;

    private static short[] encodedShorts = null;

    /**
     * Non-null here, so decode reads this table and only falls back to encodedShorts when it is
     * null.
     */
    private static byte[] encodedBytes = new byte[]{};

    private static String decode(int position, short characters, int check, byte key, int skipChars) {
        synchronized (DecodeState4.lock) {

            StringBuilder sb = new StringBuilder();

            // number of chars to decode; -1 means the count is read from the encoded table
            int eligibleChars = offset + skipChars;
            // When the count comes from the table, its entry sits just above the chars, which
            // shifts readIndex up by one below.
            boolean isAdvanced = eligibleChars == -1;

            if (isAdvanced) {

                if (encodedBytes != null) {
                    // The count entry sits at position + keyA and is stored minus offset; the byte
                    // or short cast keeps its sign.
                    eligibleChars = (byte) (encodedBytes[position + keyA] + offset);
                } else {
                    eligibleChars = (short) (encodedShorts[position + keyA] + offset);
                }

            }

            // A count of zero or less skips the loop and yields an empty string.
            if (eligibleChars > 0) {

                // the first char comes from the check value, the others from the table read backwards
                DecodeState4.readIndex = position + eligibleChars - 2 + keyA + (isAdvanced ? 1 : 0);
                DecodeState4.mask = key;
                DecodeState4.current = (char) (check + keyB);
                sb.append(DecodeState4.current);
                DecodeState4.previous = DecodeState4.current;

                // Each next char is the previous char plus the table entry, shifted by characters
                // and XORed with key; for example, with a count of 3 and no count entry, readIndex
                // starts at position + keyA + 1 and the entries at that index and the one below
                // are used, in that order.
                for (DecodeState4.counter = 1; DecodeState4.counter < eligibleChars; ++DecodeState4.counter) {
                    if (encodedBytes != null) {
                        DecodeState4.current = (char) (DecodeState4.previous + ((byte) (encodedBytes[DecodeState4.readIndex--] + characters) ^ DecodeState4.mask));
                    } else {
                        DecodeState4.current = (char) (DecodeState4.previous + ((short) (encodedShorts[DecodeState4.readIndex--] + characters) ^ DecodeState4.mask));
                    }
                    sb.append(DecodeState4.current);
                    DecodeState4.previous = DecodeState4.current;
                }
            }

            return sb.toString();
        }
    }

}
