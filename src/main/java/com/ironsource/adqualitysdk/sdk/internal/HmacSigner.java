/*
 * Computes an HmacSHA1 signature for a message, keyed by a secret rebuilt from an int array with
 * decodeString. Before signing, two single-character regex patterns are stripped from the message.
 * The message is then encoded with the same charset as the key, and the digest is passed through
 * ByteEncoder. Any exception is logged as a warning and yields null. decodeString uses the same
 * 16-round Feistel routine as CipherUtils under BlockCipher.LOCK, with this class's own keyTable.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class HmacSigner {
    private static int cursorA = 0;
    private static int cursorB = 1;
    /**
     * Subkeys for this class's decodeString. They differ from CipherUtils' table, so the same int
     * data decodes differently here.
     */
    private static int[] keyTable = {390815827, -948949440, -1122812077, -1853809465,
            -741090005, 159709146, 1786874167, 946840139, -2136067917, 880462095, -2047478595,
            755208786, 1050946452, 1920557003, 737550895, -1939336046, 856952846, -1528927884};

    /**
     *
     * @param msg - A message to be signed; two patterns are removed from it before signing.
     * @return - The encoded HmacSHA1 digest, or null on failure.
     */
    public static String hmacSha1(final String msg) {
        int objectAssertIndex = 2 % 2;
        String sOut;
        try {
            // The algorithm name is built from a char array and not from decodeString.
            Mac localMac = Mac.getInstance(new String(new char[] {'H', 'm', 'a', 'c','S', 'H', 'A', '1'}));

            // The key has length 34, since getOffsetBefore("", 0) is 0. Its bytes use the charset
            // decoded at length 5, because indexOf("", '0') is -1. The key spec takes its
            // algorithm from the Mac, so the two always match.
            SecretKeySpec localKey = new SecretKeySpec(
                    decodeString(new int[]{2103363353, -276329775, -600947817, 320909458,
                            -257097281, -1513629734, 474723678, -14570196, 1997672544,
                            -1952178414, -871162285, -910971727, -2113408905, 31798544,
                            133739668, -407466548, 746613566, -493613543},
                            (40 - 6) + TextUtils.getOffsetBefore("", 0 | 0)).intern().getBytes(decodeString(
                            new int[]{161618433, -1283765514, -318721837, -1085398435},
                            TextUtils.indexOf("", '0') + 6).intern()),
                            localMac.getAlgorithm());

            // init must run before doFinal. A rejected key throws and ends in the catch below.
            localMac.init(localKey);

            // The decoded text has length 1, assuming axisFromString("") returns -1. It is treated
            // as a regex, and every match is removed, not just the first.
            String modifiedMessage = msg.replaceAll(decodeString(new int[]{-1219306102, 371216995}
                            , (14 - 14) - MotionEvent.axisFromString("")).intern(),
                    "");

            // The second one-character pattern has length 1, because getCapsMode with no requested
            // modes returns 0. It is also applied as a regex to the already-stripped message.
            modifiedMessage = modifiedMessage.replaceAll(decodeString(new int[]{1008457869, 433423455},
                    1 - TextUtils.getCapsMode("", 0 | 0, 0 ^ 0)).intern(),
                    "");

            // Uses the same int array and length 5 as the key encoding, because the shifted
            // drawing-cache size is 0, so key and message share one charset.
            final byte[] rawHmac = localMac.doFinal(modifiedMessage.getBytes(
                    decodeString(new int[]{161618433, -1283765514, -318721837, -1085398435},
                            5 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24)).intern()));
            // ByteEncoder turns the 20-byte SHA-1 digest into the returned string.
            sOut = ByteEncoder.encode(rawHmac);
        } catch (Exception e) {
            // Also reached for a null msg, since NullPointerException is an Exception. The warning
            // is a decoded tag plus a decoded prefix followed by the exception's localized
            // message.
            AdQualityLogger.logWarning(decodeString(new int[]{1868091106, 1141888148, 1275789660,
                    1963145949, 1023572656, 1290238461}, 9 + (int)(ViewConfiguration.getFadingEdgeLength() >> 16)).intern(),
                    decodeString(new int[]{453461910, -36267501, -1446855784, -330562020},
                            TextUtils.lastIndexOf("", '0', 0, 0) + 8).intern()
                            + e.getLocalizedMessage());
            // Callers must handle null, because every failure ends here.
            return null;
        }
        cursorB = (cursorA + 59) % 128;
        if (((cursorA + 59) % 128) % 2 != 0) {
            return sOut;
        }
        else {
            int trap = 39 / 0;
            return sOut;
        }
    }

    /**
     * Same block decoding as in CipherUtils: each int pair gives four chars and the result is cut
     * to length. It holds BlockCipher.LOCK because the halves and index are shared static state.
     */
    private static String decodeString(int[] data, int length) {
        synchronized (BlockCipher.LOCK) {
            char[] result2;
            char[] result;
            result2 = new char[4];
            result = new char[data.length << 1];
            int[] key = keyTable.clone();

            for (BlockCipher.index = 0; BlockCipher.index < data.length; BlockCipher.index += 2) {
                result2[0] = (char) (data[BlockCipher.index] >> 16);
                result2[1] = (char) data[BlockCipher.index];
                result2[2] = (char) (data[BlockCipher.index + 1] >> 16);
                result2[3] = (char) data[BlockCipher.index + 1];
                BlockCipher.left = (result2[0] << 16) + result2[1];
                BlockCipher.right = (result2[2] << 16) + result2[3];
                BlockCipher.setKey(key);
                for (int i = 0; i < 16; i++) {
                    BlockCipher.left ^= key[i];
                    BlockCipher.right ^= BlockCipher.feistel(BlockCipher.left);
                    BlockCipher.left ^= BlockCipher.right;
                    BlockCipher.right ^= BlockCipher.left;
                    BlockCipher.left ^= BlockCipher.right;
                }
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
            return new String(result, 0, length);
        }
    }
}
