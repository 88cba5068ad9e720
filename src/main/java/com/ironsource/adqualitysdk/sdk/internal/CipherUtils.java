/*
 * Provides helpers for running a task on a background thread, reading wall-clock and since-boot
 * time, merging two lists, and decrypting a password-protected Base64 payload. decryptAes
 * hex-decodes the IV and salt with hexToBytes, derives a key through SecretKeyFactory and streams
 * the ciphertext through a CipherInputStream. Every algorithm name, charset and error text comes
 * from decodeString. decodeString turns int arrays back into strings with a 16-round Feistel
 * network over keyTable, using the shared BlockCipher state under its lock. The static cursorA and
 * cursorB counters are stepped modulo 128 by the other methods.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;

public class CipherUtils {
    /**
     * Unsynchronized counters that the public methods and hexToBytes advance modulo 128; several
     * methods branch on the parity of the new value.
     */
    private static int cursorA = 0;
    private static int cursorB = 1;
    /**
     * Eighteen round subkeys for decodeString: sixteen are XORed in during the rounds and the last
     * two afterwards. Each call works on a clone, so this table stays unchanged.
     */
    private static int[] keyTable = {-1296654328, -1863864952, 1969125490, 1852356833, -1467609127,
            1210427264, -888038989, 1157150590, -981879975, 419061461, -435348779, -617853603, -1419023415,
            -712078375, 518329671, -1014269820, -1205050954, -1893253067};

    /**
     * @param runnable the task to execute in new thread
     */
    public static void runAsync(Task2 runnable) {
        int objectAssertIndex = 2 % 2;
        cursorB = (cursorA + 97) % 128;
        final boolean az = ((cursorA + 97) % 128) % 2 == 0;
        try {
            if (az) {
                // Each call creates its own single-thread executor, so the task runs on a fresh
                // thread and this method returns without waiting for it.
                Executors.newSingleThreadExecutor().execute(runnable);
                Object obj = null;
                obj.hashCode();
            } else {
                Executors.newSingleThreadExecutor().execute(runnable);
            }
        } catch (Throwable e) {
            // Reached only if submitting the task throws; the task's own exceptions stay on its
            // thread. Both report strings are rebuilt by decodeString, and the lengths work out to
            // 14 and 26.
            ErrorReporter.report(decodeString(new int[]{1410987069, -1686062593, -808732742, -1421329368,
                    1666909846, -388580618, -1177256668, 900120477}, 14 - View.MeasureSpec.getSize(0)).intern(), decodeString(new int[]{1123964314, 28599447, 1229594113, 1985649954,
                    -846766716, 1664681094, -1810895952, -1217046147, 517930267,
                    -1796781530, 514209756, 186592049, 480206066, -1687568986},
                    (TextUtils.getOffsetAfter("", 0 | 0) + 26)).intern(), e, false);
        }
    }

    /**
     * @return real world time, may be affected by user changes to settings
     */
    public static long wallClockMillis() {
        int objectAssertIndex = 2 % 2;
        cursorB = (cursorA + 101) % 128;
        final boolean az = ((cursorA + 101) % 128) % 2 != 0;
        // Milliseconds since the epoch, taken from a Calendar for the current instant in the
        // default time zone.
        long wallClock = Calendar.getInstance().getTimeInMillis();

        cursorB = (cursorA + 1) % 128;
        if (cursorB % 2 == 0) {
            Object obj = null;
            obj.hashCode();
            return wallClock;
        }
        else
            return wallClock;
    }

    /**
     * @return time passed since device's boot, not affected by user's changes to settings
     */
    public static long monotonicMillis() {
        int objectAssertIndex = 2 % 2;
        cursorA = (cursorB + 19) % 128;
        final boolean az = ((cursorB + 19) % 128) % 2 != 0;
        // Both arms make the same call. elapsedRealtime counts from boot and includes deep sleep,
        // so the value never goes backwards when the clock setting changes.
        long monotonicClock = az ? (SystemClock.elapsedRealtime()) : (SystemClock.elapsedRealtime());

        if (az) {
            int trap = 37 / 0;
            return monotonicClock;
        }
        else {
            return monotonicClock;
        }
    }

    /**
     * Decrypts a Base64 payload, skipping its first 16 bytes, with a key derived from the password
     * and the hex-encoded salt, using the hex-encoded IV.
     * @return the decrypted text, empty or partial if decryption fails
     */
    public static String decryptAes(String tmpSalts, String KeySt, String finalIvs, String finalCrypt) {
        int objectAssertIndex = 2 % 2;
        final StringBuilder plainRet = new StringBuilder();
        InputStream csp = null;

        try {
            // tmpSalts carries the Base64 payload. Malformed Base64 throws
            // IllegalArgumentException, which only the outer catch handles.
            final byte[] encryptedBlockSalt = Base64.decode(tmpSalts.getBytes(), Base64.DEFAULT);
            // The first 16 bytes are dropped and the rest is ciphertext, so a 48-byte payload
            // yields 32 bytes. A payload shorter than 16 bytes makes copyOfRange throw, which also
            // reaches the outer catch.
            final byte[] encBlockSalt = Arrays.copyOfRange(encryptedBlockSalt, 16, encryptedBlockSalt.length);
            try {
                // finalIvs holds the IV and finalCrypt the salt, both as hex. Bad hex is handled
                // by the inner catch below.
                final byte[] iv = hexToBytes(finalIvs);
                final byte[] salt = hexToBytes(finalCrypt);
                // The transformation name has length 20, because the tap timeout shifted right by
                // 16 is 0 for any timeout under 65536 ms.
                final Cipher cr = Cipher.getInstance(decodeString(new int[]{704505407, -2094319922, 739405921, -1880122823,
                        -1336617293, 137927232, 1000521766, 839960871, 923650911,
                        691614715}, 20 - (ViewConfiguration.getTapTimeout() >> 16)).intern());
                // KeySt is the password. The key is derived with a single iteration and a length
                // of 256 bits.
                final PBEKeySpec spec = new PBEKeySpec(KeySt.toCharArray(), salt, 1, 256);
                final int[] fc = {-777648670, 505037437, 1329101334,
                        1108315605, -1380787515, -1553148841, 104365122, 2046539093, 359166674, -1139763114, 92551876,
                        -1782014740, -1629043831, -225461788, 222561691, 746121720, -1148320540, -1323187321};
                final float zeroCheck = TypedValue.complexToFloat(0 | 0);
                // This is the two-argument getInstance, so the first decoded string names the
                // algorithm and the second the provider. complexToFloat(0) is 0.0f, so the first
                // length is 34.
                SecretKey key = SecretKeyFactory.getInstance(
                        decodeString(fc, (34 + 0) - (int)((zeroCheck > 0.0f) ? 1 : ((zeroCheck == 0.0f) ? 0 : -1))).intern(),
                        decodeString(new int[] {1708560604, -818881384}, (2 + 0) - ExpandableListView.getPackedPositionGroup(0x0000000000000000L)).intern())
                        .generateSecret(spec);
                // Only the first getBlockSize() bytes of the IV are used. For example, a 16-byte
                // block takes bytes 0 to 15 of a 32-byte IV, and an IV shorter than a block throws
                // here.
                cr.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv, 0, cr.getBlockSize()));
                // Decryption is lazy, so padding or key errors appear during the reads below and
                // not here.
                csp = new CipherInputStream(new ByteArrayInputStream(encBlockSalt), cr);
                // This charset name turns each decrypted chunk into text. An unknown name throws
                // on the first append.
                String decDatas = decodeString(new int[]{892933741, 836594385, -1367944008, 604026250},
                        (ViewConfiguration.getTapTimeout() >> 16) + 5).intern();
                byte[] string_data = new byte[8192];
                // Reads at most 8192 bytes at a time until read returns -1. A zero-length read
                // just appends an empty string.
                int cnt = csp.read(string_data);

                while (cnt >= 0) {
                    plainRet.append(new String(string_data, 0, cnt, decDatas));
                    cnt = csp.read(string_data);
                }
            } catch (Throwable e) {
                // Inner failure path: report the error, close the stream and return whatever text
                // was appended before the failure.
                try {
                    final String yazvs = decodeString(new int[]{1410987069, -1686062593, -808732742,
                            -1421329368, 1666909846, -388580618, -1177256668, 900120477},
                            13 - MotionEvent.axisFromString("")).intern();
                    final int[] ca_core = {1123964314, 28599447, 449207135, 2104616111, 11821430, 812930233, -1836118066, 1400317244, 2061747491, 210127229, 869811505, 1145778313};
                    final long fixUpMill = SystemClock.currentThreadTimeMillis();
                    ErrorReporter.report(yazvs, decodeString(ca_core,
                            22 + (fixUpMill < -1 ? -1 : (fixUpMill == -1 ? 0 : 1))).intern(), e, false);
                } catch (Throwable moreThrow) {
                    // If the reporting itself throws, the stream is still closed before the
                    // exception is rethrown to the outer catch, which reports again and returns
                    // the partial text.
                    if (csp != null) {
                        try {
                            csp.close();
                            cursorA = (cursorB + 1) % 128;
                        } catch (Throwable closeError) {
                            // close failures are ignored
                        }
                    }
                    throw moreThrow;
                }
                if (csp != null) {
                    try {
                        csp.close();
                    } catch (Throwable closeError) {
                        // close failures are ignored
                    }
                } else {
                    cursorB = (cursorA + 83) % 128;
                }
                // Partial or empty result. The normal close below is skipped.
                return plainRet.toString();
            }
            try {
                csp.close();
            } catch (Throwable closeError) {
                // close failures are ignored
            }
        } catch (Throwable e) {
            // Catches failures from Base64 decoding, from the ciphertext slicing and from a
            // rethrown reporting error. Both messages come from decodeString.
            ErrorReporter.report(decodeString(new int[]{1410987069, -1686062593, -808732742, -1421329368,
                    1666909846, -388580618, -1177256668, 900120477}, TextUtils.lastIndexOf("", '0', 0) + 15).intern(),
                    decodeString(new int[]{1123964314, 28599447, -909132650, -2026011511, -1659688171,
                    1464843740, -1844478748, 1737931308, -1752995566, 1438804208, -233460997, -1416650112,
                    453575119, -16069322}, ExpandableListView.getPackedPositionGroup(0L) + 27).intern(), e, false);
        }
        return plainRet.toString();
    }

    /**
     * Turns each pair of hex characters into one byte, high nibble first, so "0aFF" gives {0x0A,
     * (byte) 0xFF}. An odd length throws StringIndexOutOfBoundsException at charAt(i + 1). A
     * non-hex character makes Character.digit return -1, which corrupts that byte without
     * throwing.
     */
    private static byte[] hexToBytes(String s) {
        int objectAssertIndex = 2 % 2;
        cursorB = (cursorA + 41) % 128;
        final boolean az = ((cursorA + 41) % 128) % 2 != 0;
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i + 1), 16));
        }
        cursorA = (cursorB + 49) % 128;
        if (cursorA % 2 != 0) {
            int trap = 85 / 0;
        }
        return data;
    }

    /**
     * @param a first list
     * @param b second list, may be null
     * @return union of two lists as a new ArrayList without duplicates
     */
    public static List union(final List a, final List b) {
        int objectAssertIndex = 2 % 2;
        // The HashSet constructor throws on a null a. Duplicates are removed by equals and
        // hashCode, and the result's order follows the set, not the inputs. For example, [1,2] and
        // [2,3] give the three elements 1, 2 and 3 in set order.
        Set<Object> sData = new HashSet<Object>(a);
        final boolean isNonNull = b != null ? true : false;

        if (isNonNull) {
            cursorA = (cursorB + 83) % 128;
            sData.addAll(b);
            cursorB = (cursorA + 7) % 128;
        }
            return new ArrayList(sData);
    }

    /**
     * Every two ints in data form one 64-bit block that becomes four chars, so the output has 2 ×
     * data.length chars before being cut to length. data must have an even count and length must
     * not exceed 2 × data.length. The lock is required because the block halves and loop index
     * live in BlockCipher's static fields.
     */
    private static String decodeString(int[] data, int length) {
        synchronized (BlockCipher.LOCK) {
            char[] result2;
            char[] result;
            result2 = new char[4];
            result = new char[data.length << 1];
            // The cloned key is the copy handed to BlockCipher.setKey, so keyTable itself stays as
            // declared.
            int[] key = keyTable.clone();

            for (BlockCipher.index = 0; BlockCipher.index < data.length; BlockCipher.index += 2) {
                result2[0] = (char) (data[BlockCipher.index] >> 16);
                result2[1] = (char) data[BlockCipher.index];
                result2[2] = (char) (data[BlockCipher.index + 1] >> 16);
                result2[3] = (char) data[BlockCipher.index + 1];
                // Each int splits into a high and a low char, and these rejoin into 32-bit halves.
                // As a result, left and right equal the two ints of the pair.
                BlockCipher.left = (result2[0] << 16) + result2[1];
                BlockCipher.right = (result2[2] << 16) + result2[3];
                BlockCipher.setKey(key);
                // Each round XORs a subkey into left, mixes feistel(left) into right, then swaps
                // the halves with three XORs.
                for (int i = 0; i < 16; i++) {
                    BlockCipher.left ^= key[i];
                    BlockCipher.right ^= BlockCipher.feistel(BlockCipher.left) ;
                    BlockCipher.left ^= BlockCipher.right;
                    BlockCipher.right ^= BlockCipher.left;
                    BlockCipher.left ^= BlockCipher.right;
                }
                // These lines undo the final round's swap and then XOR in the two remaining
                // subkeys, key[17] into left and key[16] into right.
                BlockCipher.right ^= BlockCipher.left;
                BlockCipher.left ^= BlockCipher.right;
                BlockCipher.right ^= BlockCipher.left;
                BlockCipher.right ^= key[16];
                BlockCipher.left ^= key[17];
                result2[0] = (char) (BlockCipher.left >>> 16);
                result2[1] = (char) BlockCipher.left;
                result2[2] = (char) (BlockCipher.right >>> 16);
                result2[3] = (char) BlockCipher.right;
                BlockCipher.setKey(key);
                result[BlockCipher.index << 1] = result2[0];
                result[(BlockCipher.index << 1) + 1] = result2[1];
                result[(BlockCipher.index << 1) + 2] = result2[2];
                result[(BlockCipher.index << 1) + 3] = result2[3];
            }
            // length trims the padding in the last block. For example, four ints give eight chars,
            // and length 5 keeps the first five.
            return new String(result, 0, length);
        }
    }
}
