/*
 * Gives a bridge base access to a fixed set of ad SDK classes and to a few values read from SDK
 * objects, all looked up by string key. resolveClass turns a key into a Class by first switching
 * on the key's hash code and then confirming with an equals test against a decoded string.
 * createHandlerMap builds handlers that each pass their first argument through a package-level
 * access method and then a private getter, which calls the SDK. Most methods also advance two
 * shared static counters. The two decoders keep their loop state in static holders and lock on
 * them.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.qq.e.ads.ADActivity;
import com.qq.e.ads.DialogActivity;
import com.qq.e.ads.LandscapeADActivity;
import com.qq.e.ads.LiteAbstractAD;
import com.qq.e.ads.PortraitADActivity;
import com.qq.e.ads.RewardvideoLandscapeADActivity;
import com.qq.e.ads.RewardvideoPortraitADActivity;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.adevent.ADListener;
import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.IGDTAdManager;
import com.qq.e.comm.managers.status.APPStatus;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.pi.ACTD;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every lookup key resolveClass and createHandlerMap compare against is produced at call time by
 * xorDecode or tableDecode, so both decoders run on every lookup and on every map build.
 */
public final class GdtApiBridge extends com.ironsource.adqualitysdk.sdk.internal.BridgeBase {
    /**
     * One of two plain static counters shared by all calls. Each update stores the other counter
     * plus a positive constant, taken modulo 128. Both start at 0 or 1 and the largest sum is 127
     * + 121, which cannot overflow, so the value stays in 0..127.
     */
    private static int branchCounter = 0;
    /**
     * Partner of branchCounter. Most methods read one counter, add a constant and store the result
     * modulo 128 into the other.
     */
    private static int branchToggle = 1;
    /**
     * Key for xorDecode. Each position past the fourth mixes in a multiple of it, and the cast to
     * char keeps only the low 16 bits.
     */
    private static long xorKey = -3082129335156641562L;
    /**
     * Read by tableDecode only when useByteInput is false. It then selects decoding from the char
     * input instead of the int array.
     */
    private static boolean useCharInput = true;
    /**
     * Checked first in tableDecode. While true, the byte input is decoded and the char and int
     * inputs are ignored.
     */
    private static boolean useByteInput = true;
    /**
     * Subtracted from every table entry that tableDecode reads, giving each output char.
     */
    private static int tableShift = 294;
    /**
     * Lookup table for tableDecode. Each input value, shifted by the call's offset, indexes into
     * it.
     */
    private static char[] decodeTable = {};

    /**
     * Returns the SDK's ad manager through getAdManager and advances both counters around the
     * call.
     */
    static IGDTAdManager accessAdManager() {
        int i = 2 % 2;
        // Worked example with the initial branchToggle of 1: i1 = 66, so branchCounter becomes 66.
        // Then 66 + 121 = 187, so branchToggle becomes 59.
        int i1 = branchToggle + 65;
        branchCounter = i1 % 128;
        int i2 = i1 % 2;
        IGDTAdManager manager = getAdManager();
        int i3 = branchCounter + 121;
        branchToggle = i3 % 128;
        int i4 = i3 % 2;
        return manager;
    }

