/*
 * Supplies a device identifier by reading a value from Android secure settings. When that read
 * returns null, it logs a warning and falls back to a random UUID kept in private
 * SharedPreferences, which is created and committed on first use. The key and preference names
 * come from decodeString, which rebuilds strings from the shared char table while holding a lock.
 * Two static counters, rotation and rotationSeed, are advanced on each call, and the parity of
 * their sums picks branches.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public final class DeviceIdentifier {

    /**
     * Each update takes this counter or rotationSeed modulo 128, so after any update both stay in
     * 0..127.
     */
    private static int rotation;

    static {
        rotation = 0;
    }
    private static int rotationSeed = 1;
    private static char[] encodedChars;

    static {
        encodedChars = new char[]{};
    }

    /**
     * Logs at debug level, then throws NullPointerException when rotationSeed + 55 is odd. With
     * the initial seed of 1 the sum is 56, which is even, so the method returns and sets
     * rotationSeed to (56 + 47) % 128 = 103.
     */
    public static void recordDebug(final String tag, final String info) {
        int next = rotationSeed + 55;
        rotation = next % 128;
        boolean odd = next % 2 != 0;
        AdQualityLogger.logDebugMessage(tag, info);
        if (odd) {
            throw new NullPointerException();
        }
        rotationSeed = (rotation + 47) % 128;
    }

    /**
     * Logs a warning, then throws NullPointerException when rotationSeed + 117 is odd. With seed 1
     * the sum is 118, so no exception is thrown and rotation becomes 118. This method leaves
     * rotationSeed unchanged.
     */
    private static void recordSilently(final String tag, final String info) {
        int next = rotationSeed + 117;
        rotation = next % 128;
        boolean odd = next % 2 != 0;
        AdQualityLogger.logWarning(tag, info);
        if (odd) {
            throw new NullPointerException();
        }
    }

    public static String getDeviceId(final Context context) {
        String uuid = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), decodeString(new int[]{}, "", true).intern());
        // Only a null result takes the fallback path; any non-null value, even an empty one, is
        // returned as read.
        switch (uuid == null ? 97 : 48) {
            case 97:
                int next = rotation + 75;
                rotationSeed = next % 128;
                // Both branches log a warning and differ only in the decodeKey flag used for the
                // message text.
                switch (next % 2 == 0 ? (char) 1 : (char) 0) {
                    case 1:
                        recordSilently(decodeString(new int[]{}, "", false).intern(), decodeString(new int[]{}, "", false).intern());
                        break;
                    default:
                        recordSilently(decodeString(new int[]{}, "", false).intern(), decodeString(new int[]{}, "", true).intern());
                        break;
                }
                // No system identifier available: fall back to a stored random one
                uuid = getOrCreateUuid(context);
                break;
            default:
                break;
        }
        // Runs on both paths, so every call advances rotation before returning.
        rotation = (rotationSeed + 123) % 128;
        return uuid;
    }

    private static String getOrCreateUuid(final Context ctx) {
        SharedPreferences prefs = ctx
                .getSharedPreferences(decodeString(new int[]{}, "", true).intern(), Context.MODE_PRIVATE);
        String uuid = prefs.getString(decodeString(new int[]{}, "", false).intern(), null);
        // isEmpty covers both a missing key, which reads as the null default, and a stored empty
        // string, so either case makes a fresh UUID replace the stored value.
        if (TextUtils.isEmpty(uuid)) {
            int next = rotation + 11;
            rotationSeed = next % 128;
            switch (next % 2 == 0 ? (char) 0 : (char) 1) {
                case 0:
                    uuid = UUID.randomUUID().toString();
                    // commit writes synchronously, so later calls read back this same identifier.
                    // Both switch branches do the same thing.
                    prefs.edit().putString(decodeString(new int[]{}, "", false).intern(), uuid).commit();
                    break;
                default:
                    uuid = UUID.randomUUID().toString();
                    prefs.edit().putString(decodeString(new int[]{}, "", false).intern(), uuid).commit();
                    break;
            }
        }
        rotation = (rotationSeed + 35) % 128;
        return uuid;
    }

    // Decodes a string from the shared char table: offset, length, subtracted constant and rotation come from params
    private static String decodeString(final int[] params, final String decodeParam, final boolean decodeKey) {
        try {
            byte[] bytes = decodeParam == null ? null : decodeParam.getBytes("");
            // The lock guards DecodeState3.index, a counter that every loop below shares.
            synchronized (DecodeState3.LOCK) {
                int offset = params[0];
                int size = params[1];
                int decodeConstant = params[2];
                int decodeSeed = params[3];
                char[] data = new char[size];
                System.arraycopy(encodedChars, offset, data, 0, size);

                // Each char is doubled, plus 1 where its flag byte is 1, minus the previous output
                // char. For data {3,5} with flags {1,0}, the first char is 6+1-0=7 and the second
                // is 10-7=3.
                if (bytes != null) {
                    char[] buffer = new char[size];
                    DecodeState3.index = 0;
                    char prev = 0;
                    while (DecodeState3.index < size) {
                        if (bytes[DecodeState3.index] == 1) {
                            buffer[DecodeState3.index] = (char) ((data[DecodeState3.index] << 1) + 1 - prev);
                        } else {
                            buffer[DecodeState3.index] = (char) ((data[DecodeState3.index] << 1) - prev);
                        }
                        prev = buffer[DecodeState3.index];
                        DecodeState3.index++;
                    }
                    data = buffer;
                }

                // Rotates left by decodeSeed places; "abcde" with seed 2 becomes "cdeab".
                if (decodeSeed > 0) {
                    char[] buffer = new char[size];
                    System.arraycopy(data, 0, buffer, 0, size);
                    System.arraycopy(buffer, 0, data, size - decodeSeed, decodeSeed);
                    System.arraycopy(buffer, decodeSeed, data, 0, size - decodeSeed);
                }

                if (decodeKey) {
                    char[] buffer = new char[size];
                    DecodeState3.index = 0;
                    while (DecodeState3.index < size) {
                        buffer[DecodeState3.index] = data[size - DecodeState3.index - 1];
                        DecodeState3.index++;
                    }
                    data = buffer;
                }

                // Subtracts the constant from each char; with a constant of 5, 'f' (102) becomes
                // 'a' (97).
                if (decodeConstant > 0) {
                    DecodeState3.index = 0;
                    while (DecodeState3.index < size) {
                        data[DecodeState3.index] = (char) (data[DecodeState3.index] - params[2]);
                        DecodeState3.index++;
                    }
                }

                return new String(data);
            }
        } catch (Throwable throwable) {
            // Rethrows the original throwable unchanged, including checked ones such as
            // UnsupportedEncodingException.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the throwable propagates as-is, and the declared
        // return type lets callers write throw.
        throw (T) thrown;
    }
}
