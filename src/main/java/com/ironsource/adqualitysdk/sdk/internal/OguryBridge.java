/*
 * Resolves class names to Ogury SDK types, exposes handlers that attach listeners to Ogury
 * interstitial and rewarded ads, and reports the Ogury SDK version to the BridgeBase it extends.
 * Names used as lookup keys are built at runtime by the two decoding helpers rather than written
 * as literals. Nearly every method advances the static counters flowCounter and flowSeed modulo
 * 128 and reads their parity, so those counters are state shared by all calls and threads, with no
 * locking. The handlers from getHandlers delegate to the private static setters, which call
 * setListener on the ad.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import com.ogury.ad.OguryInterstitialAd;
import com.ogury.ad.OguryInterstitialAdListener;
import com.ogury.ad.OguryReward;
import com.ogury.ad.OguryRewardedAd;
import com.ogury.ad.OguryRewardedAdListener;
import com.ogury.ad.interstitial.ui.InterstitialActivity;
import com.ogury.sdk.Ogury;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class OguryBridge extends BridgeBase {

    // Control-flow counters: flowCounter always stays even and flowSeed always stays odd.
    private static int flowCounter = 0;
    private static int flowSeed = 1;
    /**
     * Mask mixed into every character in xorDecrypt; the cast to char keeps only its low 16 bits.
     */
    private static long xorKey = -8376924420124770608L;
    /**
     * Chooses between the encoded-string path and the code-point path in shiftDecrypt, and is
     * consulted only when useByteInput is false.
     */
    private static boolean useCharInput = true;
    /**
     * Checked first in shiftDecrypt; while true, the byte path is taken and the other two inputs
     * are ignored.
     */
    private static boolean useByteInput = true;
    /**
     * Subtracted from each table entry that shiftDecrypt looks up.
     */
    private static int charOffset = 3;
    /**
     * Lookup table indexed by the shifted input values in shiftDecrypt.
     */
    private static char[] alphabet = {};

    public OguryBridge(final String str) {
        super(str);
    }

    @Override
    final Class<?> findClass(String className) {
        final int zero = 2 % 2;
        // Advances the shared counters, for example flowCounter 0 gives step 13 and flowSeed 13;
        // the parity is computed but not used here.
        final int step = flowCounter + 13;
        flowSeed = step % 128;
        final int parity = step % 2;
        // The hash switch narrows the candidates quickly, and each case still compares the full
        // decoded name with equals, so two names with the same hash cannot return the wrong class.
        switch (className.hashCode()) {
            case -1704786309:
                if (className.equals(shiftDecrypt(null, 127 - (android.os.Process.myPid() >> 22), null, "").intern())) {
                    return InterstitialActivity.class;
                }
                break;
            case -734879533:
                if (className.equals(xorDecrypt("", KeyEvent.keyCodeFromString("") + 31517).intern())) {
                    final int next = flowSeed + 33;
                    flowCounter = next % 128;
                    // The result here depends on the parity of the updated counter, so identical
                    // inputs can return different values from one call to the next.
                    return next % 2 != 0 ? null : OguryReward.class;
                }
                break;
            case 76142724:
                if (className.equals(shiftDecrypt(null, 127 + TextUtils.indexOf("", "", 0), null, "").intern())) {
                    final int next = flowCounter + 69;
                    flowSeed = next % 128;
                    final int nextParity = next % 2;
                    return Ogury.class;
                }
                break;
            case 82913255:
                if (className.equals(shiftDecrypt(null, 127 + TextUtils.getCapsMode("", 0, 0), null, "").intern())) {
                    final int next = flowCounter + 37;
                    flowSeed = next % 128;
                    final int nextParity = next % 2;
                    return OguryInterstitialAdListener.class;
                }
                break;
            case 186993737: {
                float complexToFloat = TypedValue.complexToFloat(0);
                if (className.equals(xorDecrypt("", 27847 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1)).intern())) {
                    final int next = flowSeed + 19;
                    flowCounter = next % 128;
                    return next % 2 != 0 ? null : OguryRewardedAdListener.class;
                }
                break;
            }
            case 1169123445:
                if (className.equals(shiftDecrypt(null, 128 + (byte) KeyEvent.getModifierMetaStateMask(), null, "").intern())) {
                    final int next = flowSeed + 109;
                    flowCounter = next % 128;
                    final int nextParity = next % 2;
                    return OguryRewardedAd.class;
                }
                break;
            case 1789379091:
                if (className.equals(shiftDecrypt(null, 79 + AndroidCharacter.getMirror('0'), null, "").intern())) {
                    final int next = flowSeed + 33;
                    flowCounter = next % 128;
                    final int nextParity = next % 2;
                    return OguryInterstitialAd.class;
                }
                break;
            case 1866202823:
                if (className.equals(xorDecrypt("", 49439 - AndroidCharacter.getMirror('0')).intern())) {
                    return InterstitialActivity.class;
                }
                break;
            default:
                break;
        }
        // Names that match no case, including hash hits that fail the equals check, fall through
        // to null.
        return null;
    }

    @Override
    final Map<String, MethodHandler> getHandlers() {
        final int zero = 2 % 2;
        // Keys are decoded names; callers look a handler up by name and pass the arguments as a
        // list.
        Map<String, MethodHandler> handlers = new HashMap<>();
        handlers.put(shiftDecrypt(null, 127 - (ViewConfiguration.getTapTimeout() >> 16), null, "").intern(), new MethodHandler() {


            @Override
            public final Object invoke(List<Object> args, CallContext ctx) {
                // Expects at least two arguments, the ad first and the listener second; a shorter
                // list or other types throw IndexOutOfBoundsException or ClassCastException before
                // any listener is set.
                OguryInterstitialAd ad = (OguryInterstitialAd) args.get(0);
                OguryInterstitialAdListener listener = (OguryInterstitialAdListener) args.get(1);
                int step = flowSeed + 51;
                flowCounter = step % 128;
                int parity = step % 2;
                // The listener is attached before the counter check that follows, so the ad keeps
                // it whatever that check does.
                OguryBridge.setInterstitialListener(ad, listener);
                step = flowCounter + 83;
                flowSeed = step % 128;
                if (step % 2 == 0) {
                    throw null;
                }
                return null;
            }
        });
        handlers.put(shiftDecrypt(null, (android.os.Process.myTid() >> 22) + 127, null, "").intern(), new MethodHandler() {


            @Override
            public final Object invoke(List<Object> args, CallContext ctx) {
                // Same argument contract as the interstitial handler: the ad at index 0 and its
                // rewarded listener at index 1.
                OguryRewardedAd ad = (OguryRewardedAd) args.get(0);
                OguryRewardedAdListener listener = (OguryRewardedAdListener) args.get(1);
                int step = flowCounter + 67;
                flowSeed = step % 128;
                int parity = step % 2;
                OguryBridge.setRewardedListener(ad, listener);
                step = flowSeed + 31;
                flowCounter = step % 128;
                if (step % 2 != 0) {
                    int crash = 9 / 0;
                }
                return null;
            }
        });
        final OguryBridge self = this;

        final int step = flowCounter + 85;
        flowSeed = step % 128;
        int parity = step % 2;
        // Builds a new map on each call, so callers do not share one instance.
        return handlers;
    }

    @Override
    public final String getVersion() {
        final int zero = 2 % 2;
        final int step = flowSeed + 87;
        flowCounter = step % 128;
        // Parity of the updated counter picks which switch branch reads the SDK version.
        final int branch = step % 2 != 0 ? 0 : 1;
        String sdkVersion;
        try {
            switch (branch) {
                case 0:
                    Ogury.getSdkVersion();
                    throw null;
                default:
                    sdkVersion = Ogury.getSdkVersion();
                    break;
            }
        } catch (Throwable e) {
            return null;
        }
        // Counters advance only on the success path; a caught throwable returns before this point.
        final int next = flowSeed + 123;
        flowCounter = next % 128;
        int parity = next % 2;
        return sdkVersion;
    }

    private static void setInterstitialListener(final OguryInterstitialAd ad, final OguryInterstitialAdListener listener) {
        final int zero = 2 % 2;
        final int step = flowSeed + 107;
        flowCounter = step % 128;
        int branch = step % 2 != 0 ? 0 : 1;
        // Calls setListener before the branch below, so the listener is attached regardless of
        // which branch runs.
        ad.setListener(listener);
        switch (branch) {
            case 1:
                break;
            default: {
                int crash = 26 / 0;
                break;
            }
        }
    }

    private static void setRewardedListener(final OguryRewardedAd ad, final OguryRewardedAdListener listener) {
        final int zero = 2 % 2;
        final int step = flowCounter + 43;
        flowSeed = step % 128;
        int branch = step % 2 == 0 ? 6 : 42;
        // Attaches the listener first; branch was chosen from the counter before this call, and
        // the later counter update depends on flowSeed as set above.
        ad.setListener(listener);
        switch (branch) {
            case 6:
                throw null;
            default: {
                final int next = flowSeed + 21;
                flowCounter = next % 128;
                switch (next % 2 != 0 ? 1 : 0) {
                    case 0:
                        return;
                    default: {
                        int crash = 81 / 0;
                        return;
                    }
                }
            }
        }
    }

    // Decodes an obfuscated string by XOR-ing each char with its index times the key and xorKey.
    private static String xorDecrypt(String encData, int keyParam) {

        // A null encData leaves encodedChars null, and the length read below then throws
        // NullPointerException.
        char[] encodedChars = encData != null ? encData.toCharArray() : null;

        char[] decoded;
        // The index and key live in a shared holder, so the lock keeps two concurrent calls from
        // overwriting each other's position mid-loop.
        synchronized (XorDecodeState.lock) {
            XorDecodeState.key = keyParam;
            decoded = new char[encodedChars.length];
            XorDecodeState.index = 0;
            while (XorDecodeState.index < encodedChars.length) {
                // Output char i is input char i XOR i times the key XOR xorKey, so at index 0 only
                // xorKey changes the char and the key's effect grows with position.
                decoded[XorDecodeState.index] = (char) (int) (encodedChars[XorDecodeState.index] ^ (XorDecodeState.index * XorDecodeState.key) ^ xorKey);
                XorDecodeState.index++;
            }
            return new String(decoded);
        }
    }


    // Decodes an obfuscated string by reading the input in reverse and looking each value up in the alphabet table.
    private static String shiftDecrypt(String encoded, final int shiftVal, final int[] codePoints, String inputKey) {
        char[] decoded;
        char[] encodedChars;
        try {
            // Only the byte path uses keyBytes, but the conversion happens first in every call, so
            // an unsupported charset name fails before any mode is chosen.
            byte[] keyBytes = inputKey != null ? inputKey.getBytes("") : null;
            encodedChars = encoded != null ? encoded.toCharArray() : null;
            char[] table = alphabet;
            int charShift = charOffset;
            if (useByteInput) {
                synchronized (DecodeState5.lock) {
                    // In byte mode the output has one char per key byte, and the bytes are read
                    // back to front.
                    DecodeState5.length = keyBytes.length;
                    decoded = new char[DecodeState5.length];
                    DecodeState5.index = 0;
                    while (DecodeState5.index < DecodeState5.length) {
                        // Reads input in reverse and adds shiftVal: for bytes b0, b1, b2,
                        // decoded[0] comes from table[b2 + shiftVal] minus charShift and
                        // decoded[2] from table[b0 + shiftVal].
                        decoded[DecodeState5.index] = (char) (table[keyBytes[(DecodeState5.length - 1) - DecodeState5.index] + shiftVal] - charShift);
                        DecodeState5.index++;
                    }
                }
            } else {
                if (useCharInput) {
                    synchronized (DecodeState5.lock) {
                        DecodeState5.length = encodedChars.length;
                        decoded = new char[DecodeState5.length];
                        DecodeState5.index = 0;
                        while (DecodeState5.index < DecodeState5.length) {
                            // Unlike the byte path, the char and code-point paths subtract
                            // shiftVal from each input value before the table lookup.
                            decoded[DecodeState5.index] = (char) (table[encodedChars[(DecodeState5.length - 1) - DecodeState5.index] - shiftVal] - charShift);
                            DecodeState5.index++;
                        }
                    }
                } else {
                    synchronized (DecodeState5.lock) {
                        DecodeState5.length = codePoints.length;
                        decoded = new char[DecodeState5.length];
                        DecodeState5.index = 0;
                        while (DecodeState5.index < DecodeState5.length) {
                            decoded[DecodeState5.index] = (char) (table[codePoints[(DecodeState5.length - 1) - DecodeState5.index] - shiftVal] - charShift);
                            DecodeState5.index++;
                        }
                    }
                }

            }
            return new String(decoded);
        } catch (Throwable e) {
            // Any failure, such as a bad index into the table or a null input, is passed on
            // unchanged through rethrow, without being wrapped.
            throw rethrow(e);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked after erasure, so a checked exception escapes without being
        // declared; the RuntimeException return type lets callers write throw rethrow(e) so the
        // compiler sees the method end.
        throw (T) (thrown);
    }

}
