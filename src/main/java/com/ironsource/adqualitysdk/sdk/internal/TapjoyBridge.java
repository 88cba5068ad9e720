/*
 * Exposes selected Tapjoy SDK objects to BridgeBase. getHandlers maps run-time-decoded method
 * names to handlers that read a placement's name, listener and video listener, read a placement
 * data's name, URL and HTTP response, read a split web view's last URL, or set a placement's video
 * listener. classForName maps decoded class names to Tapjoy and MRAID classes, and getVersion
 * reports the Tapjoy SDK version. Each handler calls a static access* wrapper, which calls a
 * private reader that touches the Tapjoy object. Both layers update the shared
 * opCounterA/opCounterB pair, and the parities of these counters pick which switch branch runs.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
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

import com.tapjoy.TJActionRequest;
import com.tapjoy.TJAdUnit;
import com.tapjoy.TJAdUnitActivity;
import com.tapjoy.TJAdUnitJSBridge;
import com.tapjoy.TJAwardCurrencyListener;
import com.tapjoy.TJContentActivity;
import com.tapjoy.TJCurrency;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementData;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJPlacementVideoListener;
import com.tapjoy.TJSplitWebView;
import com.tapjoy.TJVideoListener;
import com.tapjoy.TJWebView;
import com.tapjoy.Tapjoy;
import com.tapjoy.mraid.view.ActionHandler;
import com.tapjoy.mraid.view.Browser;
import com.tapjoy.mraid.view.MraidView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Declares no instance fields of its own; all mutable state is static and shared by every instance
 * and thread.
 */
public final class TapjoyBridge extends BridgeBase {
    // Control-flow counters: opCounterA always stays even and opCounterB odd.
    private static int opCounterA = 0;
    /**
     * Every update reads one counter, adds an odd constant and stores the sum modulo 128 in the
     * other counter. Because 128 is even, the modulo keeps parity, so both values stay in 0..127
     * with their starting parities. Example: with opCounterB = 1, accessPlacementName stores (1 +
     * 97) % 128 = 98 in opCounterA.
     */
    private static int opCounterB = 1;
    /**
     * Subtracted from every character in unscrambleText after the call's own offset is added, so a
     * call's net shift is offset - 105. For example, offset 207 moves each character up by 102.
     */
    private static int scrambleOffset = 105;

    /**
     * Read by decodeXorText at indexes start through start + length - 1, so every caller's slice
     * must lie inside this array.
     */
    private static char[] cipherKey = {};
    /**
     * Multiplied by the character index before the XOR, so each position gets a different mask. At
     * index 0 the product is 0, so the first character depends only on cipherKey[start] and the
     * key.
     */
    private static long cipherSeed = -5742560601874862020L;

