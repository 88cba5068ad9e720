/*
 * Connects the SdkBridge base class to the maio ads SDK. It reports the SDK version, supplies a
 * handler map whose one entry passes a listener to MaioAds, and maps class names to maio SDK
 * classes. Every name it compares against, whether a handler key or a class name, is built at
 * runtime by decodeString from numeric arguments taken from platform calls. All of those decodes
 * share the static DecodeState fields under one lock.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.maio.sdk.android.AdFullscreenActivity;
import jp.maio.sdk.android.HtmlBasedAdActivity;
import jp.maio.sdk.android.MaioAds;
import jp.maio.sdk.android.MaioAdsInstance;
import jp.maio.sdk.android.MaioAdsListener;
import jp.maio.sdk.android.MaioAdsListenerInterface;

public final class MaioAdsBridge extends SdkBridge {

    // Value subtracted from every character while decoding strings
    private static int decodeKey = 23;

    /**
     * The definitions string goes straight to the SdkBridge constructor; nothing in this class
     * reads it.
     */
    public MaioAdsBridge(String jsonDefs) {
        super(jsonDefs);
    }

    @Override
    public final String getSdkVersion() {
        // Asks the maio SDK for its version on each call instead of caching it.
        return MaioAds.getSdkVersion();
    }

    @Override
    final Map<String, SdkBridge.MethodHandler> getHandlers() {
        // A new map is built on every call, so each caller gets its own copy and edits to it do
        // not carry over.
        Map<String, SdkBridge.MethodHandler> handlers = new HashMap<>();
        int length = (ViewConfiguration.getTouchSlop() >> 8) + 18;
        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        // The key is decoded at runtime and interned, so equal keys share one String instance.
        handlers.put(decodeString("", length, true,
                (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 18,
                TextUtils.indexOf("", "", 0, 0) + 125).intern(), new SdkBridge.MethodHandler() {
            @Override
            public final Object handle(List<Object> args, CallContext ctx) {
                // Treats the first argument as the listener: an empty list makes get(0) throw, and
                // an argument of another type makes the cast throw ClassCastException.
                setListener((MaioAdsListenerInterface) args.get(0));
                return null;
            }
        });
        return handlers;
    }

    @Override
    final Class classForName(String className) {
        // Switching on hashCode narrows the name to one candidate, and the equals check in each
        // case confirms it, since different names can share a hash; a name that passes no check
        // falls through to null.
        switch (className.hashCode()) {
            case -1799290762: {
                long threadTime = SystemClock.currentThreadTimeMillis();
                float minVolume = AudioTrack.getMinVolume();
                if (className.equals(decodeString("",
                        (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) + 6,
                        false, 3 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                        118 - (ViewConfiguration.getScrollBarFadeDuration() >> 16)).intern())) {
                    return MaioAds.class;
                }
                break;
            }
            case -1455130644:
                if (className.equals(decodeString("",
                        40 - (ViewConfiguration.getScrollDefaultDelay() >> 16), true,
                        (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 33,
                        120 - TextUtils.lastIndexOf("", '0', 0, 0)).intern())) {
                    // This case and the 1819361677 case compare against different decoded names,
                    // yet both return AdFullscreenActivity; the two HtmlBasedAdActivity cases work
                    // the same way.
                    return AdFullscreenActivity.class;
                }
                break;
            case -1303622385: {
                int length = ExpandableListView.getPackedPositionChild(0L) + 25;
                long threadTime = SystemClock.currentThreadTimeMillis();
                if (className.equals(decodeString("",
                        length, true,
                        8 - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1),
                        (ViewConfiguration.getScrollBarSize() >> 8) + 123).intern())) {
                    return MaioAdsListenerInterface.class;
                }
                break;
            }
            case -1069735125:
                if (className.equals(decodeString("",
                        View.getDefaultSize(0, 0) + 15, true, android.os.Process.getGidForName("") + 16,
                        122 - (ViewConfiguration.getEdgeSlop() >> 16)).intern())) {
                    return MaioAdsInstance.class;
                }
                break;
            case -278703286: {
                int length = Color.alpha(0) + 15;
                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                if (className.equals(decodeString("",
                        length, true, 3 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1),
                        123 - KeyEvent.keyCodeFromString("")).intern())) {
                    return MaioAdsListener.class;
                }
                break;
            }
            case 357386522:
                if (className.equals(decodeString("",
                        (android.os.Process.myPid() >> 22) + 19, true, 15 - View.combineMeasuredStates(0, 0),
                        122 - TextUtils.indexOf("", "")).intern())) {
                    return HtmlBasedAdActivity.class;
                }
                break;
            case 1819361677: {
                int length = View.MeasureSpec.getMode(0) + 20;
                float scrollFriction = ViewConfiguration.getScrollFriction();
                if (className.equals(decodeString("",
                        length, false, 3 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
                        124 - ImageFormat.getBitsPerPixel(0)).intern())) {
                    return AdFullscreenActivity.class;
                }
                break;
            }
            case 1914325723: {
                int length = 39 - (ViewConfiguration.getScrollBarSize() >> 8);
                int shift = TextUtils.lastIndexOf("", '0') + 9;
                long threadTime = SystemClock.currentThreadTimeMillis();
                if (className.equals(decodeString("",
                        length, true, shift,
                        (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) + 118)
                        .intern())) {
                    return HtmlBasedAdActivity.class;
                }
                break;
            }
            default:
                break;
        }
        // Returned for any unmatched name, including one whose hash matches a case but whose
        // equals check fails.
        return null;
    }

    private static void setListener(MaioAdsListenerInterface listener) {
        // Goes through the static MaioAds setter rather than a MaioAdsInstance.
        MaioAds.setMaioAdsListener(listener);
    }

    // Decodes an obfuscated string: offsets each char, then optionally rotates and reverses the result
    private static String decodeString(String encoded, int length, boolean reverse, int shift, int add) {
        // Output length comes from the length argument, not from the input, so characters are read
        // from index 0 up to length - 1 of encoded.
        char[] chars = encoded != null ? encoded.toCharArray() : null;
        String result;
        // The loop counter, current char and shift are static DecodeState fields, so the whole
        // decode holds DecodeState.LOCK; without it two threads would overwrite each other's index
        // mid-loop.
        synchronized (DecodeState.LOCK) {
            char[] decoded = new char[length];
            DecodeState.index = 0;
            while (DecodeState.index < length) {
                DecodeState.current = chars[DecodeState.index];
                // Each output char is the input char plus add minus decodeKey, so the net offset
                // is add - 23; with add 118, each char moves up by 95, wrapping as a 16-bit char.
                decoded[DecodeState.index] = (char) (DecodeState.current + add);
                decoded[DecodeState.index] -= decodeKey;
                DecodeState.index++;
            }
            // A shift of zero or less skips the rotation; a shift above length makes arraycopy
            // throw.
            if (shift > 0) {
                DecodeState.shift = shift;
                char[] copy = new char[length];
                System.arraycopy(decoded, 0, copy, 0, length);
                // Rotates left by shift. With length 5 and shift 2, abcde is copied so that ab
                // lands at indexes 3 and 4 and cde at 0 to 2, giving cdeab.
                System.arraycopy(copy, 0, decoded, length - DecodeState.shift, DecodeState.shift);
                System.arraycopy(copy, DecodeState.shift, decoded, 0, length - DecodeState.shift);
            }
            // Reversal runs after rotation, so cdeab from the example above ends as baedc.
            if (reverse) {
                char[] reversed = new char[length];
                DecodeState.index = 0;
                while (DecodeState.index < length) {
                    reversed[DecodeState.index] = decoded[length - DecodeState.index - 1];
                    DecodeState.index++;
                }
                decoded = reversed;
            }
            // The String is built inside the lock from the finished array, which no other call can
            // reach.
            result = new String(decoded);
        }
        return result;
    }
}
