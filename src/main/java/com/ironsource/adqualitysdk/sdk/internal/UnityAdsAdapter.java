/*
 * Two probes built on SdkProbe that report a description, a title, a target class and a config
 * object, with their text built at call time from static character tables. UnityAdsAdapter makes
 * strings by XORing table entries with a per-index product and a key char, and its title feeds an
 * ActivityConfig. The nested UnityAdUnitAdapter rebuilds strings from a slice of its own table
 * through optional bit, rotate, reverse and subtract steps, and first asks CheckRegistry whether a
 * UnityAdsAdapter probe is available. Each class steps a pair of static counters modulo 128 and
 * picks branches by their parity.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.unity3d.services.UnityServices;
import com.unity3d.services.ads.adunit.AdUnitActivity;

public final class UnityAdsAdapter extends SdkProbe {
    /**
     * Both counters stay in 0..127 through % 128 and are shared by every instance; their parity,
     * not any input, decides which branch each method takes.
     */
    private static int lastState = 0;
    private static int nextState = 1;
    private static char[] table = {};
    private static long multiplier = 6185582198779101136L;

    @Override
    public final String getDescription() {
        // From the starting nextState of 1, next is 86, which is even, so a first call takes the
        // first branch and sets lastState to 86.
        int next = nextState + 85;
        lastState = next % 128;
        String text;
        if (next % 2 == 0) {
            int offset = ViewConfiguration.getEdgeSlop() >> 16;
            char key = (char) ((ViewConfiguration.getWindowTouchSlop() >> 8) + 3049);
            long packed = ExpandableListView.getPackedPositionForChild(0, 0);
            // The ternary reduces the packed long to its sign (-1, 0 or 1), so the length passed
            // is 34 to 36.
            text = decodeText(offset, key, (packed < 0L ? -1 : packed == 0L ? 0 : 1) + 35);
        } else {
            int offset = ViewConfiguration.getEdgeSlop() * 115;
            char key = (char) (7334 >>> (ViewConfiguration.getWindowTouchSlop() << 114));
            long packed = ExpandableListView.getPackedPositionForChild(1, 1);
            // Here the comparison is against 1 rather than 0, so the length is 119, 120 or 121
            // depending on how the packed value compares with 1.
            text = decodeText(offset, key, (packed < 1L ? -1 : packed == 1L ? 0 : 1) + 120);
        }
        String result = text.intern();
        int after = lastState + 57;
        nextState = after % 128;
        return result;
    }

    @Override
    public final Class getTargetClass() {
        // From the starting lastState of 0, next is 109, which is odd, so the call skips the throw
        // and returns UnityServices.class.
        int next = lastState + 109;
        nextState = next % 128;
        if (next % 2 == 0) {
            // Deliberately fails with a NullPointerException
            ((UnityAdsAdapter) null).superHashCode();
            throw null;
        }
        int after = nextState + 9;
        lastState = after % 128;
        return UnityServices.class;
    }

    @Override
    public final BridgeBase getConfig() {
        // getTitle runs and advances the counters before this method's own parity check, so the
        // title is decoded even on the branch that throws.
        ActivityConfig config = new ActivityConfig(getTitle());
        int next = lastState + 119;
        nextState = next % 128;
        if (next % 2 == 0) {
            // Deliberately fails with a NullPointerException
            ((UnityAdsAdapter) null).superHashCode();
            throw null;
        }
        return config;
    }

    @Override
    public final String getTitle() {
        int next = nextState + 89;
        lastState = next % 128;
        int offset = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 34;
        char key = (char) ((ViewConfiguration.getScrollDefaultDelay() >> 16) + 39557);
        long packed = ExpandableListView.getPackedPositionForGroup(0);
        // As in getDescription, the packed value is reduced to its sign, giving a length of 7, 8
        // or 9.
        String result = decodeText(offset, key, 8 - (packed < 0L ? -1 : packed == 0L ? 0 : 1)).intern();
        int after = nextState + 23;
        lastState = after % 128;
        return result;
    }

    /**
     * Output char i is table[i + offset] XOR (i * multiplier) XOR key, cut to 16 bits by the char
     * cast, so only the low 16 bits of the product count. At i = 0 the product is 0 and the char
     * is just table[offset] ^ key. The table must hold at least offset + len entries.
     */
    private static String decodeText(int offset, char key, int len) {
        String text;
        // The loop index lives in the static AdSettingsDecryptState.index, so the lock keeps two
        // threads from advancing the same index at once.
        synchronized (AdSettingsDecryptState.lock) {
            char[] result = new char[len];
            AdSettingsDecryptState.index = 0;
            while (AdSettingsDecryptState.index < len) {
                result[AdSettingsDecryptState.index] = (char) (table[AdSettingsDecryptState.index + offset]
                        ^ AdSettingsDecryptState.index * multiplier ^ key);
                AdSettingsDecryptState.index++;
            }
            text = new String(result);
        }
        return text;
    }

    private int superHashCode() {
        return super.hashCode();
    }

    /**
     * This nested class declares its own lastState, nextState and table, which hide the outer
     * fields of the same names, so the two sets of counters move separately.
     */
    public static final class UnityAdUnitAdapter extends SdkProbe {
        private static int lastState = 0;
        private static int nextState = 1;
        private static char[] table = {};

        @Override
        public final String getDescription() {
            int next = lastState + 105;
            nextState = next % 128;
            // Text is produced only when checkReady reports false; when it reports true the method
            // returns null without stepping the counters again.
            if (!checkReady()) {
                String text = decodeBytes(new int[]{}, "", false).intern();
                int after = lastState + 105;
                nextState = after % 128;
                return text;
            }
            return null;
        }

        @Override
        public final Class getTargetClass() {
            int next = nextState + 17;
            lastState = next % 128;
            // On the even branch, AdUnitActivity.class is returned only when checkReady is false,
            // otherwise null. On the odd branch checkReady still runs for its counter update
            // before the throw.
            if (next % 2 == 0) {
                if (!checkReady()) {
                    return AdUnitActivity.class;
                }
                int after = nextState + 33;
                lastState = after % 128;
                return null;
            }
            checkReady();
            // Deliberately fails with a NullPointerException
            ((UnityAdUnitAdapter) null).superHashCode();
            throw null;
        }

        @Override
        public final BridgeBase getConfig() {
            ActivityConfig.ActivityNameConfig config = new ActivityConfig.ActivityNameConfig(getTitle());
            int next = lastState + 93;
            nextState = next % 128;
            if (next % 2 == 0) {
                // Deliberately fails with a NullPointerException
                ((UnityAdUnitAdapter) null).superHashCode();
                throw null;
            }
            return config;
        }

        @Override
        public final String getTitle() {
            int next = nextState + 65;
            lastState = next % 128;
            // getTitle passes decrypt as true and getDescription passes false, so only the title
            // goes through the reversal step.
            String w = decodeBytes(new int[]{}, "", true).intern();
            int after = nextState + 13;
            lastState = after % 128;
            return w;
        }

        private static boolean checkReady() {
            // A new UnityAdsAdapter is built for each check, and the counters are stepped after
            // the registry answers.
            boolean ready = CheckRegistry.isAvailable(new UnityAdsAdapter());
            int next = nextState + 69;
            lastState = next % 128;
            return ready;
        }

        /**
         * bytes holds offset, width, deviation and rotation count, in that order. The steps run in
         * a fixed order: copy width chars from table at offset, apply the bit step when data is
         * given, rotate, reverse when decrypt is set, then subtract deviation.
         */
        private static String decodeBytes(int[] bytes, String data, boolean decrypt) {
            try {
                byte[] matrix = (data != null ? data.getBytes("") : null);
                String text;
                synchronized (DecodeState3.lock)
                {
                    int offset = bytes[0];
                    int width = bytes[1];
                    int deviation = bytes[2];
                    int motion = (bytes[3]);

                    char result[] = new char[width];
                    System.arraycopy(table, offset, result, 0, width);
                    if (matrix != null)
                    {
                        char d[] = new char[width];
                        DecodeState3.index = 0;
                        char old = '\0';
                        while (DecodeState3.index < width)
                        {
                            if (matrix[DecodeState3.index] == 1)
                            {
                                // Each char becomes twice its value minus the previous output
                                // char, plus 1 where the data byte is 1. For example, 3 with old 0
                                // and byte 1 gives 7, then 5 with byte 0 gives 10 - 7 = 3.
                                d[DecodeState3.index] = (char) (1 + (result[DecodeState3.index] << 1) - old);
                            }
                            else
                            {
                                d[DecodeState3.index] = (char) ((result[DecodeState3.index] << 1) - old);
                            }
                            old = d[DecodeState3.index];
                            DecodeState3.index++;
                        }
                        result = d;
                    }
                    if (motion > 0)
                    {
                        char c[] = new char[width];
                        System.arraycopy(result, 0, c, 0, width);
                        // The two copies rotate left by motion: with width 5 and motion 2, abcde
                        // becomes cdeab.
                        System.arraycopy(c, 0, result, width - motion, motion);
                        System.arraycopy(c,motion,result,0,width-motion);

                    }
                    if (decrypt)
                    {
                        char[] e = new char[width];
                        DecodeState3.index = 0;
                        while (DecodeState3.index < width)
                        {
                            e[DecodeState3.index] = result[width - DecodeState3.index - 1];
                            DecodeState3.index++;
                        }
                        result = e;
                    }
                    if (deviation > 0)
                    {
                        DecodeState3.index = 0;
                        while (DecodeState3.index < width)
                        {
                            // bytes[2] is the same value as deviation, so every char is lowered by
                            // that amount.
                            result[DecodeState3.index] = (char) (result[DecodeState3.index] - bytes[2]);
                            DecodeState3.index++;
                        }
                    }

                    text = new String(result);
                }
                return text;
            } catch (Throwable thrown) {
                // The original throwable is rethrown unchanged, so a checked exception, such as
                // one from getBytes, escapes without being wrapped.
                throw sneakyThrow(thrown);
            }
        }

        // Rethrows any throwable, checked or not, without declaring it
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The cast to T is erased, so this compiles without a throws clause. The
            // RuntimeException return type only lets callers write throw in front of the call.
            throw (T) thrown;
        }

        private int superHashCode() {
            return super.hashCode();
        }
    }
}