    /**
     * Returns placementName's result. Its second parity check decides the exit: with opCounterB
     * odd, opCounterB + 67 is even, so case 0 returns the name. The default branch, which throws,
     * runs only if that parity ever failed to hold.
     */
    static String accessPlacementName(TJPlacement placement) {
        int noise = 2 % 2;
        int step = opCounterB + 97;
        // opCounterB is odd here, so opCounterB + 97 is even and opCounterA stays even.
        opCounterA = step % 128;
        int parity = step % 2;
        // placementName itself updates both counters before this method reads opCounterB again
        // below.
        String name = placementName(placement);
        int nextStep = opCounterB + 67;
        opCounterA = nextStep % 128;
        // nextStep is built from opCounterB, which placementName has just set from an even
        // opCounterA plus 123, so it is odd and nextStep comes out even.
        switch (nextStep % 2 != 0 ? 1 : 0) {
            case 0:
                return name;
            default:
                try {
                    ((TapjoyBridge) null).superHashCode();
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    /**
     * Has no branch: it forwards to placementDataHttpResponse and returns that string unchanged,
     * updating the counters before and after.
     */
    static String accessPlacementDataHttpResponse(TJPlacementData placementData) {
        int noise = 2 % 2;
        int step = opCounterB + 21;
        opCounterA = step % 128;
        int parity = step % 2;
        String httpResponse = placementDataHttpResponse(placementData);
        // Reads opCounterA after the callee has set it to an even value, so adding 101 gives an
        // odd value and opCounterB stays odd.
        int nextStep = opCounterA + 101;
        opCounterB = nextStep % 128;
        int nextParity = nextStep % 2;
        return httpResponse;
    }

    /**
     * opCounterA is even, so opCounterA + 105 is odd and the ternary yields 37, the case that
     * returns placementDataUrl's result. The default path calls the getter and then throws.
     */
    static String accessPlacementDataUrl(TJPlacementData placementData) {
        int noise = 2 % 2;
        int step = opCounterA + 105;
        opCounterB = step % 128;
        // The labels 40 and 37 are arbitrary selectors; only which of the two the ternary yields
        // matters.
        switch (step % 2 == 0 ? 40 : 37) {
            case 37:
                return placementDataUrl(placementData);
            default:
                {
                    placementDataUrl(placementData);
                    try {
                        throw null;
                    } catch (Throwable e) {
                        throw e;
                    }
                }
        }
    }

    /**
     * opCounterB is odd, so opCounterB + 109 is even and maps to case 0, which returns the
     * placement's listener.
     */
    static TJPlacementListener accessPlacementListener(TJPlacement placement) {
        int noise = 2 % 2;
        int step = opCounterB + 109;
        opCounterA = step % 128;
        switch (step % 2 != 0 ? 1 : 0) {
            case 0:
                return placementListener(placement);
            default:
                {
                    placementListener(placement);
                    try {
                        throw null;
                    } catch (Throwable e) {
                        throw e;
                    }
                }
        }
    }

    /**
     * Makes two parity checks, both on opCounterB. opCounterB + 85 is even, which the inverted
     * ternary maps to 1, selecting the default block. There opCounterB + 83 is also even and
     * yields 78, whose default case returns the URL.
     */
    static String accessSplitWebViewLastUrl(TJSplitWebView splitWebView) {
        int noise = 2 % 2;
        int step = opCounterB + 85;
        opCounterA = step % 128;
        switch (step % 2 != 0 ? 0 : 1) {
            case 0:
                {
                    splitWebViewLastUrl(splitWebView);
                    try {
                        ((TapjoyBridge) null).superHashCode();
                        throw null;
                    } catch (Throwable e) {
                        throw e;
                    }
                }
            default:
                {
                    String lastUrl = splitWebViewLastUrl(splitWebView);
                    // Reads opCounterB again rather than the opCounterA that splitWebViewLastUrl
                    // has just written. opCounterB is still odd here because the callee only
                    // writes opCounterA.
                    int nextStep = opCounterB + 83;
                    opCounterA = nextStep % 128;
                    switch (nextStep % 2 != 0 ? 40 : 78) {
                        case 40:
                            try {
                                // This path is taken only when nextStep is odd, which the parity
                                // pair rules out.
                                int trap = 21 / 0;
                                return lastUrl;
                            } catch (Throwable e) {
                                throw e;
                            }
                        default:
                            return lastUrl;
                    }
                }
        }
    }

    /**
     * opCounterB + 89 is even and maps to 59, the default block. That block reads the listener and
     * then checks opCounterA + 41. opCounterA was just set even by the callee, so the sum is odd,
     * yielding 44 and returning the listener.
     */
    static TJPlacementVideoListener accessPlacementVideoListener(TJPlacement placement) {
        int noise = 2 % 2;
        int step = opCounterB + 89;
        opCounterA = step % 128;
        switch (step % 2 != 0 ? 34 : 59) {
            case 34:
                {
                    placementVideoListener(placement);
                    try {
                        throw null;
                    } catch (Throwable e) {
                        throw e;
                    }
                }
            default:
                {
                    TJPlacementVideoListener listener = placementVideoListener(placement);
                    int nextStep = opCounterA + 41;
                    opCounterB = nextStep % 128;
                    switch (nextStep % 2 == 0 ? 86 : 44) {
                        case 44:
                            return listener;
                        default:
                            try {
                                throw null;
                            } catch (Throwable e) {
                                throw e;
                            }
                    }
                }
        }
    }

    /**
     * opCounterA + 71 is odd, giving 57, which returns the placement data's name. The other label
     * calls the getter and then throws.
     */
    static String accessPlacementDataName(TJPlacementData placementData) {
        int noise = 2 % 2;
        int step = opCounterA + 71;
        opCounterB = step % 128;
        switch (step % 2 == 0 ? 58 : 57) {
            case 57:
                return placementDataName(placementData);
            default:
                {
                    placementDataName(placementData);
                    try {
                        throw null;
                    } catch (Throwable e) {
                        throw e;
                    }
                }
        }
    }

    /**
     * Has no branch: it forwards the placement and listener to setPlacementVideoListener and only
     * adjusts the counters around that call. A null listener is passed through as-is.
     */
    static void accessSetPlacementVideoListener(TJPlacement placement, TJPlacementVideoListener listener) {
        int noise = 2 % 2;
        int step = opCounterA + 59;
        opCounterB = step % 128;
        int parity = step % 2;
        setPlacementVideoListener(placement, listener);
        // The callee has left opCounterB odd, so opCounterB + 3 is even and opCounterA keeps its
        // parity.
        int nextStep = opCounterB + 3;
        opCounterA = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    /**
     * The injection code string goes straight to BridgeBase; this class adds nothing to
     * construction.
     */
    public TapjoyBridge(String injectionCode) {
        super(injectionCode);
    }
    /**
     * Reports the version string from Tapjoy.getVersion(). opCounterB + 49 is even and selects
     * label 42, whose default branch reads the version once. opCounterA, now even, plus 71 is odd
     * and gives label 20, which returns that version.
     */
    @Override
    public final String getVersion() {
        int noise = 2 % 2;
        int step = opCounterB + 49;
        opCounterA = step % 128;
        String version;
        switch (step % 2 != 0 ? 72 : 42) {
            case 72:
                version = Tapjoy.getVersion();
                try {
                    int trap = 47 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                version = Tapjoy.getVersion();
                break;
        }
        int nextStep = opCounterA + 71;
        opCounterB = nextStep % 128;
        // Label 60 is chosen only for an even nextStep, which the parity pair rules out.
        switch (nextStep % 2 == 0 ? 60 : 20) {
            case 60:
                try {
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                return version;
        }
    }

    /**
     * Reads the name straight from the placement. A null placement raises NullPointerException at
     * the getName call, which passes through both wrappers to the handler's caller.
     */
    private static String placementName(TJPlacement placement) {
        int noise = 2 % 2;
        int step = opCounterB + 9;
        opCounterA = step % 128;
        int parity = step % 2;
        String name = placement.getName();
        // opCounterA was set even two lines up, so opCounterA + 123 keeps opCounterB odd.
        int nextStep = opCounterA + 123;
        opCounterB = nextStep % 128;
        int nextParity = nextStep % 2;
        return name;
    }

    /**
     * opCounterA + 109 is odd, and the ternary maps odd to 0, so the default case returns
     * getUrl(). A null placementData fails with NullPointerException at that call.
     */
    private static String placementDataUrl(TJPlacementData placementData) {
        int noise = 2 % 2;
        int step = opCounterA + 109;
        opCounterB = step % 128;
        switch (step % 2 == 0 ? 1 : 0) {
            case 1:
                {
                    placementData.getUrl();
                    try {
                        throw null;
                    } catch (Throwable e) {
                        throw e;
                    }
                }
            default:
                return placementData.getUrl();
        }
    }

    /**
     * opCounterB + 63 is even, selecting 81, the default block. That block reads the placement
     * name, then advances opCounterB from the freshly even opCounterA.
     */
    private static String placementDataName(TJPlacementData placementData) {
        int noise = 2 % 2;
        int step = opCounterB + 63;
        opCounterA = step % 128;
        switch (step % 2 != 0 ? 80 : 81) {
            case 80:
                {
                    placementData.getPlacementName();
                    try {
                        throw null;
                    } catch (Throwable e) {
                        throw e;
                    }
                }
            default:
                {
                    String placementName = placementData.getPlacementName();
                    int nextStep = opCounterA + 29;
                    opCounterB = nextStep % 128;
                    int nextParity = nextStep % 2;
                    return placementName;
                }
        }
    }

    /**
     * opCounterB + 75 is even, so the ternary gives 0 and the default block reads
     * getHttpResponse() once and returns it. Case 1 calls the getter and then throws.
     */
    private static String placementDataHttpResponse(TJPlacementData placementData) {
        int noise = 2 % 2;
        int step = opCounterB + 75;
        opCounterA = step % 128;
        switch (step % 2 != 0 ? 1 : 0) {
            case 1:
                {
                    placementData.getHttpResponse();
                    try {
                        throw null;
                    } catch (Throwable e) {
                        throw e;
                    }
                }
            default:
                {
                    String httpResponse = placementData.getHttpResponse();
                    // Updates opCounterA from opCounterB rather than crosswise; opCounterB is odd,
                    // so the result is still even.
                    int nextStep = opCounterB + 37;
                    opCounterA = nextStep % 128;
                    int nextParity = nextStep % 2;
                    return httpResponse;
                }
        }
    }

    /**
     * The branch is fixed before the getter runs, so getListener is called on both paths.
     * opCounterA + 125 is odd, giving 1, which simply breaks and returns the listener.
     */
    private static TJPlacementListener placementListener(TJPlacement placement) {
        int noise = 2 % 2;
        int step = opCounterA + 125;
        opCounterB = step % 128;
        // Decided here, before placement.getListener(), so a failure in the getter surfaces before
        // any branch is taken.
        int branch = step % 2 == 0 ? 0 : 1;
        TJPlacementListener listener = placement.getListener();
        switch (branch) {
            case 1:
                break;
            default:
                try {
                    int trap = 96 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        return listener;
    }

    /**
     * opCounterA + 45 is odd, so parity is 1 and the default block reads the video listener. Then
     * opCounterB + 71 is even, giving 1, whose default case returns it.
     */
    private static TJPlacementVideoListener placementVideoListener(TJPlacement placement) {
        int noise = 2 % 2;
        int step = opCounterA + 45;
        opCounterB = step % 128;
        int parity = step % 2;
        int zero = 0;
        switch (parity == 0 ? 0 : 1) {
            case 0:
                {
                    placement.getVideoListener();
                    try {
                        throw null;
                    } catch (Throwable e) {
                        throw e;
                    }
                }
            default:
                {
                    TJPlacementVideoListener videoListener = placement.getVideoListener();
                    int nextStep = opCounterB + 71;
                    opCounterA = nextStep % 128;
                    switch (nextStep % 2 == 0 ? 1 : zero) {
                        case 0:
                            try {
                                throw null;
                            } catch (Throwable e) {
                                throw e;
                            }
                        default:
                            return videoListener;
                    }
                }
        }
    }

    /**
     * The branch is chosen before the setter, so setVideoListener is applied on both paths.
     * opCounterB + 7 is even, giving label 20, which returns normally.
     */
    private static void setPlacementVideoListener(TJPlacement placement, TJPlacementVideoListener listener) {
        int noise = 2 % 2;
        int step = opCounterB + 7;
        opCounterA = step % 128;
        int branch = step % 2 != 0 ? 78 : 20;
        placement.setVideoListener(listener);
        switch (branch) {
            case 20:
                return;
            default:
                try {
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    /**
     * opCounterB + 99 is even, mapping to 0, the default case, which returns getLastUrl() from the
     * split web view.
     */
    private static String splitWebViewLastUrl(TJSplitWebView splitWebView) {
        int noise = 2 % 2;
        int step = opCounterB + 99;
        opCounterA = step % 128;
        switch (step % 2 != 0 ? 1 : 0) {
            case 1:
                {
                    splitWebView.getLastUrl();
                    try {
                        throw null;
                    } catch (Throwable e) {
                        throw e;
                    }
                }
            default:
                return splitWebView.getLastUrl();
        }
    }

    /**
     * Builds a new HashMap on every call, with eight entries that map a decoded method name to a
     * handler. Each handler ignores callContext, casts the first argument (and for the setter, the
     * second) to the expected Tapjoy type and calls the matching access* wrapper. A wrong argument
     * type raises ClassCastException. Keys are interned, and a duplicate decoded key would replace
     * the earlier entry.
     */
    @Override
    final Map<String, MethodHandler> getHandlers() {
        int noise = 2 % 2;
        final Map<String, MethodHandler> handlers = new HashMap<>();

        // Length, rotation and offset for the first key come from platform calls combined with
        // constants.
        int nameLength = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 16;
        int nameRotation = 12 - (ViewConfiguration.getTapTimeout() >> 16);
        // TextUtils.lastIndexOf finds no '0' in an empty sequence and returns -1, so nameOffset is
        // 206 and the net character shift is 206 - 105 = 101.
        int nameOffset = TextUtils.lastIndexOf("", '0') + 207;
        // The handler reads the placement name carried by a TJPlacementData.
        handlers.put(unscrambleText("", nameLength, false, nameRotation, nameOffset).intern(), new MethodHandler() {
            @Override
            public final Object invoke(List<Object> args, CallContext callContext) {
                return TapjoyBridge.accessPlacementDataName((TJPlacementData) args.get(0));
            }
        });

        // -16777216 - Color.rgb(0, 0, 0) is 0, because Color.rgb packs a full alpha byte and
        // returns 0xFF000000, which is -16777216 as an int. TextUtils.indexOf on an empty range
        // returns -1, so this slice starts at 193.
        handlers.put(decodeXorText(TextUtils.indexOf("", '0', 0, 0) + 194, (char) (-16777216 - Color.rgb(0, 0, 0)),
                (KeyEvent.getMaxKeyCode() >> 16) + 6).intern(), new MethodHandler() {
            @Override
            public final Object invoke(List<Object> args, CallContext callContext) {
                return TapjoyBridge.accessPlacementDataUrl((TJPlacementData) args.get(0));
            }
        });

        // Drawable.resolveOpacity returns its argument when both opacities are equal, so it is 0
        // here and the slice starts at 199.
        handlers.put(decodeXorText(199 - Drawable.resolveOpacity(0, 0),
                (char) ((ViewConfiguration.getMaximumFlingVelocity() >> 16) + 21233),
                (ViewConfiguration.getScrollDefaultDelay() >> 16) + 15).intern(), new MethodHandler() {
            @Override
            public final Object invoke(List<Object> args, CallContext callContext) {
                return TapjoyBridge.accessPlacementDataHttpResponse((TJPlacementData) args.get(0));
            }
        });

        // The shifted drawing-cache size is subtracted from 7 to give this key's length.
        int placementNameLength = 7 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
        // Only the sign of the uptime is used: the nested ternary maps it to -1, 0 or 1, and
        // adding 1 gives a rotation of 2 for any positive uptime.
        long uptimeMillis = SystemClock.uptimeMillis();
        handlers.put(unscrambleText("", placementNameLength, true,
                (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 1, Color.red(0) + 205).intern(), new MethodHandler() {
            @Override
            public final Object invoke(List<Object> args, CallContext callContext) {
                return TapjoyBridge.accessPlacementName((TJPlacement) args.get(0));
            }
        });

        // The handler returns the placement's TJPlacementListener.
        handlers.put(unscrambleText("", (android.os.Process.myTid() >> 22) + 11,
                false, 8 - Drawable.resolveOpacity(0, 0), 210 - KeyEvent.getDeadChar(0, 0)).intern(), new MethodHandler() {
            @Override
            public final Object invoke(List<Object> args, CallContext callContext) {
                return TapjoyBridge.accessPlacementListener((TJPlacement) args.get(0));
            }
        });

        // Only the sign of the minimum volume matters: 0.0 gives length 16, and a positive value
        // gives 15.
        float minVolume = AudioTrack.getMinVolume();
        handlers.put(unscrambleText("",
                16 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1), false,
                11 - (ViewConfiguration.getWindowTouchSlop() >> 8), View.resolveSizeAndState(0, 0, 0) + 208).intern(),
                new MethodHandler() {
            @Override
            public final Object invoke(List<Object> args, CallContext callContext) {
                return TapjoyBridge.accessPlacementVideoListener((TJPlacement) args.get(0));
            }
        });

        // This handler is the only one with two arguments. args.get(1) may be null, since a null
        // cast succeeds and is forwarded to setVideoListener.
        handlers.put(unscrambleText("",
                16 - View.combineMeasuredStates(0, 0), false, 12 - (ViewConfiguration.getTouchSlop() >> 8),
                -16777007 - Color.rgb(0, 0, 0)).intern(), new MethodHandler() {
            @Override
            public final Object invoke(List<Object> args, CallContext callContext) {
                TapjoyBridge.accessSetPlacementVideoListener((TJPlacement) args.get(0), (TJPlacementVideoListener) args.get(1));
                // The setter has no result, so the handler reports null to its caller.
                return null;
            }
        });

        // The byte cast keeps only the low eight bits of the modifier mask, which can be negative,
        // before 11 is added.
        int lastUrlLength = (byte) KeyEvent.getModifierMetaStateMask() + 11;
        int lastUrlRotation = KeyEvent.keyCodeFromString("") + 2;
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        // The zoom-controls timeout is reduced to its sign plus 207 to form the offset.
        handlers.put(unscrambleText("", lastUrlLength, true, lastUrlRotation,
                (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 207).intern(), new MethodHandler() {
            @Override
            public final Object invoke(List<Object> args, CallContext callContext) {
                // The handler returns the last URL recorded by a TJSplitWebView.
                return TapjoyBridge.accessSplitWebViewLastUrl((TJSplitWebView) args.get(0));
            }
        });

        // opCounterA + 61 is odd, so the ternary gives 0 and the default case returns the filled
        // map.
        int step = opCounterA + 61;
        opCounterB = step % 128;
        switch (step % 2 == 0 ? 1 : 0) {
            case 1:
                try {
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                return handlers;
        }
    }

    /**
     * Resolves a class name in two stages. It switches on the name's hash code, then confirms with
     * equals against a decoded string, so a different name that shares a hash is rejected. A
     * confirmed match sets index and leaves the labeled block. Any other path falls to index = -1,
     * and the second switch returns null. A null name throws NullPointerException at hashCode.
     */
    @Override
    final Class classForName(String name) {
        // Keeps its starting value only on the -1640254126 path, which leaves the block without
        // assigning index, so that name resolves to TJContentActivity.
        int index = 2;
        int noise = 2 % 2;
        int hashCode = name.hashCode();
        int otherCase = 22;
        // Acts as the no-match selector in the inverted switches. Value 1 lands on a case that
        // only breaks, leading to index = -1.
        int mismatch = 1;
        matched: {
            switch (hashCode) {
                case -1983375197:
                    if (name.equals(decodeXorText(178 - View.MeasureSpec.makeMeasureSpec(0, 0),
                            (char) TextUtils.getOffsetAfter("", 0), 15 - Color.green(0)).intern())) {
                        index = 22;
                        break matched;
                    }
                    break;
                case -1687314074:
                    if (name.equals(unscrambleText("",
                            View.MeasureSpec.makeMeasureSpec(0, 0) + 29, false, (android.os.Process.myTid() >> 22) + 4,
                            MotionEvent.axisFromString("") + 205).intern())) {
                        index = 8;
                        break matched;
                    }
                    break;
                case -1640254126:
                    {
                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                        if (name.equals(unscrambleText("",
                                (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 16, true,
                                4 - TextUtils.getTrimmedLength(""), 207 - View.getDefaultSize(0, 0)).intern())) {
                            // Only the counters change here; both labels break, and index stays 2.
                            int step = opCounterB + 35;
                            opCounterA = step % 128;
                            switch (step % 2 != 0 ? 72 : 19) {
                                case 72:
                                    {
                                        int trap = 4 / 5;
                                        break;
                                    }
                                default:
                                    break;
                            }
                            break matched;
                        }
                        break;
                    }
                case -1628534628:
                    if (name.equals(decodeXorText(MotionEvent.axisFromString("") + 78,
                            (char) (25231 - KeyEvent.normalizeMetaState(0)), KeyEvent.keyCodeFromString("") + 9)
                            .intern())) {
                        // opCounterB + 93 is even, so index becomes 9, which maps to MraidView.
                        // The value 55 would match no case and return null.
                        int step = opCounterB + 93;
                        opCounterA = step % 128;
                        index = step % 2 != 0 ? 55 : 9;
                        break matched;
                    }
                    break;
                case -1429063965:
                    {
                        int start = 94 - (ViewConfiguration.getJumpTapTimeout() >> 16);
                        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                        if (name.equals(decodeXorText(start,
                                (char) (63234
                                - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)),
                                Gravity.getAbsoluteGravity(0, 0) + 19).intern())) {
                            index = 14;
                            break matched;
                        }
                        break;
                    }
                case -1414965228:
                    {
                        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                        if (name.equals(unscrambleText("",
                                (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 13, true,
                                12 - Drawable.resolveOpacity(0, 0), 205 - (ViewConfiguration.getEdgeSlop() >> 16))
                                .intern())) {
                            // Advances the counter without affecting the result, which is always
                            // index 5, ActionHandler.
                            int step = opCounterB + 61;
                            opCounterA = step % 128;
                            int parity = step % 2;
                            index = 5;
                            break matched;
                        }
                        break;
                    }
                case -1147119309:
                    {
                        float maxVolume = AudioTrack.getMaxVolume();
                        // The sign of the maximum volume sets the length: a positive value gives
                        // 20.
                        int length = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 19;
                        int rotation = 5 - ExpandableListView.getPackedPositionChild(0L);
                        float complexToFloat = TypedValue.complexToFloat(0);
                        if (name.equals(unscrambleText("",
                                length, false, rotation, 201 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1))
                                .intern())) {
                            index = 12;
                            break matched;
                        }
                        break;
                    }
                case -872754855:
                    {
                        int start = TextUtils.lastIndexOf("", '0', 0) + 56;
                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                        if (name.equals(decodeXorText(start,
                                (char) ((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 1909),
                                15 - View.resolveSize(0, 0)).intern())) {
                            // Advances the counter only; the result is index 4, TJPlacementData.
                            int step = opCounterA + 81;
                            opCounterB = step % 128;
                            int parity = step % 2;
                            index = 4;
                            break matched;
                        }
                        break;
                    }
                case -721136035:
                    {
                        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                        // The equality result is turned into a label: 31 on a match sets index 13
                        // (TJAdUnit), and 63 breaks.
                        switch (name.equals(decodeXorText(85
                                - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1),
                                (char) (12941 - KeyEvent.keyCodeFromString("")),
                                8 - (ViewConfiguration.getJumpTapTimeout() >> 16)).intern()) ? 31 : 63) {
                            case 31:
                                index = 13;
                                break matched;
                            default:
                                break;
                        }
                        break;
                    }
                case -668579974:
                    // A match yields 76 and index 10, MraidView. A mismatch yields otherCase, 22,
                    // which breaks.
                    switch (name.equals(unscrambleText("",
                            31 - TextUtils.indexOf("", "", 0), false, KeyEvent.keyCodeFromString("") + 3,
                            203 - Color.green(0)).intern()) ? 76 : otherCase) {
                        case 76:
                            index = 10;
                            break matched;
                        default:
                            break;
                    }
                    break;
                case -593336436:
                    // The ternary is inverted: equality yields 0, which reaches the default case
                    // and sets index 23 (TJAwardCurrencyListener). Inequality yields mismatch, 1,
                    // whose case breaks.
                    switch (name.equals(unscrambleText("",
                            KeyEvent.getDeadChar(0, 0) + 23, true, 4 - View.getDefaultSize(0, 0),
                            206 - (ViewConfiguration.getTapTimeout() >> 16)).intern()) ? 0 : mismatch) {
                        case 1:
                            break;
                        default:
                            index = 23;
                            break matched;
                    }
                    break;
                case -217417742:
                    switch (name.equals(unscrambleText("",
                            KeyEvent.getDeadChar(0, 0) + 35, false, android.os.Process.getGidForName("") + 36,
                            203 - (android.os.Process.myPid() >> 22)).intern()) ? 57 : 56) {
                        case 57:
                            index = 6;
                            break matched;
                        default:
                            break;
                    }
                    break;
                case 178410181:
                    // Uses the same inverted pattern: a match reaches the default case and sets
                    // index 25, TJSplitWebView.
                    switch (name.equals(unscrambleText("",
                            (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 25, true,
                            16 - (ViewConfiguration.getWindowTouchSlop() >> 8), View.resolveSize(0, 0) + 203).intern())
                            ? 0 : mismatch) {
                        case 1:
                            break;
                        default:
                            index = 25;
                            break matched;
                    }
                    break;
                case 206635148:
                    // A match yields 38, so index is 0 and TJAdUnitActivity is returned.
                    switch (name.equals(unscrambleText("",
                            Color.alpha(0) + 16, true, Color.alpha(0) + 4,
                            204 - (ViewConfiguration.getEdgeSlop() >> 16)).intern()) ? 38 : 82) {
                        case 38:
                            index = 0;
                            break matched;
                        default:
                            break;
                    }
                    break;
                case 268330895:
                    if (name.equals(unscrambleText("",
                            (ViewConfiguration.getJumpTapTimeout() >> 16) + 16, true,
                            (ViewConfiguration.getWindowTouchSlop() >> 8) + 10,
                            196 - TextUtils.lastIndexOf("", '0', 0, 0)).intern())) {
                        // Advances the counter only; a match always gives index 19,
                        // TJAdUnitJSBridge.
                        int step = opCounterA + 45;
                        opCounterB = step % 128;
                        int parity = step % 2;
                        index = 19;
                        break matched;
                    }
                    break;
                case 327820672:
                    {
                        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                        if (name.equals(unscrambleText("",
                                (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 23, true,
                                (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 13, TextUtils.indexOf("", "") + 205)
                                .intern())) {
                            // opCounterB + 27 is even, so index becomes 18, which maps to
                            // TJPlacementVideoListener; 111 would return null.
                            int step = opCounterB + 27;
                            opCounterA = step % 128;
                            index = step % 2 != 0 ? 111 : 18;
                            break matched;
                        }
                        break;
                    }
                case 705136807:
                    {
                        int start = 157 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
                        float complexToFloat = TypedValue.complexToFloat(0);
                        if (name.equals(decodeXorText(start,
                                (char) (4576 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1)),
                                Color.alpha(0) + 10).intern())) {
                            index = 20;
                            break matched;
                        }
                        break;
                    }
                case 741045788:
                    if (name.equals(decodeXorText(View.MeasureSpec.getSize(0),
                            (char) ((ViewConfiguration.getScrollBarSize() >> 8) + 20158),
                            26 - TextUtils.indexOf("", '0', 0)).intern())) {
                        index = 1;
                        break matched;
                    }
                    break;
                case 832039888:
                    switch (name.equals(decodeXorText((ViewConfiguration.getTapTimeout() >> 16) + 113,
                            (char) (KeyEvent.normalizeMetaState(0) + 31740), TextUtils.indexOf("", '0', 0, 0) + 24)
                            .intern()) ? 0 : mismatch) {
                        case 1:
                            break;
                        default:
                            {
                                // opCounterA + 113 is odd, so the ternary gives 16,
                                // TJAdUnit.TJAdUnitWebViewListener; 56 would return null.
                                int step = opCounterA + 113;
                                opCounterB = step % 128;
                                index = step % 2 == 0 ? 56 : 16;
                                break matched;
                            }
                    }
                    break;
                case 906946425:
                    if (name.equals(unscrambleText("",
                            TextUtils.lastIndexOf("", '0') + 16, true, TextUtils.indexOf("", '0') + 15,
                            TextUtils.indexOf("", '0', 0, 0) + 205).intern())) {
                        index = 15;
                        break matched;
                    }
                    break;
                case 1317517621:
                    if (name.equals(unscrambleText("",
                            14 - TextUtils.getOffsetBefore("", 0), true, KeyEvent.keyCodeFromString("") + 6,
                            (ViewConfiguration.getWindowTouchSlop() >> 8) + 203).intern())) {
                        index = 24;
                        break matched;
                    }
                    break;
                case 1504750787:
                    if (name.equals(unscrambleText("",
                            (ViewConfiguration.getTapTimeout() >> 16) + 9, false, TextUtils.indexOf("", "", 0) + 5,
                            200 - TextUtils.indexOf("", "", 0, 0)).intern())) {
                        index = 11;
                        break matched;
                    }
                    break;
                case 1519750415:
                    {
                        long uptimeMillis = SystemClock.uptimeMillis();
                        // The test is negated: a non-matching name gives 0, which breaks. A
                        // matching name gives mismatch, 1, which reaches the default case and sets
                        // index 21, TJPlacement.
                        switch (!name.equals(decodeXorText(168 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1),
                                (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16),
                                ExpandableListView.getPackedPositionGroup(0L) + 11).intern()) ? 0 : mismatch) {
                            case 0:
                                break;
                            default:
                                index = 21;
                                break matched;
                        }
                        break;
                    }
                case 1815593736:
                    if (name.equals(decodeXorText(118 - AndroidCharacter.getMirror('0'),
                            (char) ((android.os.Process.myTid() >> 22) + 7219), 7 - View.resolveSizeAndState(0, 0, 0))
                            .intern())) {
                        index = 7;
                        break matched;
                    }
                    break;
                case 1891461874:
                    {
                        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        // The thread time is compared with -1 rather than 0 when forming this
                        // start value.
                        switch (name.equals(decodeXorText(137
                                - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1),
                                (char) (18426 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)),
                                Color.alpha(0) + 21).intern()) ? 0 : mismatch) {
                            case 0:
                                {
                                    // Advances the counter only; a match gives index 17,
                                    // TJAdUnit.TJAdUnitVideoListener.
                                    int step = opCounterB + 63;
                                    opCounterA = step % 128;
                                    int parity = step % 2;
                                    index = 17;
                                    break matched;
                                }
                            default:
                                break;
                        }
                        break;
                    }
                case 2041573826:
                    if (name.equals(decodeXorText(27 - View.resolveSizeAndState(0, 0, 0),
                            (char) (10934 - (android.os.Process.myPid() >> 22)), 27 - TextUtils.lastIndexOf("", '0'))
                            .intern())) {
                        index = 3;
                        break matched;
                    }
                    break;
                default:
                    break;
            }
            // Reached only by a plain break: an unknown hash or a failed equals check. Both cases
            // resolve to null below.
            index = -1;
        }
        // Several class names map to one class: indexes 0 and 1 both give TJAdUnitActivity, and
        // index 2 shares TJContentActivity with 3.
        switch (index) {
            case 0:
            case 1:
                return TJAdUnitActivity.class;
            case 2:
            case 3:
                return TJContentActivity.class;
            case 4:
                return TJPlacementData.class;
            case 5:
            case 6:
                return ActionHandler.class;
            case 7:
            case 8:
                return Browser.class;
            case 9:
            case 10:
                return MraidView.class;
            case 11:
            case 12:
                return TJWebView.class;
            case 13:
                return TJAdUnit.class;
            case 14:
                return TJPlacementListener.class;
            case 15:
                return TJVideoListener.class;
            case 16:
                return TJAdUnit.TJAdUnitWebViewListener.class;
            case 17:
                return TJAdUnit.TJAdUnitVideoListener.class;
            case 18:
                return TJPlacementVideoListener.class;
            case 19:
                return TJAdUnitJSBridge.class;
            case 20:
                return TJCurrency.class;
            case 21:
                return TJPlacement.class;
            case 22:
                return TJActionRequest.class;
            case 23:
                return TJAwardCurrencyListener.class;
            case 24:
            case 25:
                return TJSplitWebView.class;
            // Catches -1 and any index that no case lists, such as 55, 56 or 111.
            default:
                return null;
        }
    }

    // Shifts each character, rotates the result left and optionally reverses it.
    private static String unscrambleText(String source, int length, boolean reverse, int rotation, int offset) {
        // A null source leaves chars null, so any positive length fails at the first read.
        // Otherwise length must not exceed the source length.
        char[] chars = (char[]) (source != null ? source.toCharArray() : source);
        String result;
        // ScrambleState's index, current and rotation are static fields shared by all callers, so
        // the whole decode runs under its lock.
        synchronized (ScrambleState.lock) {
            char[] decoded = new char[length];
            ScrambleState.index = 0;
            while (ScrambleState.index < length) {
                ScrambleState.current = chars[ScrambleState.index];
                // Character arithmetic wraps modulo 65536. Example: code 10 with offset 207 gives
                // 217, and subtracting scrambleOffset gives 112.
                decoded[ScrambleState.index] = (char) (ScrambleState.current + offset);
                decoded[ScrambleState.index] -= scrambleOffset;
                ScrambleState.index++;
            }
            // Rotation must not exceed length, or the copies below fail with an out-of-bounds
            // exception; zero or a negative value skips the rotation.
            if (rotation > 0) {
                ScrambleState.rotation = rotation;
                char[] copy = new char[length];
                // A separate copy is needed because the two moves below would otherwise overwrite
                // characters that have not yet been moved.
                System.arraycopy(decoded, 0, copy, 0, length);
                // Rotates left by the given amount. For [a b c d e] with rotation 2, a and b go to
                // positions 3 and 4, and c, d, e go to 0 through 2, giving [c d e a b].
                System.arraycopy(copy, 0, decoded, length - ScrambleState.rotation, ScrambleState.rotation);
                System.arraycopy(copy, ScrambleState.rotation, decoded, 0, length - ScrambleState.rotation);
            }
            // The reversal runs after the rotation, so [c d e a b] becomes [b a e d c].
            if (reverse) {
                char[] reversed = new char[length];
                ScrambleState.index = 0;
                while (ScrambleState.index < length) {
                    reversed[ScrambleState.index] = decoded[length - ScrambleState.index - 1];
                    ScrambleState.index++;
                }
                decoded = reversed;
            }
            result = new String(decoded);
        }
        return result;
    }

    // XOR-decodes a slice of cipherKey with the seed and the given key.
    private static String decodeXorText(int start, char key, int length) {
        String result;
        // XorState's index is a shared static, so the loop runs under XorState.lock.
        synchronized (XorState.lock) {
            char[] chars = new char[length];
            XorState.index = 0;
            while (XorState.index < length) {
                // The product index * cipherSeed is a long. Both XORs happen in long arithmetic,
                // and the int then char casts keep only the low 16 bits of the result.
                chars[XorState.index] = (char) (int) (cipherKey[XorState.index + start] ^ XorState.index * cipherSeed ^ key);
                XorState.index++;
            }
            result = new String(chars);
        }
        return result;
    }

    /**
     * Returns the hash code as defined by BridgeBase or Object, since this class declares no
     * hashCode of its own.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
