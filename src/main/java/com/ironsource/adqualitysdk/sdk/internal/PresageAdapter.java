/*
 * Resolves names to Presage and Ogury SDK classes and exposes a few SDK operations to the
 * BridgeBase host. resolveClass first narrows the incoming name by its hashCode, then confirms it
 * with equals against a decoded constant, and a second switch turns the chosen index into a Class.
 * getBridgeMethods registers handlers under decoded keys, and each handler casts its argument list
 * and delegates to a private static helper. getSdkVersion trims the full version string that
 * fetchFetchSdkVersion obtains, first by reflection and then by a direct SDK call. Each decoder
 * runs under a lock on a static field of a holder class and keeps its loop index there.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.ogury.sdk.Ogury;

import io.presage.Presage;
import io.presage.common.AdConfig;
import io.presage.common.PresageSdk;
import io.presage.common.network.models.RewardItem;
import io.presage.interstitial.InterstitialActivity;
import io.presage.interstitial.PresageInterstitial;
import io.presage.interstitial.PresageInterstitialCallback;
import io.presage.interstitial.optinvideo.PresageOptinVideo;
import io.presage.interstitial.optinvideo.PresageOptinVideoCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Presage adapter class, providing access to Presage APIs
 */
public final class PresageAdapter extends BridgeBase {

    // Call counters; every update keeps sequenceA even and sequenceB odd,
    // so the branches guarded by their parity below are never taken.
    private static int sequenceA = 0;
    private static int sequenceB = 1;

    /**
     * Passes the version straight to BridgeBase; nothing else is stored here.
     */
    public PresageAdapter(final String version){
        super(version);
    }