    /**
     * Returns the ext map of an interstitial ad through getExt. Used by one handler in
     * createHandlerMap.
     */
    static Map accessExt(UnifiedInterstitialAD ad) {
        int i = 2 % 2;
        int i1 = branchToggle + 117;
        branchCounter = i1 % 128;
        int i2 = i1 % 2;
        // The map is fetched before the counter update and parity test that decide whether it is
        // returned.
        Map map = getExt(ad);
        int i3 = branchCounter + 83;
        branchToggle = i3 % 128;
        switch (i3 % 2 == 0 ? 17 : 65) {
            case 65:
                return map;
            default:
                try {
                    ((GdtApiBridge) null).superHashCode();
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    /**
     * Returns the extra-info map of a LiteAbstractAD through getExtraInfo, with a counter step
     * before and after.
     */
    static Map accessExtraInfo(LiteAbstractAD ad) {
        int i = 2 % 2;
        int i1 = branchToggle + 83;
        branchCounter = i1 % 128;
        int i2 = i1 % 2;
        Map<String, Object> map = getExtraInfo(ad);
        int i3 = branchCounter + 27;
        branchToggle = i3 % 128;
        int i4 = i3 % 2;
        return map;
    }

    /**
     * Returns the exts map of a reward video ad through getExts. Its declared type is String to
     * String, unlike the raw Map returned for interstitials.
     */
    static Map accessExts(RewardVideoAD ad) {
        int i = 2 % 2;
        int i1 = branchToggle + 81;
        branchCounter = i1 % 128;
        int i2 = i1 % 2;
        Map<String, String> map = getExts(ad);
        int i3 = branchCounter + 51;
        branchToggle = i3 % 128;
        int i4 = i3 % 2;
        return map;
    }

    /**
     * Returns the reward ad type int through getRewardAdType. This method reads branchCounter
     * first and writes branchToggle, the reverse of the accessors around it.
     */
    static int accessRewardAdType(RewardVideoAD ad) {
        int i = 2 % 2;
        int i1 = branchCounter + 63;
        branchToggle = i1 % 128;
        int i2 = i1 % 2 == 0 ? 0 : 1;
        // The SDK call runs before the parity switch, so its side effects happen on either branch.
        int i3 = getRewardAdType(ad);
        switch (i2) {
            case 1:
                break;
            default:
                try {
                    int i4 = 34 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        // The second counter step runs only after the switch breaks, that is after the value is
        // already in hand.
        int i4 = branchToggle + 105;
        branchCounter = i4 % 128;
        int i5 = i4 % 2;
        return i3;
    }

    /**
     * Returns the application id string from an APPStatus through getAppId, then takes two counter
     * steps, each tested by parity.
     */
    static String accessAppId(APPStatus status) {
        int i = 2 % 2;
        int i1 = branchToggle + 3;
        branchCounter = i1 % 128;
        int i2 = i1 % 2 != 0 ? 29 : 19;
        // i3 stays 0. It is the fallback case value for the second switch when i4 is even.
        int i3 = 0;
        String s = getAppId(status);
        switch (i2) {
            case 19:
                break;
            default:
                try {
                    int i4 = 77 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        // Worked example: if branchCounter is 4, i4 = 115 and the odd test selects case 1, which
        // reaches the default branch and returns s.
        int i4 = branchCounter + 111;
        branchToggle = i4 % 128;
        switch (i4 % 2 != 0 ? 1 : i3) {
            case 0:
                try {
                    ((GdtApiBridge) null).superHashCode();
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                return s;
        }
    }

    /**
     * The key string is passed unchanged to BridgeBase. This class adds no instance state of its
     * own.
     */
    public GdtApiBridge(String str) {
        super(str);
    }

    /**
     * Reports the integration SDK version string from SDKStatus. The counter writes here both land
     * in branchToggle.
     */
    @Override
    public final String getSdkVersion() {
        int i = 2 % 2;
        int i1 = branchCounter + 73;
        branchToggle = i1 % 128;
        int i2 = i1 % 2;
        String integrationSDKVersion = SDKStatus.getIntegrationSDKVersion();
        int i3 = branchCounter + 65;
        branchToggle = i3 % 128;
        int i4 = i3 % 2;
        return integrationSDKVersion;
    }

    /**
     * Returns the SDK Class for a lookup key, or null when the key matches no entry. A null key
     * throws on str.hashCode().
     */
    @Override
    final Class resolveClass(String str) {
        int i = 2;
        int i1 = 2 % 2;
        int i2 = branchToggle + 17;
        branchCounter = i2 % 128;
        int i3 = i2 % 2;
        // The hash only picks a candidate case. The equals test inside each case is what confirms
        // a match, so two keys that share a hash code cannot both resolve.
        int hashCode = str.hashCode();
        // i4, i5 and i6 serve only as fallback case selectors in the ternaries below (3, 1 and 0).
        int i4 = 3;
        int i5 = 1;
        int i6 = 0;
        // Maps the decoded class key to an index into the class table below; -1 when unknown.
        l1: {
            // Each case assigns the table index and leaves the labelled block with break l1. A
            // failed equals test instead breaks out of the switch and falls to i = -1.
            switch (hashCode) {
                case -1950656211:
                    {
                        // The argument to xorDecode below comes from the sign of this timeout. 1
                        // minus the sign gives 0 for a positive timeout, 1 for zero and 2 for a
                        // negative one.
                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                        if (str.equals(xorDecode("",
                                1 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1)).intern())) {
                            int i7 = branchToggle + 5;
                            branchCounter = i7 % 128;
                            int i8 = i7 % 2;
                            i = 5;
                            break l1;
                        }
                        break;
                    }
                case -1537668511:
                    if (str.equals(tableDecode(null, (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 127, null,
                            "")
                            .intern())) {
                        i = 13;
                        break l1;
                    }
                    break;
                case -1192770783:
                    if (str.equals(xorDecode("",
                            (byte) KeyEvent.getModifierMetaStateMask() + 1).intern())) {
                        i = 9;
                        break l1;
                    }
                    break;
                case -1125491209:
                    if (str.equals(xorDecode("",
                            ExpandableListView.getPackedPositionGroup(0L)).intern())) {
                        i = 25;
                        break l1;
                    }
                    break;
                case -1040623465:
                    if (str.equals(xorDecode("",
                            ViewConfiguration.getDoubleTapTimeout() >> 16).intern())) {
                        i = 3;
                        break l1;
                    }
                    break;
                case -839956733:
                    if (str.equals(xorDecode("",
                            -1 - TextUtils.lastIndexOf("", '0', 0, 0)).intern())) {
                        i = 18;
                        break l1;
                    }
                    break;
                case -570955421:
                    if (str.equals(tableDecode(null, 127 - Gravity.getAbsoluteGravity(0, 0), null,
                            "")
                            .intern())) {
                        i = 16;
                        break l1;
                    }
                    break;
                case -427681737:
                    if (str.equals(xorDecode("",
                            TextUtils.indexOf("", "", 0)).intern())) {
                        i = 20;
                        break l1;
                    }
                    break;
                case -358530385:
                    if (str.equals(xorDecode("",
                            ExpandableListView.getPackedPositionChild(0L) + 1).intern())) {
                        i = 17;
                        break l1;
                    }
                    break;
                case -311779863:
                    // Color.rgb(0, 0, 0) returns opaque black, 0xFF000000, which is -16777216 as
                    // an int. Adding 16777216 therefore passes 0.
                    if (str.equals(xorDecode("",
                            Color.rgb(0, 0, 0) + 16777216).intern())) {
                        i = 10;
                        break l1;
                    }
                    break;
                case -301299368:
                    // A match maps to 0 and selects index 22. A mismatch maps to i5, which is 1,
                    // and falls through to the -1 path.
                    switch (str.equals(tableDecode(null, 127 - KeyEvent.normalizeMetaState(0), null,
                            "")
                            .intern()) ? 0 : i5) {
                        case 0:
                            i = 22;
                            break l1;
                        default:
                            break;
                    }
                    break;
                case -287046183:
                    // The ternary is inverted relative to its neighbours: a match yields 29, which
                    // reaches the default arm and sets index 11. A mismatch yields i4, which is 3,
                    // and breaks.
                    switch (str.equals(xorDecode("",
                            KeyEvent.normalizeMetaState(0)).intern()) ? 29 : i4) {
                        case 3:
                            break;
                        default:
                            i = 11;
                            break l1;
                    }
                    break;
                case -207731435:
                    // Because of the negation, a match yields i5 (1) and sets index 8, and a
                    // mismatch yields 0.
                    switch (!str.equals(xorDecode("",
                            TextUtils.getCapsMode("", 0, 0)).intern()) ? 0 : i5) {
                        case 1:
                            i = 8;
                            break l1;
                        default:
                            break;
                    }
                    break;
                case 2003474:
                    if (str.equals(xorDecode("",
                            ExpandableListView.getPackedPositionType(0L)).intern())) {
                        i = 23;
                        break l1;
                    }
                    break;
                case 167349330:
                    // A match yields i6, which is 0, selecting index 1. Indices 1 and 2 both
                    // resolve to ADActivity below.
                    switch (!str.equals(xorDecode("",
                            View.MeasureSpec.makeMeasureSpec(0, 0)).intern()) ? 1 : i6) {
                        case 0:
                            i = 1;
                            break l1;
                        default:
                            break;
                    }
                    break;
                case 555831221:
                    {
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        switch (!str.equals(tableDecode(null, (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 126,
                                null,
                                "")
                                .intern()) ? 0 : i5) {
                            case 0:
                                break;
                            default:
                                {
                                    int i7 = branchToggle + 41;
                                    branchCounter = i7 % 128;
                                    int i8 = i7 % 2;
                                    i = 19;
                                    break l1;
                                }
                        }
                        break;
                    }
                case 796884557:
                    if (str.equals(xorDecode("",
                            -1 - TextUtils.lastIndexOf("", '0', 0, 0)).intern())) {
                        i = 7;
                        break l1;
                    }
                    break;
                case 814717722:
                    // This case assigns nothing. On a match, i keeps its initial value of 2, which
                    // the table maps to ADActivity.
                    if (str.equals(xorDecode("",
                            KeyEvent.normalizeMetaState(0)).intern())) {
                        break l1;
                    }
                    break;
                case 937653587:
                    if (str.equals(tableDecode(null, 127 - View.MeasureSpec.getSize(0), null,
                            "").intern())) {
                        i = 21;
                        break l1;
                    }
                    break;
                case 1265986405:
                    {
                        // complexToFraction(0, 0, 0) scales zero data, so its sign is 0 and the
                        // decode offset below is 127.
                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        switch (!str.equals(tableDecode(null,
                                (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 127, null,
                                "")
                                .intern()) ? 0 : i5) {
                            case 1:
                                i = 6;
                                break l1;
                            default:
                                break;
                        }
                        break;
                    }
                case 1305853839:
                    if (str.equals(xorDecode("",
                            KeyEvent.keyCodeFromString("")).intern())) {
                        int i7 = branchToggle + 55;
                        branchCounter = i7 % 128;
                        switch (i7 % 2 != 0 ? 0 : i5) {
                            case 1:
                                i = 15;
                                break;
                            default:
                                i = 59;
                                break;
                        }
                        break l1;
                    }
                    break;
                case 1336889139:
                    {
                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                        if (str.equals(xorDecode("",
                                (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) - 1).intern())) {
                            i = 24;
                            break l1;
                        }
                        break;
                    }
                case 1773421109:
                    {
                        // The sign of AudioTrack.getMinVolume() sets the decode offset. A minimum
                        // of 0.0 gives 127.
                        float minVolume = AudioTrack.getMinVolume();
                        switch (!str.equals(tableDecode(null, (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 127, null,
                                "")
                                .intern()) ? 0 : i5) {
                            case 1:
                                i = 14;
                                break l1;
                            default:
                                break;
                        }
                        break;
                    }
                case 1874129984:
                    // lastIndexOf over an empty range returns -1, so -1 - (-1) passes 0 to
                    // xorDecode.
                    switch (str.equals(xorDecode("",
                            -1 - TextUtils.lastIndexOf("", '0', 0)).intern()) ? 1 : 0) {
                        case 1:
                            {
                                int i7 = branchCounter + 9;
                                branchToggle = i7 % 128;
                                switch (i7 % 2 == 0 ? 0 : i5) {
                                    case 0:
                                        {
                                            int i8 = 4 % 3;
                                            break;
                                        }
                                    default:
                                        break;
                                }
                                i = 0;
                                break l1;
                            }
                        default:
                            break;
                    }
                    break;
                case 1958130193:
                    if (str.equals(xorDecode("",
                            ViewConfiguration.getScrollDefaultDelay() >> 16).intern())) {
                        i = 12;
                        break l1;
                    }
                    break;
                case 2111488863:
                    if (str.equals(tableDecode(null, (ViewConfiguration.getPressedStateDuration() >> 16) + 127, null,
                            "")
                            .intern())) {
                        i = 4;
                        break l1;
                    }
                    break;
                default:
                    break;
            }
            // Reached only when no case matched or its equals test failed. Every match leaves
            // through break l1 and skips this line.
            i = -1;
        }
        // Several pairs of indices resolve to the same activity class. For example, 3 and 4 both
        // give DialogActivity, so two different keys can name one class.
        switch (i) {
            case 0:
                return GDTAdSdk.class;
            case 1:
            case 2:
                return ADActivity.class;
            case 3:
            case 4:
                return DialogActivity.class;
            case 5:
            case 6:
                return LandscapeADActivity.class;
            case 7:
            case 8:
                return PortraitADActivity.class;
            case 9:
            case 10:
                return RewardvideoLandscapeADActivity.class;
            case 11:
            case 12:
                return RewardvideoPortraitADActivity.class;
            case 13:
                return UnifiedInterstitialAD.class;
            case 14:
                return UnifiedInterstitialADListener.class;
            case 15:
                return RewardVideoAD.class;
            case 16:
                return RewardVideoADListener.class;
            case 17:
                return LoadAdParams.class;
            case 18:
                return UnifiedBannerView.class;
            case 19:
                return UnifiedBannerADListener.class;
            case 20:
                return ADEvent.class;
            case 21:
                return APPStatus.class;
            case 22:
                return RewardVideoAD.ADListenerAdapter.class;
            case 23:
                return ACTD.class;
            case 24:
                return LiteAbstractAD.class;
            case 25:
                return ADListener.class;
            // Any index not listed, including the -1 for an unmatched key, resolves to null rather
            // than throwing.
            default:
                return null;
        }
    }

    @Override
    final Map<String, MethodHandler> createHandlerMap() {
        int i = 2 % 2;
        Map<String, MethodHandler> hashMap = new HashMap<>();
        GdtApiBridge self = this;
        // The offset is the edge slop shifted right by 16. For slop values below 65536 that is 0.
        hashMap.put(xorDecode("", ViewConfiguration.getEdgeSlop() >> 16).intern(), new MethodHandler() {
            @Override
            public final Object handle(List<Object> list, CallContext callContext) {
                // Takes no arguments. Both the list and the call context are ignored.
                return GdtApiBridge.accessAdManager();
            }
        });
        hashMap.put(tableDecode(null, ImageFormat.getBitsPerPixel(0) + 128, null, "").intern(), new MethodHandler() {
            @Override
            public final Object handle(List<Object> list, CallContext callContext) {
                // Each of the remaining handlers reads only list.get(0) and casts it. An empty
                // list throws IndexOutOfBoundsException, and an argument of the wrong type throws
                // ClassCastException before the SDK is called.
                return GdtApiBridge.accessAppId((APPStatus) list.get(0));
            }
        });
        hashMap.put(tableDecode(null, android.os.Process.getGidForName("") + 128, null, "").intern(), new MethodHandler() {
            @Override
            public final Object handle(List<Object> list, CallContext callContext) {
                return GdtApiBridge.accessExtraInfo((LiteAbstractAD) list.get(0));
            }
        });
        // Color.argb(0, 0, 0, 0) is 0, so this key is decoded with offset 127.
        hashMap.put(tableDecode(null, Color.argb(0, 0, 0, 0) + 127, null, "").intern(), new MethodHandler() {
            @Override
            public final Object handle(List<Object> list, CallContext callContext) {
                return GdtApiBridge.accessRewardAdType((RewardVideoAD) list.get(0));
            }
        });
        // makeMeasureSpec(0, 0) packs size 0 with mode 0 into 0, again giving offset 127.
        hashMap.put(tableDecode(null, View.MeasureSpec.makeMeasureSpec(0, 0) + 127, null, "").intern(), new MethodHandler() {
            @Override
            public final Object handle(List<Object> list, CallContext callContext) {
                return GdtApiBridge.accessExts((RewardVideoAD) list.get(0));
            }
        });
        // resolveSizeAndState(0, 0, 0) resolves to size 0 with no state bits, so the offset is
        // 127.
        hashMap.put(tableDecode(null, 127 - View.resolveSizeAndState(0, 0, 0), null, "").intern(), new MethodHandler() {
            @Override
            public final Object handle(List<Object> list, CallContext callContext) {
                return GdtApiBridge.accessExt((UnifiedInterstitialAD) list.get(0));
            }
        });
        // The counter step runs once, after all six puts, not per handler.
        int i1 = branchCounter + 3;
        branchToggle = i1 % 128;
        int i2 = i1 % 2;
        return hashMap;
    }

    /**
     * Fetches the manager from GDTAdSdk. Whatever the SDK returns, including null if it returns
     * null, is passed back unchanged.
     */
    private static IGDTAdManager getAdManager() {
        int i = 2 % 2;
        int i1 = branchToggle + 23;
        branchCounter = i1 % 128;
        int i2 = i1 % 2;
        IGDTAdManager gdtAdManger = GDTAdSdk.getGDTAdManger();
        // Reads branchToggle again instead of the branchCounter it just wrote, so both steps here
        // start from the same counter.
        int i3 = branchToggle + 17;
        branchCounter = i3 % 128;
        switch (i3 % 2 != 0 ? 81 : 75) {
            case 75:
                return gdtAdManger;
            default:
                try {
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    /**
     * Reads the app id from the given status object. A null status throws on either branch.
     */
    private static String getAppId(APPStatus aPPStatus) {
        int i = 2 % 2;
        int i1 = branchCounter + 89;
        branchToggle = i1 % 128;
        switch (i1 % 2 == 0 ? 0 : 1) {
            case 0:
                {
                    aPPStatus.getAPPID();
                    try {
                        throw null;
                    } catch (Throwable e) {
                        throw e;
                    }
                }
            default:
                // The id is fetched afresh here and returned directly.
                return aPPStatus.getAPPID();
        }
    }

    /**
     * Reads the extra-info map from the ad as a raw Map and returns it unchecked as String to
     * Object.
     */
    private static Map<String, Object> getExtraInfo(LiteAbstractAD liteAbstractAD) {
        int i = 2 % 2;
        int i1 = branchCounter + 67;
        branchToggle = i1 % 128;
        int i2 = i1 % 2;
        Map extraInfo = liteAbstractAD.getExtraInfo();
        int i3 = branchToggle + 85;
        branchCounter = i3 % 128;
        int i4 = i3 % 2;
        return extraInfo;
    }

    /**
     * Calls the SDK for the reward ad type before the parity switch, so the call is made on both
     * paths.
     */
    private static int getRewardAdType(RewardVideoAD rewardVideoAD) {
        int i = 2 % 2;
        int i1 = branchToggle + 121;
        branchCounter = i1 % 128;
        int i2 = i1 % 2;
        int rewardAdType = rewardVideoAD.getRewardAdType();
        int i3 = branchCounter + 103;
        branchToggle = i3 % 128;
        switch (i3 % 2 == 0 ? 1 : 0) {
            case 0:
                return rewardAdType;
            default:
                try {
                    int i4 = 5 / 0;
                    return rewardAdType;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    /**
     * Chooses its branch from branchCounter + 21 and writes only branchToggle. The exts map is
     * returned on the odd path.
     */
    private static Map<String, String> getExts(RewardVideoAD rewardVideoAD) {
        int i = 2 % 2;
        int i1 = branchCounter + 21;
        branchToggle = i1 % 128;
        switch (i1 % 2 == 0 ? 54 : 23) {
            case 23:
                return rewardVideoAD.getExts();
            default:
                {
                    rewardVideoAD.getExts();
                    try {
                        throw null;
                    } catch (Throwable e) {
                        throw e;
                    }
                }
        }
    }

    /**
     * Reads the interstitial's ext map. The parity value is computed before the SDK call and
     * tested after it.
     */
    private static Map getExt(UnifiedInterstitialAD unifiedInterstitialAD) {
        int i = 2 % 2;
        int i1 = branchToggle + 85;
        branchCounter = i1 % 128;
        int i2 = i1 % 2 != 0 ? 7 : 5;
        Map ext = unifiedInterstitialAD.getExt();
        switch (i2) {
            case 7:
                try {
                    int i3 = 35 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                break;
        }
        return ext;
    }

    // Decodes a string whose first four chars seed an XOR with the position-scaled key.
    private static String xorDecode(String str, int i) {
        // A null input stays null and is handed to BufferState.prepare as is.
        char[] charArray = (char[]) (str != null ? str.toCharArray() : str);
        String str2;
        // The loop counters live in static BufferState fields, so the lock keeps concurrent
        // decodes from sharing index and step.
        synchronized (BufferState.lock) {
            char[] decoded = BufferState.prepare(xorKey, charArray, i);
            // Positions 0 to 3 are the seed chars. Decoding starts at position 4.
            BufferState.index = 4;
            while (BufferState.index < decoded.length) {
                BufferState.step = BufferState.index - 4;
                // Worked example: at index 6, step is 2, so the char is XORed with seed char 6 % 4
                // = 2 and with the low 16 bits of 2 * xorKey.
                decoded[BufferState.index] = (char) (int) (decoded[BufferState.index] ^ decoded[BufferState.index % 4] ^ BufferState.step * xorKey);
                BufferState.index++;
            }
            // The four seed chars are dropped, so the result has length decoded.length - 4.
            str2 = new String(decoded, 4, decoded.length - 4);
        }
        return str2;
    }

    // Decodes a string by looking up reversed input values in the shifted char table.
    private static String tableDecode(String str, int i, int[] iArr, String str2) {
        // Any failure, checked or not, is caught and rethrown through rethrow without being
        // wrapped.
        try {
            byte[] bArr = (byte[]) (str2 != null ? str2.getBytes("") : str2);
            char[] charArray = (char[]) (str != null ? str.toCharArray() : str);
            String str3;
            // Only the index and length holders in DecodeState5 are shared, and the lock covers
            // the whole decode so they are not interleaved.
            synchronized (DecodeState5.lock) {
                char[] table = decodeTable;
                int shift = tableShift;
                // The input kind is chosen by the static flags, not by which arguments are
                // non-null. While useByteInput is true, the byte path runs whatever the char and
                // int inputs hold.
                if (useByteInput) {
                    char[] cArr = new char[DecodeState5.length = bArr.length];
                    DecodeState5.index = 0;
                    while (DecodeState5.index < DecodeState5.length) {
                        // Input is read back to front and the offset is added. With three bytes,
                        // output 0 comes from bArr[2] + i, looked up in the table, minus
                        // tableShift.
                        cArr[DecodeState5.index] = (char) (table[bArr[DecodeState5.length - 1 - DecodeState5.index] + i] - shift);
                        DecodeState5.index++;
                    }
                    return new String(cArr);
                }
                if (useCharInput) {
                    char[] cArr = new char[DecodeState5.length = charArray.length];
                    DecodeState5.index = 0;
                    while (DecodeState5.index < DecodeState5.length) {
                        // The char and int paths subtract the offset where the byte path adds it.
                        cArr[DecodeState5.index] = (char) (table[charArray[DecodeState5.length - 1 - DecodeState5.index] - i] - shift);
                        DecodeState5.index++;
                    }
                    return new String(cArr);
                }
                // Reached only when both flags are false. The int array is then required, and a
                // null array throws inside the try.
                char[] cArr = new char[DecodeState5.length = iArr.length];
                DecodeState5.index = 0;
                while (DecodeState5.index < DecodeState5.length) {
                    cArr[DecodeState5.index] = (char) (table[iArr[DecodeState5.length - 1 - DecodeState5.index] - i] - shift);
                    DecodeState5.index++;
                }
                str3 = new String(cArr);
            }
            return str3;
        } catch (Throwable e) {
            // rethrow never returns. The throw keyword here only satisfies the compiler's flow
            // check.
            throw rethrow(e);
        }
    }

    /**
     * Casting to the type parameter T is erased at run time, so a checked exception passes out as
     * is, while callers see only a RuntimeException return type.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }

    /**
     * Calls the superclass hashCode, so any hashCode declared in BridgeBase, or Object's if none,
     * runs even when reached through this class.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
