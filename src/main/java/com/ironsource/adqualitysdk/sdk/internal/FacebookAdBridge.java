/*
 * Connects a generic BridgeBase to the Facebook Audience Network SDK. resolveClass maps a logical
 * name to an SDK class, and createMethodMap registers handlers under names that call thin static
 * wrappers around SDK getters and setters. getSdkVersion reads the SDK's version string through
 * reflection helpers from ServiceLocator. Every name string comes from one of two private
 * decoders. Both decoders keep their loop counters in static state guarded by a lock.
 * ViewReferenceMap copies a view-to-weak-reference map and calls notifyPut with the handler's
 * CallContext before each put it stores.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkActivity;
import com.facebook.ads.BuildConfig;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.facebook.ads.internal.DisplayAdController;
import com.facebook.ads.internal.adapters.AdAdapter;
import com.facebook.ads.internal.dynamicloading.DynamicLoader;
import com.facebook.ads.internal.dynamicloading.DynamicLoaderFactory;
import com.facebook.ads.internal.protocol.AdPlacementType;
import com.facebook.ads.internal.settings.AdSdkVersion;
import com.facebook.ads.internal.view.component.CircularProgressView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * BridgeBase implementation for Facebook Audience Network SDK.
 *
 * <p>Resolves Facebook SDK classes by name and exposes:
 * <ul>
 *   <li>AdView / Ad — placement lookup</li>
 *   <li>AdView / InterstitialAd — listener injection</li>
 *   <li>AdAdapter — placement type resolution</li>
 *   <li>DynamicLoaderFactory — dynamic loader access</li>
 *   <li>AdSdkVersion / BuildConfig — version extraction</li>
 * </ul>
 */
public final class FacebookAdBridge extends BridgeBase {
    /**
     * Choose which input decodeIndexed reads. When useByteInput is set, the byte branch runs and
     * returns. useCharInput is checked only after that, and the int-array branch runs only when
     * both flags are false.
     */
    private static boolean useCharInput = true;
    private static boolean useByteInput = true;
    /**
     * Subtracted from every table entry that decodeIndexed reads, after the caller's offset has
     * picked the entry.
     */
    private static int decodeOffset = 79;
    /**
     * Lookup table for decodeIndexed; each input element, shifted by the caller's offset, indexes
     * into it.
     */
    private static char[] decodeTable = {};
    /**
     * Together with keyedXorInt and keyedXorChar, XORed into every output char that decodeKeyed
     * produces.
     */
    private static long keyedXorLong = 0L;
    private static int keyedXorInt = 0;
    private static char keyedXorChar = '\u136c';

    /**
     * Passes the session id straight to BridgeBase; this class adds no per-instance state of its
     * own.
     */
    public FacebookAdBridge(String sessionId) {
        super(sessionId);
    }