    /**
     * Returns the Class for a recognised name, or null for any other name. The hash only filters
     * cheaply: a different name with a colliding hash fails equals, leaves index at -1 and falls
     * through to null.
     */
    @Override
    final Class resolveClass(final String str)
    {
        int length = 2 % 2;
        int counter = sequenceB + 53;
        sequenceA = counter % 128;
        // A null name throws NullPointerException here, before any lookup runs.
        int hash = str.hashCode();
        if (counter % 2 != 0) {
            // never taken, see the counters
            throw new ArithmeticException("divide by zero");
        }
        // Stays -1 when no case confirms the name, and the second switch then takes its default
        // branch.
        int index = -1;
        switch (hash) {
            case 2128976055:
                if (str.equals(decodeShiftedString("", View.getDefaultSize(0, 0) + 25, true, 7 - TextUtils.getCapsMode("", 0, 0), 237 - android.os.Process.getGidForName("")).intern())) {
                    index = 10;
                }
                break;
            case 2109755994:
                if (str.equals(decodeShiftedString("", 95 - AndroidCharacter.getMirror('0'), true, 5 - Gravity.getAbsoluteGravity(0, 0), 240 - (ViewConfiguration.getTapTimeout() >> 16)).intern())) {
                    index = 2;
                }
                break;
            case 1871097647: {
                int offset = 44 - TextUtils.indexOf("", "", 0, 0);
                char c = (char) (Gravity.getAbsoluteGravity(0, 0) + 12723);
                long uptimeMillis = SystemClock.uptimeMillis();
                // For any positive uptime the signum term is 1, so the decoded length is 23 - 1 =
                // 22.
                if (str.equals(decodeXorString(offset, c, 23 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1)).intern())) {
                    int state = sequenceB + 77;
                    sequenceA = state % 128;
                    index = state % 2 != 0 ? 2 : 3;
                }
                break;
            }
            case 1346371759:
                if (str.equals(decodeShiftedString("", 7 - (ViewConfiguration.getFadingEdgeLength() >> 16), true, View.MeasureSpec.getSize(0) + 1, 239 - Gravity.getAbsoluteGravity(0, 0)).intern())) {
                    sequenceA = (sequenceB + 67) % 128;
                    index = 5;
                }
                break;
            case 1067648736:
                if (str.equals(decodeShiftedString("", TextUtils.indexOf("", '0', 0) + 28, true, View.resolveSize(0, 0) + 20, 239 - (byte) KeyEvent.getModifierMetaStateMask()).intern())) {
                    index = 8;
                }
                break;
            case 698887547:
                if (str.equals(decodeShiftedString("", 19 - (ViewConfiguration.getPressedStateDuration() >> 16), true, 6 - Gravity.getAbsoluteGravity(0, 0), View.resolveSize(0, 0) + 242).intern())) {
                    index = 7;
                }
                break;
            case 76142724:
                if (str.equals(decodeShiftedString("", 5 - TextUtils.getOffsetAfter("", 0), false, 3 - (ViewConfiguration.getTapTimeout() >> 16), 244 - (ViewConfiguration.getJumpTapTimeout() >> 16)).intern())) {
                    index = 4;
                }
                break;
            case -126768170: {
                int offset = -1 - TextUtils.lastIndexOf("", '0', 0);
                long threadTimeMillis = SystemClock.currentThreadTimeMillis();
                // The char key takes its low bits from a comparison with the thread CPU time,
                // which is zero or more, so the key ends up as 22402.
                if (str.equals(decodeXorString(offset, (char) (22403 - (threadTimeMillis < -1L ? -1 : threadTimeMillis == -1L ? 0 : 1)), (byte) KeyEvent.getModifierMetaStateMask() + 45).intern())) {
                    index = 0;
                }
                break;
            }
            case -610604286:
                if (str.equals(decodeShiftedString("", View.getDefaultSize(0, 0) + 10, true, (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 8, View.MeasureSpec.makeMeasureSpec(0, 0) + 239).intern())) {
                    int state = sequenceB + 27;
                    sequenceA = state % 128;
                    index = state % 2 != 0 ? 76 : 11;
                }
                break;
            case -938422005: {
                long elapsedRealtime = SystemClock.elapsedRealtime();
                if (str.equals(decodeShiftedString("", 11 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1), true, Gravity.getAbsoluteGravity(0, 0) + 7, 238 - (ViewConfiguration.getScrollBarFadeDuration() >> 16)).intern())) {
                    int state = sequenceA + 97;
                    sequenceB = state % 128;
                    index = state % 2 == 0 ? 59 : 6;
                }
                break;
            }
            case -1704786309:
                if (str.equals(decodeShiftedString("", TextUtils.indexOf("", "", 0, 0) + 20, true, 6 - MotionEvent.axisFromString(""), TextUtils.indexOf("", "") + 244).intern())) {
                    int state = sequenceA + 9;
                    sequenceB = state % 128;
                    index = state % 2 == 0 ? 0 : 1;
                }
                break;
            case -1907784110:
                if (str.equals(decodeXorString((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 66, (char) (23470 - TextUtils.indexOf("", "", 0)), 17 - (ViewConfiguration.getTapTimeout() >> 16)).intern())) {
                    int state = sequenceB + 13;
                    sequenceA = state % 128;
                    index = state % 2 != 0 ? 1 : 9;
                }
                break;
            case -2101347995: {
                int decodedLength = View.getDefaultSize(0, 0) + 8;
                float complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f);
                if (str.equals(decodeShiftedString("", decodedLength, false, 2 - (complexToFraction > 0.0f ? 1 : complexToFraction == 0.0f ? 0 : -1), 232 - TextUtils.indexOf("", '0')).intern())) {
                    index = 12;
                }
                break;
            }
            default:
                break;
        }
        // Several indices share a target: 0 and 1 give one activity class, and 2 and 3 give the
        // other, so that different decoded names can reach the same class.
        switch (index) {
            case 0:
            case 1:
                sequenceB = (sequenceA + 111) % 128;
                return InterstitialActivity.class;
            case 2:
            case 3:
                // Fully qualified because the imported InterstitialActivity from
                // io.presage.interstitial already uses that simple name.
                return io.presage.interstitial.ui.InterstitialActivity.class;
            case 4:
                return Ogury.class;
            case 5:
                return Presage.class;
            case 6:
                sequenceB = (sequenceA + 19) % 128;
                return PresageSdk.class;
            case 7:
                return PresageInterstitial.class;
            case 8:
                sequenceB = (sequenceA + 9) % 128;
                return PresageInterstitialCallback.class;
            case 9:
                return PresageOptinVideo.class;
            case 10:
                return PresageOptinVideoCallback.class;
            case 11:
                return RewardItem.class;
            case 12:
                return AdConfig.class;
            // Every index without a case, including -1, returns null so the caller can treat the
            // name as unknown.
            default:
                return null;
        }
    }

    /**
     * Builds a new map on each call. If two decoded keys were equal, HashMap.put would keep only
     * the later handler.
     */
    @Override
    final Map<String, MethodHandler> getBridgeMethods() {
        int length = 2 % 2;
        final Map<String, MethodHandler> handlers = new HashMap<>();
        final PresageAdapter adapter = this;
        int keyOffset = (KeyEvent.getMaxKeyCode() >> 16) + 83;
        float maxVolume = AudioTrack.getMaxVolume();
        // Ignores both the argument list and the call context and returns the Presage singleton.
        handlers.put(decodeXorString(keyOffset, (char) (26519 - (maxVolume > 0.0f ? 1 : maxVolume == 0.0f ? 0 : -1)), (ViewConfiguration.getJumpTapTimeout() >> 16) + 18).intern(), new MethodHandler() {
            @Override
            public final Object resolve(List<Object> list, CallContext callContext) {
                return getPresageInstance();
            }
        });
        handlers.put(decodeXorString((ViewConfiguration.getMaximumFlingVelocity() >> 16) + 101, (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16), MotionEvent.axisFromString("") + 24).intern(), new MethodHandler() {

            @Override
            public final Object resolve(List<Object> list, CallContext callContext) {
                // Expects the ad at position 0 and its callback at position 1. A shorter list
                // throws IndexOutOfBoundsException, and wrong types throw ClassCastException
                // before the SDK is touched.
                bindInterstitialCallback((PresageInterstitial) list.get(0), (PresageInterstitialCallback) list.get(1));
                return null;
            }
        });
        handlers.put(decodeShiftedString("", android.os.Process.getGidForName("") + 22, true, TextUtils.indexOf("", "") + 19, 239 - Color.red(0)).intern(), new MethodHandler() {

            @Override
            public final Object resolve(List<Object> list, CallContext callContext) {
                // Same argument layout as the interstitial handler, but it binds an opt-in video
                // ad to its callback.
                bindOptinVideoCallback((PresageOptinVideo) list.get(0), (PresageOptinVideoCallback) list.get(1));
                return null;
            }
        });
        sequenceB = (sequenceA + 121) % 128;
        return handlers;
    }

    /**
     * Produces the short form of the SDK version: the full string is split on a decoded pattern
     * and element 0 is kept.
     */
    @Override
    public final String getSdkVersion()
    {
        int length = 2 % 2;
        int counter = sequenceB + 109;
        sequenceA = counter % 128;
        if (counter % 2 != 0) {
            // never taken, see the counters
            fetchFetchSdkVersion();
            throw new NullPointerException();
        }
        String fetchedFetchSdkVersion = fetchFetchSdkVersion();
        sequenceA = (sequenceB + 83) % 128;
        // A missing version returns null here instead of failing on split.
        if (fetchedFetchSdkVersion == null) {
            return null;
        }
        // The pattern's decoded length is 1 because MeasureSpec.getMode(0) is 0. String.split
        // reads that character as a regular expression, and a version without a match comes back
        // whole.
        return fetchedFetchSdkVersion.split(decodeShiftedString("", View.MeasureSpec.getMode(0) + 1, true, ExpandableListView.getPackedPositionGroup(0L) + 1, 182 - ExpandableListView.getPackedPositionChild(0L)).intern())[0];
    }

    @Override
    public final String fetchFetchSdkVersion() {
        String fetchSdkVersion;
        int length = 2 % 2;
        sequenceB = (sequenceA + 117) % 128;
        try {
            fetchSdkVersion = (String) Class.forName(decodeXorString(123 - (byte) KeyEvent.getModifierMetaStateMask(), (char) (1333 - android.os.Process.getGidForName("")), TextUtils.lastIndexOf("", '0', 0, 0) + 48).intern()).getMethod(decodeXorString((ViewConfiguration.getJumpTapTimeout() >> 16) + 171, (char) ((ViewConfiguration.getDoubleTapTimeout() >> 16) + 49622), TextUtils.getCapsMode("", 0, 0) + 1).intern()).invoke(null);
        } catch (Exception e) {
            try {
                // Catching Throwable rather than Exception also covers linkage errors raised when
                // the Presage classes are not on the classpath, so the method yields null instead
                // of failing.
                return PresageSdk.getAdsSdkVersion();
            } catch (Throwable th) {
                return null;
            }
        }
        sequenceA = (sequenceB + 57) % 128;
        return fetchSdkVersion;
    }

    /**
     * Returns whatever Presage.getInstance() gives, without caching or checking it.
     */
    private static Presage getPresageInstance() {
        int length = 2 % 2;
        sequenceA = (sequenceB + 121) % 128;
        Presage presageInstance = Presage.getInstance();
        int counter = sequenceA + 87;
        sequenceB = counter % 128;
        if (counter % 2 == 0) {
            // never taken, see the counters
            throw new ArithmeticException("divide by zero");
        }
        return presageInstance;
    }

    /**
     * Attaches the callback to the interstitial ad. A null ad throws NullPointerException at the
     * setter.
     */
    private static void bindInterstitialCallback(PresageInterstitial presageInterstitial, PresageInterstitialCallback presageInterstitialCallback) {
        int length = 2 % 2;
        int counter = sequenceB + 73;
        sequenceA = counter % 128;
        boolean fail = counter % 2 != 0;
        presageInterstitial.setInterstitialCallback(presageInterstitialCallback);
        if (fail) {
            // never taken, see the counters
            throw new NullPointerException();
        }
    }

    /**
     * Attaches the callback to the opt-in video ad. A null ad throws NullPointerException at the
     * setter.
     */
    private static void bindOptinVideoCallback(PresageOptinVideo presageOptinVideo, PresageOptinVideoCallback presageOptinVideoCallback) {
        int length = 2 % 2;
        int counter = sequenceA + 31;
        sequenceB = counter % 128;
        boolean fail = counter % 2 == 0;
        presageOptinVideo.setOptinVideoCallback(presageOptinVideoCallback);
        if (fail) {
            // never taken, see the counters
            throw new NullPointerException();
        }
    }

    /**
     * Strings table and keys used by the string decoders.
     * xorSeed represents the 64-bit magic number for XOR operation
     */
    private static char[] encodedChars = {};
    /**
     * Position i is masked with i * xorSeed. The long product may overflow, but only its low 16
     * bits survive the cast to char, so at i = 0 only the char key affects the first character.
     */
    private static long xorSeed = -4589710065168849520L;
    /**
     * Subtracted after the per-call shift is added, so each character changes by shift - 138 in
     * total. For example, a shift of 239 gives a net +101.
     */
    private static int shiftKey = 138;

    /**
     * @param offset represents the int value being added
     *               to each character index to get the character from strings table
     * @param c      represents the char magic number for XOR operation
     * @param length represents the length of the encoded String
     * @return decoded String
     */
    private static String decodeXorString(final int offset, final char c, final int length) {
        // The lock keeps concurrent decodes from resetting and advancing the same shared static
        // index.
        synchronized (AdSettingsDecryptState.sequenceA) {
            AdSettingsDecryptState.encodedIndex = 0;
            char[] temp = new char[length];
            while (AdSettingsDecryptState.encodedIndex < length) {
                // Reads encodedChars at index + offset, so offset + length must stay within the
                // table or ArrayIndexOutOfBoundsException is thrown.
                temp[AdSettingsDecryptState.encodedIndex] = (char) (
                        (long) encodedChars[AdSettingsDecryptState.encodedIndex + offset] ^
                        AdSettingsDecryptState.encodedIndex * xorSeed ^
                        c);
                AdSettingsDecryptState.encodedIndex++;
            }
            return new String(temp);
        }
    }

    /**
     * @param encodedString represents the original encoded char array.
     * @param length        represents the length of the encoded String
     * @param hasShift      whether the decoded characters are reversed.
     * @param offset        represents the int value indicating
     *                      where to start the string from.
     * @param shift         represents the int value added
     *                      to each character
     * @return decoded String.
     */
    private static String decodeShiftedString(final String encodedString, final int length, final boolean hasShift, final int offset, final int shift) {
        // A null input gives a null array, and the loop then throws NullPointerException unless
        // length is 0.
        final char[] encoded = encodedString != null ? encodedString.toCharArray() : (char[]) null;
        synchronized (DecodeState.sequenceA) {
            DecodeState.index = 0;
            char[] buffer = new char[length];
            // Each character is current + shift, stored as a char and then reduced by shiftKey
            // through a compound assignment. The result wraps modulo 65536 instead of failing on
            // underflow.
            while (DecodeState.index < length) {
                DecodeState.current = encoded[ DecodeState.index];
                buffer[ DecodeState.index] = (char) (DecodeState.current + shift);
                buffer[ DecodeState.index] -= shiftKey;
                DecodeState.index++;
            }
            // Rotates the buffer left by offset, so the first offset characters move to the end.
            // With length 5 and offset 2, "abcde" becomes "cdeab". An offset equal to length
            // leaves the buffer unchanged, and a larger one gives a negative copy length and
            // throws IndexOutOfBoundsException.
            if (offset > 0) {
                DecodeState.shiftAmount = offset;
                final char[] swap = new char[length];
                System.arraycopy(buffer, 0, swap, 0, length);
                System.arraycopy(swap, 0, buffer, length - DecodeState.shiftAmount, DecodeState.shiftAmount);
                System.arraycopy(swap, DecodeState.shiftAmount, buffer, 0, length - DecodeState.shiftAmount);
            }
            // Despite its name, this flag reverses the buffer instead of shifting it: "cdeab"
            // becomes "baedc". When the flag is false, the rotated buffer is returned as it
            // stands.
            if (hasShift) {
                final char[] swapHasShift = new char[length];
                DecodeState.index = 0;
                while (DecodeState.index < length) {
                    swapHasShift[ DecodeState.index] = buffer[length - DecodeState.index - 1];
                    DecodeState.index++;
                }
                return new String(swapHasShift);
            }
            return new String(buffer);
        }
    }
}
