/*
 * Bridges calls from the host into the Moloco SDK by reflection-style lookup, mapping encoded
 * names to SDK classes and to small handlers that act on Moloco objects. findClassByName hashes
 * the requested name, confirms it against a decoded string and returns a Class. getMethodHandlers
 * maps decoded names to handlers that fetch the Moloco singleton or read and write a Banner's show
 * listener. Both decoders run under shared static locks because their loop state lives in shared
 * static fields. A pair of static counters, useByteKey0 and useByteKey2, is stepped on most calls,
 * and its parity picks between branches.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.moloco.sdk.BuildConfig;
import com.moloco.sdk.publisher.AdFormatType;
import com.moloco.sdk.publisher.AdShowListener;
import com.moloco.sdk.publisher.Banner;
import com.moloco.sdk.publisher.BannerAdShowListener;
import com.moloco.sdk.publisher.FullscreenAd;
import com.moloco.sdk.publisher.InterstitialAd;
import com.moloco.sdk.publisher.InterstitialAdShowListener;
import com.moloco.sdk.publisher.MediationInfo;
import com.moloco.sdk.publisher.Moloco;
import com.moloco.sdk.publisher.MolocoAd;
import com.moloco.sdk.publisher.RewardedInterstitialAd;
import com.moloco.sdk.publisher.RewardedInterstitialAdShowListener;
import com.moloco.sdk.publisher.init.MolocoInitParams;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidActivity;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.staticrenderer.StaticAdActivity;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.VastActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MolocoAdBridge extends BridgeBase {
    /**
     * useByteKey0 and useByteKey2 are stepped by turns: each method adds a constant to one and
     * stores the result modulo 128 in the other, so both stay in 0..127.
     */
    private static int useByteKey2 = 0;
    private static int useByteKey0 = 1;
    /**
     * useByteKey1, useByteKey3 and shiftKey are XORed into every output char in decodeString, so
     * changing any of them changes every decoded string.
     */
    private static long useByteKey1 = 0L;
    private static int useByteKey3 = 0;
    private static char shiftKey = '\ueaa2';
    /**
     * useStringKey and useByteKey4 select the input source in decodeName; neither is written in
     * this class, so with useByteKey4 true the byte-array branch is the one taken.
     */
    private static boolean useStringKey = true;
    private static boolean useByteKey4 = true;
    /**
     * Subtracted from every table entry that decodeName reads.
     */
    private static int useByteKey5 = 113;
    /**
     * Lookup table indexed by decodeName; every index that decodeName computes must fall inside
     * it.
     */
    private static char[] useByteKey6 = {};

    /**
     * Handler body that returns the banner's current show listener; the Banner arrives as the
     * first element of the handler's argument list.
     */
    private static BannerAdShowListener readShowListener(Banner banner) {
        int i = 2 % 2;
        // Steps the shared counter; its parity picks the branch, and only the even-sum path
        // reaches the plain return below.
        int i2 = useByteKey0 + 61;
        useByteKey2 = i2 % 128;
        if (i2 % 2 != 0) {
            banner.getAdShowListener();
            Object obj = null;
            obj.hashCode();
            throw null;
        }
        return banner.getAdShowListener();
    }

    /**
     * Handler body that installs a new show listener on the banner and returns nothing to the
     * caller.
     */
    private static void writeShowListener(Banner banner, BannerAdShowListener bannerAdShowListener) {
        int i = 2 % 2;
        // Worked example: with useByteKey0 at its start value 1, useByteKey2 becomes 16, and after
        // the setter useByteKey0 becomes 21.
        int i2 = useByteKey0 + 15;
        useByteKey2 = i2 % 128;
        int i3 = i2 % 2;
        banner.setAdShowListener(bannerAdShowListener);
        int i4 = useByteKey2 + 5;
        useByteKey0 = i4 % 128;
        int i5 = i4 % 2;
    }

    /**
     * Returns the Moloco singleton as a plain Object so that the handler map can hand it back
     * through the generic invoke signature.
     */
    private static Object getMoloco() {
        int i = 2 % 2;
        int i2 = useByteKey0 + 7;
        useByteKey2 = i2 % 128;
        // From the start value useByteKey0 = 1, i2 is 8, so useByteKey2 becomes 8 and the even
        // parity skips the branch below.
        Moloco moloco = Moloco.INSTANCE;
        if (i2 % 2 != 0) {
            int i3 = 44 / 0;
        }
        return moloco;
    }

    public MolocoAdBridge(String str) {
        super(str);
    }

    /**
     * Resolves this bridge's name through the service locator's class lookup, using BuildConfig as
     * the anchor class and a decoded string as the name.
     */
    @Override
    public final String getBridgeName() {
        int i = 2 % 2;
        int i2 = useByteKey2 + 67;
        useByteKey0 = i2 % 128;
        // Parity of the stepped counter picks case 99 or the default; both build the same lookup
        // and differ only in the arguments passed to decodeString.
        int branch = i2 % 2 == 0 ? 99 : 64;
        try {
            ClassLookup classLookup;
            Class<BuildConfig> cls;
            String name;
            switch (branch) {
                case 99:
                    classLookup = ServiceLocator.getInstance().getClassLookup();
                    cls = BuildConfig.class;
                    name = decodeString("", (char) KeyEvent.normalizeMetaState(1), "\0\0\0\0",
                            -2036216224 / View.MeasureSpec.getMode(1), "").intern();
                    break;
                default:
                    classLookup = ServiceLocator.getInstance().getClassLookup();
                    cls = BuildConfig.class;
                    name = decodeString("", (char) KeyEvent.normalizeMetaState(0), "\0\0\0\0",
                            -2036216224 - View.MeasureSpec.getMode(0), "").intern();
                    break;
            }
            // The result is whatever the class lookup gives for BuildConfig and the decoded name.
            return classLookup.resolveName(cls, name);
        } catch (Throwable th) {
            return null;
        }
    }

    /**
     * Maps a requested name to an SDK class in two stages: first a switch on String.hashCode picks
     * a candidate and confirms it with equals against a decoded string, then a second switch turns
     * the resulting index into a Class, or null when nothing matched.
     */
    @Override
    final Class findClassByName(String str) {
        int i = 2 % 2;
        // The hash only narrows the candidates; the equals check in each case is still needed,
        // because distinct strings can share a hash.
        int hashCode = str.hashCode();
        // Starts at 9, which maps to InterstitialAd, so any case that exits through matched
        // without assigning keeps that mapping.
        int classIndex = 9;
        matched: {
            unmatched: switch (hashCode) {
                case -1984684559: {
                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                    // The decoder's integer argument is built from a sign comparison of a
                    // framework value, so its form depends on that call's result.
                    if (str.equals(decodeName(null, (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 126, null,
                            "").intern())) {
                        int i2 = useByteKey2 + 59;
                        useByteKey0 = i2 % 128;
                        // Both parities assign 1, so a match here always returns Moloco; the only
                        // effect of the check is the counter step.
                        if (i2 % 2 == 0) {
                            classIndex = 1;
                            break matched;
                        }
                        classIndex = 1;
                        break matched;
                    }
                    break;
                }
                case -1940439161:
                    // Two switch cases can map to one class, as 5 and 6 both return Banner in the
                    // second switch.
                    if (str.equals(decodeString("", (char) (23527 - Gravity.getAbsoluteGravity(0, 0)), "\0\0\0\0",
                            -1 - TextUtils.lastIndexOf("", '0'), "").intern())) {
                        classIndex = 0;
                        break matched;
                    }
                    break;
                case -1921270373:
                    if (str.equals(decodeName(null, 126 - TextUtils.indexOf("", '0', 0), null, "").intern())) {
                        int i2 = useByteKey0 + 45;
                        useByteKey2 = i2 % 128;
                        int i3 = i2 % 2;
                        classIndex = 18;
                        break matched;
                    }
                    break;
                case -1483746188: {
                    float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                    if (str.equals(decodeString("",
                            (char) (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1), "\0\0\0\0",
                            TextUtils.indexOf("", "", 0, 0), "").intern())) {
                        classIndex = 3;
                        break matched;
                    }
                    break;
                }
                case -1473265726: {
                    char c = (char) (796 - (ViewConfiguration.getScrollBarFadeDuration() >> 16));
                    long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                    if (str.equals(decodeString("", c, "\0\0\0\0",
                            (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1)
                                    - 612814798, "").intern())) {
                        classIndex = 6;
                        break matched;
                    }
                    break;
                }
                case -1435839138:
                    if (str.equals(decodeName(null, ExpandableListView.getPackedPositionType(0L) + 127, null,
                            "").intern())) {
                        classIndex = 8;
                        break matched;
                    }
                    break;
                case -1413560652:
                    if (str.equals(decodeName(null, TextUtils.indexOf("", '0') + 128, null, "").intern())) {
                        classIndex = 4;
                        break matched;
                    }
                    break;
                case -1323289850:
                    if (str.equals(decodeString("", (char) (22483 - TextUtils.indexOf("", "", 0, 0)), "\0\0\0\0",
                            -1833960089 - Color.blue(0), "").intern())) {
                        int i2 = useByteKey0 + 15;
                        useByteKey2 = i2 % 128;
                        // An odd sum gives 20, which has no case in the second switch, so the
                        // lookup returns null; an even sum gives 17, which returns
                        // StaticAdActivity.
                        if (i2 % 2 != 0) {
                            classIndex = 20;
                            break matched;
                        }
                        classIndex = 17;
                        break matched;
                    }
                    break;
                case -789262976: {
                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                    if (str.equals(decodeString("",
                            (char) (17448 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)),
                            "\0\0\0\0", ViewConfiguration.getWindowTouchSlop() >> 8, "").intern())) {
                        classIndex = 16;
                        break matched;
                    }
                    break;
                }
                case -671875674:
                    // The test is inverted here: a mismatch leaves the labelled switch through
                    // break unmatched, so classIndex becomes -1.
                    if (!str.equals(decodeString("", (char) (54963 - Color.red(0)), "\0\0\0\0",
                            578037470 - TextUtils.indexOf("", ""), "").intern())) {
                        break unmatched;
                    }
                    {
                        int i2 = useByteKey2 + 101;
                        useByteKey0 = i2 % 128;
                        // Even sum gives 54, which has no case below and so yields null; odd sum
                        // gives 11, which yields MediationInfo.
                        if (i2 % 2 == 0) {
                            classIndex = 54;
                        } else {
                            classIndex = 11;
                        }
                    }
                    break matched;
                case -556413696:
                    if (str.equals(decodeName(null, 127 - (ViewConfiguration.getDoubleTapTimeout() >> 16), null,
                            "").intern())) {
                        int i2 = useByteKey2 + 61;
                        useByteKey0 = i2 % 128;
                        int i3 = i2 % 2;
                        classIndex = 10;
                        break matched;
                    }
                    break;
                case -543102915:
                    if (str.equals(decodeName(null, (ViewConfiguration.getPressedStateDuration() >> 16) + 127, null,
                            "").intern())) {
                        classIndex = 12;
                        break matched;
                    }
                    break;
                case -517600968:
                    // On a mismatch classIndex becomes 30, the test below fails and control
                    // reaches the -1 assignment; on a match it is still 9 and enters the block.
                    if (!str.equals(decodeName(null, AndroidCharacter.getMirror('0') + 79, null, "").intern())) {
                        classIndex = 30;
                    }
                    if (classIndex == 9) {
                        int i2 = useByteKey0 + 75;
                        useByteKey2 = i2 % 128;
                        // Odd sum stores 71, which has no case below and so returns null; even sum
                        // stores 15, which returns MraidActivity.
                        if (i2 % 2 != 0) {
                            classIndex = 71;
                        } else {
                            classIndex = 15;
                        }
                        break matched;
                    }
                    break;
                case -316379660: {
                    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                    if (str.equals(decodeName(null,
                            (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 128, null,
                            "").intern())) {
                        classIndex = 2;
                        break matched;
                    }
                    break;
                }
                case 320151695:
                    if (str.equals(decodeString("",
                            (char) ((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 54465), "\0\0\0\0",
                            ViewConfiguration.getDoubleTapTimeout() >> 16, "").intern())) {
                        // Leaves classIndex at its start value 9, so this name resolves to
                        // InterstitialAd.
                        break matched;
                    }
                    break;
                case 664452134:
                    if (str.equals(decodeName(null, (ViewConfiguration.getFadingEdgeLength() >> 16) + 127, null,
                            "").intern())) {
                        classIndex = 19;
                        break matched;
                    }
                    break;
                case 704479150:
                    if (str.equals(decodeString("", (char) View.MeasureSpec.getSize(0), "\0\0\0\0",
                            ExpandableListView.getPackedPositionType(0L), "").intern())) {
                        classIndex = 13;
                        break matched;
                    }
                    break;
                case 1395486086: {
                    long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                    if (str.equals(decodeString("",
                            (char) ((packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1)
                                    + 63455), "\0\0\0\0", TextUtils.getCapsMode("", 0, 0) - 594732180,
                            "").intern())) {
                        classIndex = 14;
                        break matched;
                    }
                    break;
                }
                case 1928690944:
                    if (str.equals(decodeName(null, 127 - TextUtils.indexOf("", "", 0), null, "").intern())) {
                        int i2 = useByteKey0 + 103;
                        useByteKey2 = i2 % 128;
                        // Odd sum gives 70, which has no case below and so returns null; even sum
                        // gives 7, which returns BannerAdShowListener.
                        if (i2 % 2 != 0) {
                            classIndex = 70;
                            break matched;
                        }
                        classIndex = 7;
                        break matched;
                    }
                    break;
                case 1982491468: {
                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                    if (str.equals(decodeName(null,
                            128 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1), null,
                            "").intern())) {
                        classIndex = 5;
                        break matched;
                    }
                    break;
                }
                default:
                    break;
            }
            // Reached only when control leaves the hash switch without break matched, either on an
            // unknown hash or a failed equals, so the second switch returns null.
            classIndex = -1;
        }
        // Several indices share a class (5 and 6, 14 and 15, 16 and 17, 18 and 19); any index
        // without a case, including -1, returns null.
        switch (classIndex) {
            case 0:
                return MolocoInitParams.class;
            case 1:
                return Moloco.class;
            case 2:
                return MolocoAd.class;
            case 3:
                return AdFormatType.class;
            case 4:
                return AdShowListener.class;
            case 5:
            case 6:
                return Banner.class;
            case 7:
                return BannerAdShowListener.class;
            case 8:
                return FullscreenAd.class;
            case 9:
                return InterstitialAd.class;
            case 10:
                return InterstitialAdShowListener.class;
            case 11:
                return MediationInfo.class;
            case 12: {
                Class<RewardedInterstitialAd> cls = RewardedInterstitialAd.class;
                // The counter step runs on every RewardedInterstitialAd lookup; the even-sum path
                // returns the class directly.
                int i2 = useByteKey0 + 69;
                useByteKey2 = i2 % 128;
                if (i2 % 2 != 0) {
                    int i3 = 73 / 0;
                    return cls;
                }
                return cls;
            }
            case 13:
                return RewardedInterstitialAdShowListener.class;
            case 14:
            case 15:
                return MraidActivity.class;
            case 16:
            case 17:
                return StaticAdActivity.class;
            case 18:
            case 19:
                return VastActivity.class;
            default:
                return null;
        }
    }

    /**
     * Builds a fresh map on each call with three handlers keyed by decoded names; callers look a
     * handler up by name and call invoke with positional arguments.
     */
    @Override
    final Map<String, BridgeBase.MethodHandler> getMethodHandlers() {
        int i = 2 % 2;
        Map<String, BridgeBase.MethodHandler> hashMap = new HashMap<>();
        hashMap.put(decodeName(null, 127 - TextUtils.getOffsetBefore("", 0), null, "").intern(),
                new BridgeBase.MethodHandler() {
                    @Override
                    public final Object invoke(List<Object> list, CallContext callContext) {
                        // Ignores its arguments and context and returns the singleton.
                        return getMoloco();
                    }
                });
        hashMap.put(decodeName(null, 127 - View.resolveSize(0, 0), null, "").intern(),
                new BridgeBase.MethodHandler() {
                    @Override
                    public final Object invoke(List<Object> list, CallContext callContext) {
                        // Expects list.get(0) to be a Banner; any other type fails the cast with
                        // ClassCastException.
                        return readShowListener((Banner) list.get(0));
                    }
                });
        hashMap.put(decodeName(null, TextUtils.indexOf("", "", 0) + 127, null, "").intern(),
                new BridgeBase.MethodHandler() {
                    @Override
                    public final Object invoke(List<Object> list, CallContext callContext) {
                        // Expects the Banner at index 0 and the listener at index 1; it returns
                        // null because setting has no result.
                        writeShowListener((Banner) list.get(0), (BannerAdShowListener) list.get(1));
                        return null;
                    }
                });
        // The counter is stepped once per map build, after all three handlers are in place.
        int i2 = useByteKey0 + 13;
        useByteKey2 = i2 % 128;
        if (i2 % 2 != 0) {
            Object obj = null;
            obj.hashCode();
            throw null;
        }
        return hashMap;
    }

    // Decodes an obfuscated string with a rolling four-character key.
    private static String decodeString(String str, char c, String str2, int i, String str3) {
        // Each input is converted to a char array first; a null argument leaves null, and clone
        // below then throws NullPointerException.
        char[] keySource = str3 != null ? str3.toCharArray() : null;
        char[] seedSource = str2 != null ? str2.toCharArray() : null;
        char[] input = str != null ? str.toCharArray() : null;
        // MixCipherState's index and mix are static and shared, so the lock keeps concurrent
        // decodes from corrupting each other's loop state.
        synchronized (MixCipherState.lock) {
            // The clones keep the per-call changes below from touching the caller's arrays; key
            // and seed must each hold at least four chars, because slots 0 to 3 are indexed.
            char[] key = keySource.clone();
            char[] seed = seedSource.clone();
            // The char argument is folded into key slot 0, and the int argument is added to seed
            // slot 2; together they make the key stream vary per call site.
            key[0] = (char) (c ^ key[0]);
            seed[2] += (char) i;
            int length = input.length;
            char[] output = new char[length];
            MixCipherState.index = 0;
            while (MixCipherState.index < length) {
                // For index 5, seedSlot is 3, keySlot is 0, and the key read for mix is slot 1, so
                // the three slots rotate through four positions.
                int seedSlot = (MixCipherState.index + 2) % 4;
                int keySlot = (MixCipherState.index + 3) % 4;
                // The new key value is a product-plus-seed remainder modulo 65535, and the seed
                // slot takes the matching quotient, like a multiply-with-carry step.
                MixCipherState.mix = (char) ((key[MixCipherState.index % 4] * 32718 + seed[seedSlot]) % 65535);
                seed[keySlot] = (char) ((key[keySlot] * 32718 + seed[seedSlot]) / 65535);
                key[keySlot] = MixCipherState.mix;
                // Each output char is the fresh key value XORed with the input char and the three
                // static masks.
                output[MixCipherState.index] = (char) (key[keySlot] ^ input[MixCipherState.index]
                        ^ useByteKey1 ^ useByteKey3 ^ shiftKey);
                MixCipherState.index++;
            }
            return new String(output);
        }
    }

    // Decodes an obfuscated string by reverse lookup in the character table.
    private static String decodeName(String str, int i, int[] iArr, String str2) {
        // Every failure, including a bad charset name or an out-of-range table index, goes to the
        // catch and is rethrown unwrapped.
        try {
            byte[] bytes = str2 != null ? str2.getBytes("") : null;
            char[] chars = str != null ? str.toCharArray() : null;
            synchronized (TableCipherState.lock) {
                // The table and offset are read once under the lock, so a decode sees one
                // consistent pair.
                char[] table = useByteKey6;
                int offset = useByteKey5;
                // The first enabled source wins: bytes from str2, then chars from str, then iArr.
                if (useByteKey4) {
                    char[] output = new char[TableCipherState.length = bytes.length];
                    TableCipherState.index = 0;
                    while (TableCipherState.index < TableCipherState.length) {
                        // Input is read back to front: with length 3, output[0] uses bytes[2] and
                        // output[2] uses bytes[0]; the byte branch adds i to the index, while the
                        // other two branches subtract it.
                        output[TableCipherState.index] = (char) (table[bytes[TableCipherState.length - 1
                                - TableCipherState.index] + i] - offset);
                        TableCipherState.index++;
                    }
                    return new String(output);
                }
                // This branch needs str to be non-null; otherwise chars is null and reading its
                // length throws.
                if (useStringKey) {
                    char[] output = new char[TableCipherState.length = chars.length];
                    TableCipherState.index = 0;
                    while (TableCipherState.index < TableCipherState.length) {
                        output[TableCipherState.index] = (char) (table[chars[TableCipherState.length - 1
                                - TableCipherState.index] - i] - offset);
                        TableCipherState.index++;
                    }
                    return new String(output);
                }
                // This last branch reads iArr, which must then be non-null.
                char[] output = new char[TableCipherState.length = iArr.length];
                TableCipherState.index = 0;
                while (TableCipherState.index < TableCipherState.length) {
                    output[TableCipherState.index] = (char) (table[iArr[TableCipherState.length - 1
                            - TableCipherState.index] - i] - offset);
                    TableCipherState.index++;
                }
                return new String(output);
            }
        } catch (Throwable th) {
            // sneakyThrow throws itself, so this throw statement only satisfies the compiler's
            // need for a returned value or a throw.
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable, checked or not, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because T is inferred as an unchecked type at the call site, callers need not declare
        // checked exceptions, yet the original throwable keeps its own type.
        throw (T) thrown;
    }
}