    /**
     * Switches on the hash first and then confirms with equals, so a different string that shares
     * a hash still fails the check and falls through to null. Two hash cases yield AdView and two
     * yield AudienceNetworkActivity, so several logical names can resolve to the same class.
     */
    @Override
    final Class resolveClass(String logicalName) {
        // names are decoded at runtime, so the lookup goes through their hash codes
        switch (logicalName.hashCode()) {
            case -2107186802:
                if (logicalName.equals(decodeKeyed("",
                        (char) ((ViewConfiguration.getDoubleTapTimeout() >> 16) + 47521), "\0\0\0\0", Color.blue(0),
                        "").intern())) {
                    return NativeAdListener.class;
                }
                break;
            case -1585374524:
                if (logicalName.equals(decodeIndexed(null, Color.rgb(0, 0, 0) + 16777343, null, "").intern())) {
                    return RewardedVideoAdListener.class;
                }
                break;
            case -1513928064:
                if (logicalName.equals(decodeKeyed("",
                        (char) (24659 - android.os.Process.getGidForName("")), "\0\0\0\0",
                        -16777216 - Color.rgb(0, 0, 0), "").intern())) {
                    return AudienceNetworkActivity.class;
                }
                break;
            case -1256969519:
                if (logicalName.equals(decodeIndexed(null, 127 - Color.blue(0), null, "").intern())) {
                    return CircularProgressView.class;
                }
                break;
            case -501313640:
                if (logicalName.equals(decodeKeyed("",
                        (char) (TextUtils.indexOf("", '0') + 1), "\0\0\0\0", AndroidCharacter.getMirror('0') - 48,
                        "").intern())) {
                    return DynamicLoaderFactory.class;
                }
                break;
            case -498709917: {
                // The nested ternary turns the timeout into its sign (-1, 0 or 1). With a positive
                // timeout the offset is 128 - 1 = 127, and with zero it stays 128.
                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                if (logicalName.equals(decodeIndexed(null,
                        128 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1), null,
                        "").intern())) {
                    return InterstitialAdListener.class;
                }
                break;
            }
            case -105717264: {
                // The same sign idiom applies to elapsedRealtime here, so only whether the clock
                // is negative, zero or positive affects the seed, not its magnitude.
                long elapsedRealtime = SystemClock.elapsedRealtime();
                if (logicalName.equals(decodeKeyed("",
                        (char) (42518 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1)),
                        "\0\0\0\0", -964807479 - View.getDefaultSize(0, 0), "").intern())) {
                    return RewardedVideoAd.class;
                }
                break;
            }
            case 2115:
                if (logicalName.equals(decodeIndexed(null, 127 - ExpandableListView.getPackedPositionType(0L), null,
                        "").intern())) {
                    return Ad.class;
                }
                break;
            case 289409084:
                if (logicalName.equals(decodeIndexed(null, 127 - Color.blue(0), null, "").intern())) {
                    return AdPlacementType.class;
                }
                break;
            case 320151695: {
                long elapsedRealtime = SystemClock.elapsedRealtime();
                if (logicalName.equals(decodeKeyed("",
                        (char) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 61610),
                        "\0\0\0\0", AndroidCharacter.getMirror('0') - 48, "").intern())) {
                    return InterstitialAd.class;
                }
                break;
            }
            case 435867927:
                if (logicalName.equals(decodeKeyed("",
                        (char) (ViewConfiguration.getScrollBarSize() >> 8), "\0\0\0\0",
                        353751567 - TextUtils.indexOf("", ""), "").intern())) {
                    // Unlike the other cases, this one returns whatever class
                    // ReflectiveInvoker.loadTargetClass supplies instead of a class literal.
                    return ReflectiveInvoker.loadTargetClass();
                }
                break;
            case 488344453:
                if (logicalName.equals(decodeIndexed(null, 127 - (ViewConfiguration.getJumpTapTimeout() >> 16), null,
                        "").intern())) {
                    return AdError.class;
                }
                break;
            case 535330969:
                if (logicalName.equals(decodeIndexed(null, (ViewConfiguration.getEdgeSlop() >> 16) + 127, null,
                        "").intern())) {
                    return AudienceNetworkActivity.class;
                }
                break;
            case 553704929:
                if (logicalName.equals(decodeIndexed(null, 127 - Color.blue(0), null, "").intern())) {
                    return DisplayAdController.class;
                }
                break;
            case 1165508119:
                if (logicalName.equals(decodeIndexed(null, 126 - ExpandableListView.getPackedPositionChild(0L), null,
                        "").intern())) {
                    return AdListener.class;
                }
                break;
            case 1237162638:
                if (logicalName.equals(decodeKeyed("",
                        (char) Drawable.resolveOpacity(0, 0), "\0\0\0\0",
                        android.os.Process.getGidForName("") - 364330545, "").intern())) {
                    // Resolves to the nested ViewReferenceMap, so callers can look up the wrapper
                    // type by name as well.
                    return ViewReferenceMap.class;
                }
                break;
            case 1476063628:
                if (logicalName.equals(decodeKeyed("",
                        (char) (ViewConfiguration.getDoubleTapTimeout() >> 16), "\0\0\0\0",
                        -1568461475 - View.resolveSizeAndState(0, 0, 0), "").intern())) {
                    return AdAdapter.class;
                }
                break;
            case 1838933446: {
                // The seed and the sign of the process CPU time are computed before the comparison
                // because both feed into decodeKeyed's arguments.
                char seed = (char) (View.MeasureSpec.makeMeasureSpec(0, 0) + 12193);
                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                if (logicalName.equals(decodeKeyed("",
                        seed, "\0\0\0\0", 1 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1),
                        "").intern())) {
                    return NativeBannerAd.class;
                }
                break;
            }
            case 1908493505:
                if (logicalName.equals(decodeIndexed(null, 127 - (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                        null, "").intern())) {
                    return AdView.class;
                }
                break;
            case 1955913096: {
                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                if (logicalName.equals(decodeKeyed("",
                        (char) (34135
                        - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)),
                        "\0\0\0\0", View.MeasureSpec.getMode(0), "").intern())) {
                    return AdView.class;
                }
                break;
            }
            case 2035065003:
                if (logicalName.equals(decodeIndexed(null, Gravity.getAbsoluteGravity(0, 0) + 127, null,
                        "").intern())) {
                    return NativeAdBase.class;
                }
                break;
            case 2035668095:
                if (logicalName.equals(decodeKeyed("",
                        (char) KeyEvent.keyCodeFromString(""), "\0\0\0\0",
                        ViewConfiguration.getKeyRepeatDelay() >> 16, "").intern())) {
                    return NativeAdView.class;
                }
                break;
            case 2110329530:
                if (logicalName.equals(decodeIndexed(null, 127 - (ViewConfiguration.getScrollDefaultDelay() >> 16),
                        null, "").intern())) {
                    return NativeAd.class;
                }
                break;
            default:
                break;
        }
        // Reached when no hash case matches or when a matching case's equals check fails.
        return null;
    }

    @Override
    final Map<String, BridgeBase.MethodHandler> createMethodMap() {
        // A new map is built on each call, so handlers are never shared between callers. If two
        // keys intern to the same string, the later put replaces the earlier handler.
        Map<String, BridgeBase.MethodHandler> m = new HashMap<>();

        m.put(
            decodeIndexed(null, 126 - TextUtils.indexOf("", '0', 0), null, "").intern(),
            new BridgeBase.MethodHandler() {
                @Override
                public Object invoke(java.util.List<Object> args, CallContext c) {
                    // Handlers read arguments by position and cast them. A list that is too short
                    // or has the wrong type fails with IndexOutOfBoundsException or
                    // ClassCastException.
                    return getViewPlacementId((AdView) args.get(0));
                }
            });

        m.put(
            decodeIndexed(null, TextUtils.indexOf("", '0', 0) + 128, null, "").intern(),
            new BridgeBase.MethodHandler() {
                @Override
                public Object invoke(java.util.List<Object> args, CallContext c) {
                    return getAdPlacementId((com.facebook.ads.Ad) args.get(0));
                }
            });

        // Computed before the put because both the seed and the friction sign feed into the key's
        // decodeKeyed arguments.
        char listenerSeed = (char) (TextUtils.lastIndexOf("", '0', 0) + 42514);
        float scrollFriction = ViewConfiguration.getScrollFriction();
        m.put(
            decodeKeyed("", listenerSeed, "\0\0\0\0",
                (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) - 628369752, "").intern(),
            new BridgeBase.MethodHandler() {
                @Override
                public Object invoke(java.util.List<Object> args, CallContext c) {
                    // Setter handlers return null, since the wrapped SDK call has no result.
                    setViewAdListener((AdView) args.get(0), (AdListener) args.get(1));
                    return null;
                }
            });

        m.put(
            decodeKeyed("", (char) TextUtils.getCapsMode("", 0, 0), "\0\0\0\0",
                64030117 - TextUtils.getCapsMode("", 0, 0), "").intern(),
            new BridgeBase.MethodHandler() {
                @Override
                public Object invoke(java.util.List<Object> args, CallContext c) {
                    // Ignores both args and the context and returns a fixed interned string.
                    return getPrimaryConstant();
                }
            });

        m.put(
            decodeIndexed(null, 126 - TextUtils.indexOf("", '0', 0, 0), null, "").intern(),
            new BridgeBase.MethodHandler() {
                @Override
                public Object invoke(java.util.List<Object> args, CallContext c) {
                    return getSecondaryConstant();
                }
            });

        m.put(
            decodeIndexed(null, View.resolveSize(0, 0) + 127, null, "").intern(),
            new BridgeBase.MethodHandler() {
                @Override
                public Object invoke(java.util.List<Object> args, CallContext c) {
                    // Index 0 must be the InterstitialAd and index 1 its listener, in that order.
                    setInterstitialListener(
                        (InterstitialAd) args.get(0), (com.facebook.ads.InterstitialAdListener) args.get(1));
                    return null;
                }
            });

        m.put(
            decodeKeyed("", (char) (11232 - (byte) KeyEvent.getModifierMetaStateMask()), "\0\0\0\0",
                ViewConfiguration.getEdgeSlop() >> 16, "").intern(),
            new BridgeBase.MethodHandler() {
                @Override
                public Object invoke(java.util.List<Object> args, CallContext c) {
                    // Takes no arguments and goes straight to the SDK's static factory.
                    return getDynamicLoader();
                }
            });

        m.put(
            decodeKeyed("", (char) (TextUtils.indexOf("", '0', 0, 0) + 46861), "\0\0\0\0",
                ViewConfiguration.getDoubleTapTimeout() >> 16, "").intern(),
            new BridgeBase.MethodHandler() {
                @Override
                public Object invoke(java.util.List<Object> args, CallContext c) {
                    return getAdapterPlacementType((AdAdapter) args.get(0));
                }
            });

        m.put(
            decodeKeyed("", (char) (TextUtils.indexOf("", "", 0) + 29548), "\0\0\0\0",
                390904712 - Color.red(0), "").intern(),
            new BridgeBase.MethodHandler() {
                @Override
                public Object invoke(java.util.List<Object> args, CallContext c) {
                    // The unchecked cast trusts the caller to pass a WeakHashMap of views. The
                    // handler's CallContext becomes the callback that receives put reports from
                    // the returned copy.
                    return wrapViewMap((WeakHashMap<View, WeakReference<Object>>) args.get(0), c);
                }
            });
        return m;
    }

    // ======================== Bridge implementations ========================

    /**
     * Get placement ID from an AdView.
     */
    private static String getViewPlacementId(AdView adView) {
        // Delegates directly, so a null adView raises NullPointerException in the handler that
        // called it.
        return adView.getPlacementId();
    }

    /**
     * Get placement ID from generic Ad.
     */
    private static String getAdPlacementId(Ad ad) {
        // Works for any Ad implementation, including the interstitial, rewarded and native types
        // that resolveClass can return.
        return ad.getPlacementId();
    }

    /**
     * Set AdView listener.
     */
    private static void setViewAdListener(AdView adView, AdListener listener) {
        // Replaces whatever listener the AdView held. The handler registered in createMethodMap
        // passes args.get(1) here unchanged.
        adView.setAdListener(listener);
    }

    private static String getPrimaryConstant() {
        // The interned result lets callers compare the returned string by identity with other
        // interned names.
        return decodeIndexed(null, 127 - TextUtils.getCapsMode("", 0, 0), null, "").intern();
    }

    private static String getSecondaryConstant() {
        // Same scheme as getPrimaryConstant but with an offset built from View.getDefaultSize.
        return decodeIndexed(null, View.getDefaultSize(0, 0) + 127, null, "").intern();
    }

    /**
     * Set InterstitialAd listener.
     */
    private static void setInterstitialListener(InterstitialAd ad, com.facebook.ads.InterstitialAdListener listener) {
        // Goes through the InterstitialAd-specific listener type rather than the generic
        // AdListener used for AdView.
        ad.setAdListener(listener);
    }

    /**
     * Get the DynamicLoader instance.
     */
    private static DynamicLoader getDynamicLoader() {
        // Static SDK call; the bridge keeps no reference to the loader it returns.
        return DynamicLoaderFactory.getDynamicLoader();
    }

    /**
     * Get the placement type from an AdAdapter.
     */
    private static AdPlacementType getAdapterPlacementType(AdAdapter adapter) {
        // Returns the adapter's AdPlacementType as is; AdPlacementType is also resolvable through
        // resolveClass.
        return adapter.getPlacementType();
    }

    // ======================== SDK version ========================

    /**
     * Get Facebook Audience Network SDK version.
     * Reads it from AdSdkVersion (retried once on failure), then falls back to BuildConfig.
     */
    @Override
    public final String getSdkVersion() {
        String version;
        try {
            // Asks the reflector for the static String-typed field on AdSdkVersion. get(null)
            // works only because the field is static.
            version = (String) ServiceLocator.getInstance().getReflector()
                .findField(AdSdkVersion.class, String.class).get(null);
        } catch (Throwable e) {
            // Repeats the identical lookup once and returns its result directly if the first
            // attempt threw.
            try {
                return (String) ServiceLocator.getInstance().getReflector()
                    .findField(AdSdkVersion.class, String.class).get(null);
            } catch (Throwable e1) {
                try {
                    // Last fallback: reads a named static string from BuildConfig through the
                    // field reader.
                    return ServiceLocator.getInstance().getFieldReader()
                        .readStaticString(BuildConfig.class,
                            decodeIndexed(null, Color.blue(0) + 127, null, "").intern());
                } catch (Throwable e2) {
                    // Null means every source failed; callers must treat the version as unknown.
                    return null;
                }
            }
        }
        return version;
    }

    // ======================== Identity wrapping ========================

    /**
     * Wrap the given view map so that its puts are reported.
     */
    private WeakHashMap<View, WeakReference<Object>> wrapViewMap(
        WeakHashMap<View, WeakReference<Object>> realMap, CallContext callback) {
        // Builds a new map from realMap's entries rather than adding a hook to realMap, so later
        // puts reach notifyPut only when made on the returned copy.
        return new ViewReferenceMap(realMap, callback);
    }

    // ======================== String decoding ========================

    private static String decodeIndexed(String chars, int offset, int[] indices, String bytes) {
        // Walks the chosen input from its end backward: output position i uses input element
        // length - 1 - i. For a three-element input, out[0] comes from element 2 and out[2] from
        // element 0. Each element, shifted by offset, indexes decodeTable, and decodeOffset is
        // subtracted from that entry.
        try {
            // getBytes with a charset name can throw a checked exception. The catch block passes
            // it on through rethrow.
            byte[] byteInput = bytes != null ? bytes.getBytes("") : null;
            char[] charInput = chars != null ? chars.toCharArray() : null;
            String result;
            // The loop index and length are static fields of TableDecodeState, shared with
            // ViewReferenceMap.decodeMapName. Every loop that uses them must hold this lock, or
            // concurrent calls would overwrite each other's counters.
            synchronized (TableDecodeState.LOCK) {
                char[] table = decodeTable;
                int shift = decodeOffset;
                if (useByteInput) {
                    char[] out = new char[TableDecodeState.length = byteInput.length];
                    TableDecodeState.index = 0;
                    while (TableDecodeState.index < TableDecodeState.length) {
                        // Bytes are signed, so the offset is added to a value between -128 and
                        // 127. For example, a byte of -1 with offset 127 selects table entry 126.
                        out[TableDecodeState.index] = (char) (table[byteInput[TableDecodeState.length - 1
                                - TableDecodeState.index] + offset] - shift);
                        TableDecodeState.index++;
                    }
                    return new String(out);
                }
                if (useCharInput) {
                    char[] out = new char[TableDecodeState.length = charInput.length];
                    TableDecodeState.index = 0;
                    while (TableDecodeState.index < TableDecodeState.length) {
                        // The char branch subtracts offset instead of adding it, because chars are
                        // unsigned and start at zero.
                        out[TableDecodeState.index] = (char) (table[charInput[TableDecodeState.length - 1
                                - TableDecodeState.index] - offset] - shift);
                        TableDecodeState.index++;
                    }
                    return new String(out);
                }
                // Reached only when both flags are false; indices must then be non-null.
                char[] out = new char[TableDecodeState.length = indices.length];
                TableDecodeState.index = 0;
                while (TableDecodeState.index < TableDecodeState.length) {
                    out[TableDecodeState.index] = (char) (table[indices[TableDecodeState.length - 1
                            - TableDecodeState.index] - offset] - shift);
                    TableDecodeState.index++;
                }
                result = new String(out);
            }
            return result;
        } catch (Throwable t) {
            // Rethrows the original throwable unwrapped, including checked exceptions, without
            // declaring them.
            throw rethrow(t);
        }
    }

    /**
     * Runs a four-slot generator. stateCopy and keyCopy each need at least four chars, or the slot
     * indexing throws. The seed is XORed into state slot 0 and keyAdjust is added to key slot 2.
     * For step i, the carry slot is (i+2)%4 and the target slot is (i+3)%4. At i=0 that is carry
     * 2, target 3, and at i=1 it is carry 3, target 0.
     */
    private static String decodeKeyed(String data, char seed, String key, int keyAdjust, String state) {
        char[] stateChars = state != null ? state.toCharArray() : null;
        char[] keyChars = key != null ? key.toCharArray() : null;
        char[] dataChars = data != null ? data.toCharArray() : null;
        String result;
        // KeyedDecodeState.index and current are static and shared, so the loop runs under this
        // lock.
        synchronized (KeyedDecodeState.LOCK) {
            // The generator works on clones, so the arrays built from state and key are never
            // modified.
            char[] stateCopy = stateChars.clone();
            char[] keyCopy = keyChars.clone();
            stateCopy[0] = (char) (seed ^ stateCopy[0]);
            keyCopy[2] += (char) keyAdjust;
            int length = dataChars.length;
            char[] out = new char[length];
            KeyedDecodeState.index = 0;
            while (KeyedDecodeState.index < length) {
                int carrySlot = (KeyedDecodeState.index + 2) % 4;
                int targetSlot = (KeyedDecodeState.index + 3) % 4;
                // The new state value is the remainder of state[i%4]*32718 plus the carry slot,
                // taken mod 65535.
                KeyedDecodeState.current = (char) ((stateCopy[KeyedDecodeState.index % 4] * 32718
                        + keyCopy[carrySlot]) % 65535);
                // Reads the target slot's old state before the next line overwrites it. Swapping
                // the two lines would change the carry written into keyCopy.
                keyCopy[targetSlot] = (char) ((stateCopy[targetSlot] * 32718 + keyCopy[carrySlot]) / 65535);
                stateCopy[targetSlot] = KeyedDecodeState.current;
                int position = KeyedDecodeState.index;
                char encoded = dataChars[KeyedDecodeState.index];
                // The char, int and long operands widen to long for the XOR. The casts back to int
                // and then char keep only the low 16 bits.
                out[position] = (char) (int) (stateCopy[targetSlot] ^ encoded ^ keyedXorLong ^ keyedXorInt
                        ^ keyedXorChar);
                KeyedDecodeState.index++;
            }
            result = new String(out);
        }
        return result;
    }

    // Throws any throwable unchecked.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // At call sites T is inferred as an unchecked type, so a checked throwable escapes without
        // a throws clause. Callers write throw rethrow(t) so flow analysis sees the method end
        // there; the return value is never produced.
        throw (T) thrown;
    }

    /**
     * Copy of a view map that reports every put before storing it.
     */
    class ViewReferenceMap extends WeakHashMap<View, WeakReference<Object>> implements ValueHolder {
        /**
         * Same flag order as the outer decoder: the byte branch runs when set, and the char branch
         * is considered only otherwise.
         */
        private static boolean mapUseCharInput = true;
        private static boolean mapUseByteInput = true;
        /**
         * The table and offset for decodeMapName are separate from the outer class's, although
         * both decoders share one lock.
         */
        private static int mapDecodeOffset = 169;
        private static char[] mapDecodeTable = {};
        /**
         * Assigned only after super returns; it is passed to every notifyPut call.
         */
        private CallContext callback;

        public ViewReferenceMap(WeakHashMap<View, WeakReference<Object>> realMap, CallContext callback) {
            super(realMap);
            this.callback = callback;
        }

        @Override
        public final Object getBackingMap() {
            // Returns this instance itself, not realMap, so the holder's value is the map that
            // reports puts.
            return this.asMap();
        }

        private WeakHashMap<View, WeakReference<Object>> asMap() {
            return this;
        }

        @Override
        public WeakReference<Object> put(View key, WeakReference<Object> value) {
            // notifyPut receives this map, the callback, an interned name, and the key and value
            // before they are stored. super.put then stores the entry and returns the previous
            // value for that view, if any.
            notifyPut(this, callback,
                    decodeMapName(null, 127 - View.MeasureSpec.getMode(0), null, "").intern(),
                    key, value);
            return super.put(key, value);
        }

        /**
         * Same reverse, table-indexed scheme as decodeIndexed, using mapDecodeTable and
         * mapDecodeOffset. It locks TableDecodeState.LOCK, so it serializes with the outer decoder
         * and can safely share its counters.
         */
        private static String decodeMapName(String chars, int offset, int[] indices, String bytes) {
            try {
                byte[] byteInput = bytes != null ? bytes.getBytes("") : null;
                char[] charInput = chars != null ? chars.toCharArray() : null;
                String result;
                synchronized (TableDecodeState.LOCK) {
                    char[] table = mapDecodeTable;
                    int shift = mapDecodeOffset;
                    if (mapUseByteInput) {
                        char[] out = new char[TableDecodeState.length = byteInput.length];
                        TableDecodeState.index = 0;
                        while (TableDecodeState.index < TableDecodeState.length) {
                            out[TableDecodeState.index] = (char) (table[byteInput[TableDecodeState.length - 1
                                    - TableDecodeState.index] + offset] - shift);
                            TableDecodeState.index++;
                        }
                        return new String(out);
                    }
                    if (mapUseCharInput) {
                        char[] out = new char[TableDecodeState.length = charInput.length];
                        TableDecodeState.index = 0;
                        while (TableDecodeState.index < TableDecodeState.length) {
                            out[TableDecodeState.index] = (char) (table[charInput[TableDecodeState.length - 1
                                    - TableDecodeState.index] - offset] - shift);
                            TableDecodeState.index++;
                        }
                        return new String(out);
                    }
                    char[] out = new char[TableDecodeState.length = indices.length];
                    TableDecodeState.index = 0;
                    while (TableDecodeState.index < TableDecodeState.length) {
                        out[TableDecodeState.index] = (char) (table[indices[TableDecodeState.length - 1
                                - TableDecodeState.index] - offset] - shift);
                        TableDecodeState.index++;
                    }
                    result = new String(out);
                }
                return result;
            } catch (Throwable t) {
                throw rethrow(t);
            }
        }
    }
}
