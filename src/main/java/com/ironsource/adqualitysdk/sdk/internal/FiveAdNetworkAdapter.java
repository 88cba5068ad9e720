/*
 * Adapts the Five ad SDK to the BridgeBase contract by reporting the SDK version, turning
 * class-name strings into SDK Class objects, and exposing a table of named handlers that read or
 * set ids, tags, listeners and the singleton on SDK objects. Every name it compares against or
 * registers is built at run time by decodeXor or decodeBlocks, which keep their working state in
 * shared statics guarded by the locks of AdSettingsDecryptState and BlockCipher. Handlers take
 * positional arguments from a List and cast them to SDK types, so callers must pass objects of the
 * expected types in the expected order. The static step counters are advanced by the version,
 * lookup, invoker and delegate methods without any lock.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.graphics.Color;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.five_corp.ad.AdActivity;
import com.five_corp.ad.CreativeType;
import com.five_corp.ad.FiveAd;
import com.five_corp.ad.FiveAdConfig;
import com.five_corp.ad.FiveAdCustomLayout;
import com.five_corp.ad.FiveAdFormat;
import com.five_corp.ad.FiveAdInterface;
import com.five_corp.ad.FiveAdInterstitial;
import com.five_corp.ad.FiveAdInterstitialEventListener;
import com.five_corp.ad.FiveAdListener;
import com.five_corp.ad.FiveAdLoadListener;
import com.five_corp.ad.FiveAdState;
import com.five_corp.ad.FiveAdVideoReward;
import com.five_corp.ad.FiveAdVideoRewardEventListener;
import com.five_corp.ad.FiveAdViewEventListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Final so the mapping of names to SDK classes and handlers cannot be altered by a subclass; all
 * per-call work lives in static helpers, and the only instance state is what BridgeBase keeps from
 * the constructor.
 */
public final class FiveAdNetworkAdapter extends BridgeBase {

    // Counters: stepCounter always stays even and stepIndex odd, so the branches that throw are never taken.
    private static int stepCounter = 0;
    private static int stepIndex = 1;
    /**
     * Mixed into each decoded character as index times this value, so character i gets a different
     * mask from character i+1 even with the same key.
     */
    private static long stringSeed = -7166554482910865787L;
    /**
     * Source table for decodeXor; a call reads the slice from offset to offset plus length minus
     * one, so every caller's offset and length must stay inside this array.
     */
    private static char[] stringKeys = {};
    /**
     * Round keys for decodeBlocks; the block loop reads entries 0 to 17, so the table needs at
     * least 18 entries.
     */
    private static int[] roundKeys = {};

    /**
     * The plugin version is handed straight to BridgeBase and is not stored or read here.
     */
    public FiveAdNetworkAdapter(final String pluginVersion) {
        super(pluginVersion);
    }

    /**
     * Reports the ad SDK's semantic version string exactly as FiveAd.getSdkSemanticVersion returns
     * it; the counter updates around the call do not change the result.
     */
    @Override
    public final String getSdkVersion() {
        stepIndex = (stepCounter + 25) % 128;
        String fiveAdSemanticVersion = FiveAd.getSdkSemanticVersion();
        stepIndex = (stepCounter + 91) % 128;
        return fiveAdSemanticVersion;
    }

