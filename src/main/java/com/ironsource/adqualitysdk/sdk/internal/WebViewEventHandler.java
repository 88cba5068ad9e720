/*
 * Turns WebView callbacks into named events on a BridgeCall. Each onWeb entry point casts its
 * untyped arguments to a WebView and a View, plus an uncast extra object in the four-argument
 * forms, and calls one handler. Each handler decodes an event suffix, and reportEvent puts a
 * decoded prefix in front and hands the name, the sticky flag and the JSON, WebView, extra and
 * View to BridgeCall.dispatchEvent. Entry points pair with handlers by body, not name: onWebClick
 * calls onWebAttach and onWebScroll calls onWebFocusChange. Decoding runs a block cipher over
 * static BlockCipher fields under one shared lock.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.ExpandableListView;

import java.util.Arrays;

import org.json.JSONObject;

final class WebViewEventHandler extends WebViewEventListener {
    private static int seedA = 0;
    private static int seedB = 1;
    /**
     * Key words for decryptString; each call works on a clone, so the expandKey calls on the copy
     * leave this array as it is.
     */
    private static int[] keyWords = {};
    private BridgeCall owner;
    /**
     * Passed unchanged as the third argument of every dispatchEvent call this handler makes.
     */
    private boolean sticky;

    WebViewEventHandler(BridgeCall bridgeCall, boolean z) {
        this.owner = bridgeCall;
        this.sticky = z;
    }

    @Override
    public final void onWebClick(JSONObject jSONObject, Object obj, Object obj2) {
        int i = 2 % 2;
        int i2 = seedB + 63;
        seedA = i2 % 128;
        if (i2 % 2 == 0) {
            // Routes to onWebAttach. The casts throw ClassCastException if obj is not a WebView or
            // obj2 not a View; nulls pass through.
            onWebAttach(jSONObject, (WebView) obj, (View) obj2);
        } else {
            onWebAttach(jSONObject, (WebView) obj, (View) obj2);
            super.hashCode();
            throw null;
        }
    }

    @Override
    public final void onWebTouch(JSONObject jSONObject, Object obj, Object obj2, Object obj3) {
        int i = 2 % 2;
        int i2 = seedB + 45;
        seedA = i2 % 128;
        int i3 = i2 % 2;
        // Routes to onWebDetach, keeping obj2 as the uncast extra object.
        onWebDetach(jSONObject, (WebView) obj, obj2, (View) obj3);
        if (i3 != 0) {
            super.hashCode();
            throw null;
        }
        int i4 = seedB + 87;
        seedA = i4 % 128;
        switch (i4 % 2 == 0 ? 'd' : 4) {
            case 'd':
                return;
            default:
                super.hashCode();
                throw null;
        }
    }

    @Override
    public final void onWebLongClick(JSONObject jSONObject, Object obj, Object obj2) {
        int i = 2 % 2;
        int i2 = seedB + 37;
        seedA = i2 % 128;
        int i3 = i2 % 2;
        // Routes to onWebMeasure.
        onWebMeasure(jSONObject, (WebView) obj, (View) obj2);
        int i4 = seedB + 31;
        seedA = i4 % 128;
        switch (i4 % 2 != 0 ? '_' : 23) {
            case 23:
                return;
            default:
                int i5 = 94 / 0;
                return;
        }
    }

    @Override
    public final void onWebFocus(JSONObject jSONObject, Object obj, Object obj2, Object obj3) {
        int i = 2 % 2;
        int i2 = seedA + 63;
        seedB = i2 % 128;
        switch (i2 % 2 == 0 ? 'O' : ']') {
            case ']':
                // Routes to onWebHover with obj2 as the extra; both branches make the same call.
                onWebHover(jSONObject, (WebView) obj, obj2, (View) obj3);
                break;
            default:
                onWebHover(jSONObject, (WebView) obj, obj2, (View) obj3);
                super.hashCode();
                throw null;
        }
    }

    @Override
    public final void onWebKey(JSONObject jSONObject, Object obj, Object obj2) {
        int i = 2 % 2;
        int i2 = seedB + 105;
        seedA = i2 % 128;
        switch (i2 % 2 != 0 ? 'a' : 12) {
            case 12:
                // Routes to onWebSelect; both branches make the same call.
                onWebSelect(jSONObject, (WebView) obj, (View) obj2);
                return;
            default:
                onWebSelect(jSONObject, (WebView) obj, (View) obj2);
                super.hashCode();
                throw null;
        }
    }

    @Override
    public final void onWebScroll(JSONObject jSONObject, Object obj, Object obj2) {
        int i = 2 % 2;
        int i2 = seedB + 73;
        seedA = i2 % 128;
        int i3 = i2 % 2;
        // Routes to onWebFocusChange before any branching.
        onWebFocusChange(jSONObject, (WebView) obj, (View) obj2);
        switch (i3 != 0 ? 'S' : 'D') {
            case 'D':
                int i4 = seedA + 5;
                seedB = i4 % 128;
                if (i4 % 2 == 0) {
                    super.hashCode();
                    throw null;
                }
                return;
            default:
                throw null;
        }
    }

    @Override
    public final void onWebDraw(JSONObject jSONObject, Object obj, Object obj2) {
        int i = 2 % 2;
        int i2 = seedA + 17;
        seedB = i2 % 128;
        int i3 = i2 % 2;
        // Routes to onWebVisibility.
        onWebVisibility(jSONObject, (WebView) obj, (View) obj2);
        int i4 = seedA + 97;
        seedB = i4 % 128;
        int i5 = i4 % 2;
    }

    @Override
    public final void onWebLayout(JSONObject jSONObject, Object obj, Object obj2, Object obj3) {
        int i = 2 % 2;
        int i2 = seedA + 3;
        seedB = i2 % 128;
        switch (i2 % 2 != 0 ? 15 : '.') {
            case 15:
                // Routes to onWebPress with obj2 as the extra.
                onWebPress(jSONObject, (WebView) obj, obj2, (View) obj3);
                break;
            default:
                onWebPress(jSONObject, (WebView) obj, obj2, (View) obj3);
                throw null;
        }
    }

    @Override
    public final void onWebMeasure(JSONObject jSONObject, WebView webView, View view) {
        int i = 2 % 2;
        int i2 = seedB + 21;
        seedA = i2 % 128;
        int i3 = i2 % 2;
        // Color.blue extracts the low byte of the colour int, which the length subtracts from a
        // fixed count.
        reportEvent(decryptString(new int[]{}, 11 - Color.blue(0)).intern(), jSONObject, webView, null, view);
        int i4 = seedB + 105;
        seedA = i4 % 128;
        int i5 = i4 % 2;
    }

    @Override
    public final void onWebSelect(JSONObject jSONObject, WebView webView, View view) {
        int i = 2 % 2;
        int i2 = seedB + 15;
        seedA = i2 % 128;
        int i3 = i2 % 2;
        int[] iArr = new int[0];
        long uptimeMillis = SystemClock.uptimeMillis();
        // The length subtracts a hand-written sign of uptimeMillis (-1, 0 or 1) from a fixed
        // count.
        reportEvent(decryptString(iArr, 17 - (uptimeMillis < 0L ? -1 : (uptimeMillis == 0L ? 0 : 1))).intern(), jSONObject, webView, null, view);
        int i4 = seedA + 21;
        seedB = i4 % 128;
        int i5 = i4 % 2;
    }

    @Override
    public final void onWebDetach(JSONObject jSONObject, WebView webView, Object obj, View view) {
        int i = 2 % 2;
        int i2 = seedA + 83;
        seedB = i2 % 128;
        // The two branches derive the length from the default scroll delay differently, by
        // shifting it right or by using it as a shift amount.
        switch (i2 % 2 == 0 ? 'C' : 23) {
            case 23:
                reportEvent(decryptString(new int[]{}, 9 - (ViewConfiguration.getScrollDefaultDelay() >> 16)).intern(), jSONObject, webView, obj, view);
                return;
            default:
                reportEvent(decryptString(new int[]{}, 47 << (ViewConfiguration.getScrollDefaultDelay() / 111)).intern(), jSONObject, webView, obj, view);
                return;
        }
    }

    @Override
    public final void onWebPress(JSONObject jSONObject, WebView webView, Object obj, View view) {
        int i = 2 % 2;
        int i2 = seedA + 7;
        seedB = i2 % 128;
        int i3 = i2 % 2;
        int[] iArr = new int[0];
        float complexToFloat = TypedValue.complexToFloat(0);
        // The length adds a hand-written sign of the float (1, 0 or -1) to a fixed count; obj is
        // forwarded as the extra argument.
        reportEvent(decryptString(iArr, 15 - (complexToFloat > 0.0f ? 1 : (complexToFloat == 0.0f ? 0 : -1))).intern(), jSONObject, webView, obj, view);
        int i4 = seedB + 11;
        seedA = i4 % 128;
        switch (i4 % 2 != 0 ? '4' : 1) {
            case 1:
                return;
            default:
                int i5 = 94 / 0;
                return;
        }
    }

    @Override
    public final void onWebAttach(JSONObject jSONObject, WebView webView, View view) {
        int i = 2 % 2;
        int i2 = seedA + 39;
        seedB = i2 % 128;
        // The two branches use different packed-position group arguments and different arithmetic
        // to reach the length.
        switch (i2 % 2 == 0 ? 24 : '-') {
            case '-':
                reportEvent(decryptString(new int[]{}, 8 - ExpandableListView.getPackedPositionGroup(0)).intern(), jSONObject, webView, null, view);
                break;
            default:
                reportEvent(decryptString(new int[]{}, 36 >> ExpandableListView.getPackedPositionGroup(1)).intern(), jSONObject, webView, null, view);
                break;
        }
    }

    @Override
    public final void onWebVisibility(JSONObject jSONObject, WebView webView, View view) {
        int i = 2 % 2;
        int i2 = seedA + 39;
        seedB = i2 % 128;
        switch (i2 % 2 == 0 ? '-' : 28) {
            case '-':
                // MeasureSpec.getMode keeps only the top two bits of its argument; the branches
                // use its result as a shift or a subtrahend.
                reportEvent(decryptString(new int[]{}, 49 >> View.MeasureSpec.getMode(1)).intern(), jSONObject, webView, null, view);
                return;
            default:
                reportEvent(decryptString(new int[]{}, 12 - View.MeasureSpec.getMode(0)).intern(), jSONObject, webView, null, view);
                return;
        }
    }

    @Override
    public final void onWebHover(JSONObject jSONObject, WebView webView, Object obj, View view) {
        int i = 2 % 2;
        int i2 = seedA + 63;
        seedB = i2 % 128;
        int i3 = i2 % 2;
        // getDeadChar combines an accent with a base char; here its result shifts the fixed suffix
        // length.
        reportEvent(decryptString(new int[]{}, KeyEvent.getDeadChar(0, 0) + 20).intern(), jSONObject, webView, obj, view);
        int i4 = seedA + 25;
        seedB = i4 % 128;
        switch (i4 % 2 != 0 ? 25 : 18) {
            case 18:
                super.hashCode();
                throw null;
            default:
                return;
        }
    }

    @Override
    public final void onWebFocusChange(JSONObject jSONObject, WebView webView, View view) {
        int i = 2 % 2;
        int i2 = seedA + 33;
        seedB = i2 % 128;
        int i3 = i2 % 2;
        // indexOf returns -1 when the char is not found in the empty string, so the sum adjusts
        // the fixed count.
        reportEvent(decryptString(new int[]{}, TextUtils.indexOf("", '0', 0) + 12).intern(), jSONObject, webView, null, view);
        int i4 = seedA + 15;
        seedB = i4 % 128;
        switch (i4 % 2 == 0 ? 28 : '/') {
            case '/':
                return;
            default:
                int i5 = 56 / 0;
                return;
        }
    }

    private void reportEvent(String str, JSONObject jSONObject, WebView webView, Object obj, View view) {
        int i = 2 % 2;
        // The event name is a decoded prefix followed by the handler's suffix; arguments go in the
        // fixed order JSON, WebView, extra (or null), View.
        BridgeCall.dispatchEvent(this.owner,
                new StringBuilder().append(decryptString(new int[]{}, 17 - TextUtils.indexOf("", "", 0)).intern()).append(str).toString(),
                this.sticky, false, Arrays.asList(jSONObject, webView, obj, view));
        int i2 = seedA + 105;
        seedB = i2 % 128;
        int i3 = i2 % 2;
    }

    /**
     * Decrypts a packed int array: each pair of ints forms one 64-bit block that runs through 16
     * Feistel rounds and two final key XORs, then is written out as four 16-bit chars. The result
     * is the first i of those chars.
     */
    private static String decryptString(int[] iArr, int i) {
        String str;
        synchronized (BlockCipher.lock) {
            char[] cArr = new char[4];
            // Each int yields two chars, so the output buffer holds twice as many chars as the
            // input has ints.
            char[] cArr2 = new char[(iArr.length << 1)];
            int[] iArr2 = (int[]) keyWords.clone();
            BlockCipher.index = 0;
            // The loop reads iArr[index + 1], so iArr must have an even length.
            while (BlockCipher.index < iArr.length) {
                cArr[0] = (char) (iArr[BlockCipher.index] >> 16);
                cArr[1] = (char) iArr[BlockCipher.index];
                cArr[2] = (char) (iArr[BlockCipher.index + 1] >> 16);
                cArr[3] = (char) iArr[BlockCipher.index + 1];
                // Char values are unsigned, so rebuilding each half as (high << 16) + low gives
                // back the original int with no sign extension.
                BlockCipher.left = (cArr[0] << 16) + cArr[1];
                BlockCipher.right = (cArr[2] << 16) + cArr[3];
                BlockCipher.expandKey(iArr2);
                // Each round XORs the left half with key word i, mixes the left half into the
                // right and swaps the halves, so key words 0 to 15 are used in order.
                for (int i2 = 0; i2 < 16; i2++) {
                    BlockCipher.left ^= iArr2[i2];
                    BlockCipher.right ^= BlockCipher.mix(BlockCipher.left);
                    int i3 = BlockCipher.left;
                    BlockCipher.left = BlockCipher.right;
                    BlockCipher.right = i3;
                }
                // This swap undoes the swap at the end of the last round, after which key word 16
                // goes into the right half and key word 17 into the left.
                int i4 = BlockCipher.left;
                BlockCipher.left = BlockCipher.right;
                BlockCipher.right = i4;
                BlockCipher.right ^= iArr2[16];
                BlockCipher.left ^= iArr2[17];
                int i5 = BlockCipher.left;
                int i6 = BlockCipher.right;
                cArr[0] = (char) (BlockCipher.left >>> 16);
                cArr[1] = (char) BlockCipher.left;
                cArr[2] = (char) (BlockCipher.right >>> 16);
                cArr[3] = (char) BlockCipher.right;
                BlockCipher.expandKey(iArr2);
                // The block starting at int index k fills chars 2k to 2k + 3; for example the
                // block at index 2 fills chars 4 to 7.
                cArr2[BlockCipher.index << 1] = cArr[0];
                cArr2[(BlockCipher.index << 1) + 1] = cArr[1];
                cArr2[(BlockCipher.index << 1) + 2] = cArr[2];
                cArr2[(BlockCipher.index << 1) + 3] = cArr[3];
                BlockCipher.index += 2;
            }
            // i must not exceed twice iArr.length, or the String constructor throws.
            str = new String(cArr2, 0, i);
        }
        return str;
    }
}