    @Override
    final Class resolveClass(final String className) {
        // With stepIndex at its initial 1, next is 62, so stepCounter becomes 62 and next % 2 is
        // 0.
        int next = stepIndex + 61;
        stepCounter = next % 128;
        // The hash only narrows the search: several strings can share a hash code, so each case
        // below still confirms the match with equals before choosing a code.
        int hash = className.hashCode();
        if (next % 2 != 0) {
            int unreachable = 33 / 0;
        }
        // -1 means no match; it falls to the default of the second switch, so an unknown or
        // colliding name returns null instead of throwing.
        int code = -1;
        switch (hash) {
            case -1836618638: {
                long uptimeMillis = SystemClock.uptimeMillis();
                // The conditional is a signum, so a positive uptime gives an offset of 111; the
                // same idiom is used for the other long and float values fed into the decoders.
                int offset = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 110;
                char key = (char) (41825 - (ViewConfiguration.getKeyRepeatDelay() >> 16));
                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                if (className.equals(decodeXor(offset, key,
                        11 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)).intern())) {
                    code = 13;
                }
                break;
            }
            case -1782131271:
                if (className.equals(decodeXor(152 - TextUtils.getCapsMode("", 0, 0),
                        (char) (TextUtils.indexOf("", '0', 0) + 1),
                        (ViewConfiguration.getScrollBarSize() >> 8) + 30).intern())) {
                    stepCounter = (stepIndex + 81) % 128;
                    code = 16;
                }
                break;
            case -962125644: {
                int offset = 88 - (ViewConfiguration.getJumpTapTimeout() >> 16);
                char key = (char) (50540 - (ViewConfiguration.getMaximumFlingVelocity() >> 16));
                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                if (className.equals(decodeXor(offset, key,
                        23 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1)).intern())) {
                    code = 12;
                }
                break;
            }
            case -939888073:
                if (className.equals(decodeXor(5 - android.os.Process.getGidForName(""),
                        (char) TextUtils.getOffsetAfter("", 0), 11 - TextUtils.indexOf("", '0')).intern())) {
                    code = 2;
                }
                break;
            case -853874964:
                if (className.equals(decodeXor(35 - TextUtils.indexOf("", '0', 0),
                        (char) (ViewConfiguration.getScrollDefaultDelay() >> 16),
                        12 - (ViewConfiguration.getDoubleTapTimeout() >> 16)).intern())) {
                    next = stepIndex + 117;
                    stepCounter = next % 128;
                    // The chosen code depends on the parity of next: an odd value gives 4
                    // (FiveAdCustomLayout) and an even value gives 5 (FiveAdFormat).
                    code = next % 2 != 0 ? 4 : 5;
                }
                break;
            case -735613671:
                if (className.equals(decodeBlocks(new int[]{}, 27 - Color.argb(0, 0, 0, 0)).intern())) {
                    stepCounter = (stepIndex + 29) % 128;
                    code = 14;
                }
                break;
            case -624329424: {
                long uptimeMillis = SystemClock.uptimeMillis();
                if (className.equals(decodeXor((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 17,
                        (char) (Color.rgb(0, 0, 0) + 16837658),
                        (ViewConfiguration.getEdgeSlop() >> 16) + 18).intern())) {
                    code = 3;
                }
                break;
            }
            case -295916403:
                if (className.equals(decodeXor(169 - AndroidCharacter.getMirror('0'),
                        (char) View.MeasureSpec.makeMeasureSpec(0, 0),
                        31 - TextUtils.getCapsMode("", 0, 0)).intern())) {
                    code = 15;
                }
                break;
            case -189625759:
                if (className.equals(decodeBlocks(new int[]{},
                        View.MeasureSpec.makeMeasureSpec(0, 0) + 18).intern())) {
                    stepIndex = (stepCounter + 113) % 128;
                    code = 7;
                }
                break;
            case -6611420:
                if (className.equals(decodeXor(48 - (ViewConfiguration.getScrollBarSize() >> 8),
                        (char) (-16727638 - Color.rgb(0, 0, 0)),
                        TextUtils.indexOf("", '0', 0) + 16).intern())) {
                    stepCounter = (stepIndex + 93) % 128;
                    code = 6;
                }
                break;
            case 636996201: {
                int offset = 63 - View.resolveSize(0, 0);
                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                if (className.equals(decodeXor(offset,
                        (char) (310 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1)),
                        13 - android.os.Process.getGidForName("")).intern())) {
                    code = 8;
                }
                break;
            }
            case 890103511:
                if (className.equals(decodeBlocks(new int[]{},
                        35 - (ViewConfiguration.getTapTimeout() >> 16)).intern())) {
                    code = 4;
                }
                break;
            case 1252059573:
                if (className.equals(decodeBlocks(new int[]{},
                        (android.os.Process.getThreadPriority(0) + 20 >> 6) + 17).intern())) {
                    code = 9;
                }
                break;
            case 1508614908:
                if (className.equals(decodeXor(77 - TextUtils.getOffsetBefore("", 0),
                        (char) (TextUtils.lastIndexOf("", '0') + 6691),
                        11 - (ViewConfiguration.getTapTimeout() >> 16)).intern())) {
                    next = stepCounter + 35;
                    stepIndex = next % 128;
                    // An even next gives 41, which has no case in the second switch and so returns
                    // null; an odd next gives 10, which maps to FiveAdState.
                    code = next % 2 == 0 ? 41 : 10;
                }
                break;
            case 1835584239:
                if (className.equals(decodeBlocks(new int[]{},
                        17 - TextUtils.indexOf("", '0', 0, 0)).intern())) {
                    code = 11;
                }
                break;
            case 1942443945:
                if (className.equals(decodeBlocks(new int[]{},
                        (ViewConfiguration.getDoubleTapTimeout() >> 16) + 12).intern())) {
                    next = stepIndex + 97;
                    stepCounter = next % 128;
                    code = next % 2 != 0 ? 0 : 1;
                }
                break;
            case 2104624789:
                if (className.equals(decodeXor(ExpandableListView.getPackedPositionChild(0L) + 1,
                        (char) (4792 - TextUtils.getOffsetAfter("", 0)),
                        6 - View.resolveSizeAndState(0, 0, 0)).intern())) {
                    code = 0;
                }
                break;
            default:
                break;
        }
        // Maps the code to a class; codes 3 and 4 both give FiveAdCustomLayout and codes 13 and 14
        // both give AdActivity, so two different names can resolve to the same class.
        switch (code) {
            case 0:
                return FiveAd.class;
            case 1:
                return CreativeType.class;
            case 2:
                return FiveAdConfig.class;
            case 3:
            case 4:
                return FiveAdCustomLayout.class;
            case 5:
                return FiveAdFormat.class;
            case 6: {
                next = stepCounter + 41;
                stepIndex = next % 128;
                if (next % 2 != 0) {
                    return FiveAdInterface.class;
                }
                throw null;
            }
            case 7:
                return FiveAdInterstitial.class;
            case 8:
                return FiveAdListener.class;
            case 9:
                return FiveAdVideoReward.class;
            case 10:
                return FiveAdState.class;
            case 11:
                return FiveAdLoadListener.class;
            case 12:
                return FiveAdViewEventListener.class;
            case 13:
            case 14:
                return AdActivity.class;
            case 15:
                return FiveAdInterstitialEventListener.class;
            case 16:
                return FiveAdVideoRewardEventListener.class;
            // Any code not listed, including -1 and 41, returns null, so callers must treat null
            // as unresolved.
            default:
                return null;
        }
    }

    /**
     * Builds a new HashMap on every call, so callers receive their own table and changes to it
     * never reach later calls; each key is a decoded, interned name and each value a MethodHandler
     * that casts its arguments and delegates to one static helper below.
     */
    @Override
    final Map<String, MethodHandler> getInvokers() {
        // A new map per call means the decoders run again each time this method is invoked.
        Map<String, MethodHandler> invokers = new HashMap<>();
        invokers.put(decodeXor(ExpandableListView.getPackedPositionGroup(0L) + 182,
                (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16), View.resolveSize(0, 0) + 20).intern(),
                new MethodHandler() {
            @Override
            public final Object invoke(final List<Object> args, final CallContext callContext) {
                // args.get(0) must be a FiveAdConfig; a list that is empty or holds another type
                // fails with IndexOutOfBoundsException or ClassCastException before the SDK is
                // touched.
                return getAppId((FiveAdConfig) args.get(0));
            }
        });
        invokers.put(decodeBlocks(new int[]{},
                (ViewConfiguration.getDoubleTapTimeout() >> 16) + 24).intern(), new MethodHandler() {
            @Override
            public final Object invoke(final List<Object> args, final CallContext callContext) {
                return getSlotId((FiveAdInterface) args.get(0));
            }
        });
        invokers.put(decodeBlocks(new int[]{}, View.resolveSize(0, 0) + 21).intern(), new MethodHandler() {
            @Override
            public final Object invoke(final List<Object> args, final CallContext callContext) {
                return getFiveAdTag((FiveAdInterface) args.get(0));
            }
        });
        invokers.put(decodeBlocks(new int[]{},
                30 - (ViewConfiguration.getMaximumFlingVelocity() >> 16)).intern(), new MethodHandler() {
            @Override
            public final Object invoke(final List<Object> args, final CallContext callContext) {
                return getCreativeType((FiveAdInterface) args.get(0));
            }
        });
        // Read once here and used as a signum; a positive value adds 1 to the decode offset,
        // giving 202.
        long elapsedRealtime = SystemClock.elapsedRealtime();
        invokers.put(decodeXor((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 201,
                (char) (View.getDefaultSize(0, 0) + 41949), 28 - MotionEvent.axisFromString("")).intern(),
                new MethodHandler() {
            @Override
            public final Object invoke(final List<Object> args, final CallContext callContext) {
                return getAdParameter((FiveAdInterface) args.get(0));
            }
        });
        invokers.put(decodeBlocks(new int[]{},
                26 - (android.os.Process.myPid() >> 22)).intern(), new MethodHandler() {
            @Override
            public final Object invoke(final List<Object> args, final CallContext callContext) {
                return getListener((FiveAdInterface) args.get(0));
            }
        });
        float maxVolume = AudioTrack.getMaxVolume();
        invokers.put(decodeBlocks(new int[]{},
                (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 25).intern(), new MethodHandler() {
            @Override
            public final Object invoke(final List<Object> args, final CallContext callContext) {
                // Setter handlers take the target at index 0 and the listener at index 1, and
                // always return null because the delegate has no result.
                setListener((FiveAdInterface) args.get(0), (FiveAdListener) args.get(1));
                return null;
            }
        });
        // KeyEvent.getMaxKeyCode is shifted right by 16, so for any maximum key code below 65536
        // the offset stays at 231.
        int singletonKeyOffset = (KeyEvent.getMaxKeyCode() >> 16) + 231;
        float length = PointF.length(0.0F, 0.0F);
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        invokers.put(decodeXor(singletonKeyOffset, (char) (length > 0.0F ? 1 : length == 0.0F ? 0 : -1),
                (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 17).intern(),
                new MethodHandler() {
            @Override
            public final Object invoke(final List<Object> args, final CallContext callContext) {
                // Ignores both args and callContext and returns the process-wide FiveAd singleton.
                return getSingleton();
            }
        });
        invokers.put(decodeXor((ViewConfiguration.getScrollBarFadeDuration() >> 16) + 249,
                (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16), Color.rgb(0, 0, 0) + 16777251).intern(),
                new MethodHandler() {
            @Override
            public final Object invoke(final List<Object> args, final CallContext callContext) {
                return getAdvertiserName((FiveAdCustomLayout) args.get(0));
            }
        });
        invokers.put(decodeXor(284 - (ViewConfiguration.getLongPressTimeout() >> 16),
                (char) (57982 - AndroidCharacter.getMirror('0')), 15 - (ViewConfiguration.getTouchSlop() >> 8)).intern(),
                new MethodHandler() {
            @Override
            public final Object invoke(final List<Object> args, final CallContext callContext) {
                setLoadListener((FiveAdInterface) args.get(0), (FiveAdLoadListener) args.get(1));
                return null;
            }
        });
        invokers.put(decodeXor(299 - (android.os.Process.getThreadPriority(0) + 20 >> 6),
                (char) (-1 - TextUtils.indexOf("", '0', 0)), (ViewConfiguration.getLongPressTimeout() >> 16) + 20)
                .intern(), new MethodHandler() {
            @Override
            public final Object invoke(final List<Object> args, final CallContext callContext) {
                setViewEventListener((FiveAdInterface) args.get(0), (FiveAdViewEventListener) args.get(1));
                return null;
            }
        });
        // The table is complete here; nothing else adds entries, so a name missing from this map
        // has no handler.
        stepCounter = (stepIndex + 35) % 128;
        return invokers;
    }

    /**
     * Reads the public appId field straight from the config object, so a null config throws
     * NullPointerException.
     */
    private static String getAppId(final FiveAdConfig fiveAdConfig) {
        int next = stepIndex + 91;
        stepCounter = next % 128;
        String ans = fiveAdConfig.appId;
        if (next % 2 != 0) {
            throw null;
        }
        stepCounter = (stepIndex + 57) % 128;
        return ans;
    }

    /**
     * Returns the slot id reported by the ad object; only the call made after the parity check
     * supplies the result.
     */
    private static String getSlotId(final FiveAdInterface fiveAdInterface) {
        int next = stepIndex + 11;
        stepCounter = next % 128;
        if (next % 2 != 0) {
            fiveAdInterface.getSlotId();
            throw null;
        }
        String slotId = fiveAdInterface.getSlotId();
        next = stepCounter + 51;
        stepIndex = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return slotId;
    }

    /**
     * Returns the ad object's tag string unchanged from getFiveAdTag.
     */
    private static String getFiveAdTag(final FiveAdInterface fiveAdInterface) {
        int next = stepIndex + 83;
        stepCounter = next % 128;
        if (next % 2 != 0) {
            fiveAdInterface.getFiveAdTag();
            throw null;
        }
        String fiveAdTag = fiveAdInterface.getFiveAdTag();
        stepIndex = (stepCounter + 55) % 128;
        return fiveAdTag;
    }

    /**
     * Returns the creative type enum reported by the ad object.
     */
    private static CreativeType getCreativeType(final FiveAdInterface fiveAdInterface) {
        stepIndex = (stepCounter + 105) % 128;
        CreativeType creativeType = fiveAdInterface.getCreativeType();
        int next = stepIndex + 97;
        stepCounter = next % 128;
        if (next % 2 != 0) {
            int unreachable = 1 / 0;
        }
        return creativeType;
    }

    /**
     * Returns the ad parameter string reported by the ad object.
     */
    private static String getAdParameter(final FiveAdInterface fiveAdInterface) {
        stepCounter = (stepIndex + 71) % 128;
        String adParameter = fiveAdInterface.getAdParameter();
        int next = stepIndex + 97;
        stepCounter = next % 128;
        if (next % 2 != 0) {
            int unreachable = 16 / 0;
        }
        return adParameter;
    }

    /**
     * Returns whichever FiveAdListener is currently set on the ad object, which may be null if
     * none was set.
     */
    private static FiveAdListener getListener(final FiveAdInterface fiveAdInterface) {
        int next = stepCounter + 77;
        stepIndex = next % 128;
        FiveAdListener listener = fiveAdInterface.getListener();
        if (next % 2 == 0) {
            int unreachable = 45 / 0;
        }
        next = stepIndex + 33;
        stepCounter = next % 128;
        if (next % 2 != 0) {
            int unreachable = 39 / 0;
        }
        return listener;
    }

    /**
     * Replaces the ad object's listener with the given one, passing null through unchanged.
     */
    private static void setListener(final FiveAdInterface fiveAdInterface, final FiveAdListener fiveAdListener) {
        stepCounter = (stepIndex + 79) % 128;
        fiveAdInterface.setListener(fiveAdListener);
        stepIndex = (stepCounter + 7) % 128;
    }

    /**
     * Fetches the SDK's singleton without any argument checks.
     */
    private static FiveAd getSingleton() {
        stepCounter = (stepIndex + 117) % 128;
        FiveAd singleton = FiveAd.getSingleton();
        stepIndex = (stepCounter + 93) % 128;
        return singleton;
    }

    /**
     * Reads the advertiser name from a custom-layout ad; an even next returns it directly.
     */
    private static String getAdvertiserName(final FiveAdCustomLayout fiveAdCustomLayout) {
        int next = stepIndex + 123;
        stepCounter = next % 128;
        if (next % 2 == 0) {
            return fiveAdCustomLayout.getAdvertiserName();
        }
        fiveAdCustomLayout.getAdvertiserName();
        throw null;
    }

    /**
     * Installs the view event listener before any parity check, so the SDK call has already taken
     * effect even on the branch that throws.
     */
    private static void setViewEventListener(final FiveAdInterface fiveAdInterface, final FiveAdViewEventListener fiveAdViewEventListener) {
        int next = stepCounter + 99;
        stepIndex = next % 128;
        fiveAdInterface.setViewEventListener(fiveAdViewEventListener);
        if (next % 2 == 0) {
            throw null;
        }
        next = stepCounter + 89;
        stepIndex = next % 128;
        if (next % 2 == 0) {
            int unreachable = 65 / 0;
        }
    }

    /**
     * Installs the load listener; both counter updates write stepIndex, so only the second value
     * remains.
     */
    private static void setLoadListener(final FiveAdInterface fiveAdInterface, final FiveAdLoadListener fiveAdLoadListener) {
        stepIndex = (stepCounter + 65) % 128;
        fiveAdInterface.setLoadListener(fiveAdLoadListener);
        stepIndex = (stepCounter + 31) % 128;
    }

    // Decodes a string by XOR-masking a slice of stringKeys with the seed and the given key.
    private static String decodeXor(int offset, char key, int length) {
        // The character index is a shared static in AdSettingsDecryptState, so the lock keeps two
        // threads from advancing the same counter and writing into each other's buffers.
        String str;
        synchronized (AdSettingsDecryptState.lock) {
            // The output has exactly length characters, and length must be zero or more or the
            // array allocation throws NegativeArraySizeException.
            char[] charArray = new char[length];
            AdSettingsDecryptState.index = 0;
            while (AdSettingsDecryptState.index < length) {
                // Each character is table entry (index + offset) XOR index * stringSeed XOR key,
                // and the int cast keeps only the low 16 bits; for index 0 the seed term is 0, so
                // the first character is the table entry XOR key.
                charArray[AdSettingsDecryptState.index] = (char) (int) (stringKeys[AdSettingsDecryptState.index + offset]
                        ^ AdSettingsDecryptState.index * stringSeed ^ key);
                AdSettingsDecryptState.index++;
            }
            str = new String(charArray);
        }
        return str;
    }

    // Decodes 64-bit blocks with a 16-round Feistel cipher keyed by roundKeys.
    private static String decodeBlocks(int[] data, int length) {
        String str;
        // Like decodeXor, the block index and the left and right halves are shared statics on
        // BlockCipher, so the whole decode runs under its lock.
        synchronized (BlockCipher.lock) {
            char[] block = new char[4];
            // Each int holds two 16-bit characters, so 2 ints give 4 chars; data must have an even
            // length because each step reads data[index] and data[index + 1].
            char[] chars = new char[data.length << 1];
            // expandKeys receives a clone, so whatever it does to its argument does not reach the
            // static roundKeys table.
            int[] keyRounds = roundKeys.clone();
            BlockCipher.index = 0;
            while (BlockCipher.index < data.length) {
                // Splits the two ints of the current block into four chars, high half first; for
                // example 0x00410042 gives block[0] = 0x0041 and block[1] = 0x0042.
                block[0] = (char) (data[BlockCipher.index] >> 16);
                block[1] = (char) data[BlockCipher.index];
                block[2] = (char) (data[BlockCipher.index + 1] >> 16);
                block[3] = (char) data[BlockCipher.index + 1];
                // Rebuilds the 32-bit halves from the chars, so left and right equal the two
                // source ints bit for bit.
                BlockCipher.left = (block[0] << 16) + block[1];
                BlockCipher.right = (block[2] << 16) + block[3];
                BlockCipher.expandKeys(keyRounds);
                for (int round = 0; round < 16; round++) {
                    // One Feistel round: left is first XORed with the round key, the transformed
                    // left is XORed into right, and then the halves swap.
                    BlockCipher.right = BlockCipher.transform(BlockCipher.left ^= keyRounds[round]) ^ BlockCipher.right;
                    int swap = BlockCipher.left;
                    BlockCipher.left = BlockCipher.right;
                    BlockCipher.right = swap;
                }
                // Undoes the last swap of the loop and then whitens the halves with keys 16 and
                // 17, so keyRounds needs at least 18 entries.
                int swap = BlockCipher.left;
                BlockCipher.left = BlockCipher.right;
                BlockCipher.right = swap;
                // swap still holds the pre-swap left value, so this line sets right to that value
                // XOR keyRounds[16], overwriting the assignment just above.
                BlockCipher.right = swap ^ keyRounds[16];
                BlockCipher.left ^= keyRounds[17];
                block[0] = (char) (BlockCipher.left >>> 16);
                block[1] = (char) BlockCipher.left;
                block[2] = (char) (BlockCipher.right >>> 16);
                block[3] = (char) BlockCipher.right;
                // expandKeys runs before and after each block, so the copied key table is worked
                // on twice per block and its state carries into the next block.
                BlockCipher.expandKeys(keyRounds);
                // Block index i writes chars 2i to 2i + 3; since i advances by 2, blocks fill
                // consecutive four-char runs, so index 0 fills chars 0 to 3 and index 2 fills
                // chars 4 to 7.
                chars[BlockCipher.index << 1] = block[0];
                chars[(BlockCipher.index << 1) + 1] = block[1];
                chars[(BlockCipher.index << 1) + 2] = block[2];
                chars[(BlockCipher.index << 1) + 3] = block[3];
                BlockCipher.index += 2;
            }
            // Only the first length characters become the string, so length may trim trailing
            // characters of the last block but must not exceed the number of characters decoded.
            str = new String(chars, 0, length);
        }
        return str;
    }
}
