/*
 * Turns view-level callbacks into named events on a BridgeCall. Each dispatch method casts its
 * untyped arguments to a View and an Activity, plus an uncast extra object in the WithExtra forms,
 * and calls one on-handler. Each on-handler decodes an event suffix and passes it to reportEvent,
 * which puts a decoded prefix in front and forwards the name, the sticky flag and the arguments to
 * BridgeCall.dispatchEvent. Which handler a dispatch method calls is set by its body, not its
 * name: dispatchShown calls onClicked, dispatchClicked calls onShown and dispatchDismissed calls
 * onAttached. Decoding uses static BufferState fields under one shared lock.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.Arrays;

import org.json.JSONObject;

final class ViewEventHandler extends ViewEventAdapter {
    private static int seedA = 0;
    private static int seedB = 1;
    /**
     * Key for decryptString: each decoded char is also XORed with the low 16 bits of this value
     * multiplied by the char's offset into the payload.
     */
    private static long keyLong = -6462879446616405498L;
    /**
     * BridgeCall that receives every event built by reportEvent.
     */
    private BridgeCall owner;
    /**
     * Passed unchanged as the third argument of every dispatchEvent call this handler makes.
     */
    private boolean sticky;

    ViewEventHandler(BridgeCall bridgeCall, boolean z) {
        this.owner = bridgeCall;
        this.sticky = z;
    }

    @Override
    public final void dispatchShown(JSONObject jSONObject, Object obj, Object obj2) {
        int i = 2 % 2;
        int i2 = seedA + 53;
        seedB = i2 % 128;
        int i3 = i2 % 2;
        // Routes to onClicked. The casts throw ClassCastException if obj is not a View or obj2 not
        // an Activity; null values pass through the casts.
        onClicked(jSONObject, (View) obj, (Activity) obj2);
        if (i3 != 0) {
            int i4 = seedA + 75;
            seedB = i4 % 128;
            int i5 = i4 % 2;
            return;
        }
        super.hashCode();
        throw null;
    }

    @Override
    public final void dispatchShownWithExtra(JSONObject jSONObject, Object obj, Object obj2, Object obj3) {
        int i = 2 % 2;
        int i2 = seedA + 109;
        seedB = i2 % 128;
        if (i2 % 2 == 0) {
            // Routes to onClickedWithExtra; obj2 is passed on without a cast and becomes the third
            // element of the event's argument list.
            onClickedWithExtra(jSONObject, (View) obj, obj2, (Activity) obj3);
            super.hashCode();
            throw null;
        }
        onClickedWithExtra(jSONObject, (View) obj, obj2, (Activity) obj3);
        int i3 = seedB + 113;
        seedA = i3 % 128;
        switch (i3 % 2 != 0 ? 'W' : '@') {
            case '@':
                return;
            default:
                try {
                    int i4 = 60 / 0;
                    return;
                } catch (Throwable th) {
                    throw th;
                }
        }
    }

    @Override
    public final void dispatchClicked(JSONObject jSONObject, Object obj, Object obj2) {
        int i = 2 % 2;
        int i2 = seedA + 11;
        seedB = i2 % 128;
        int i3 = i2 % 2;
        // Routes to onShown, with the same cast rules as the other dispatch methods.
        onShown(jSONObject, (View) obj, (Activity) obj2);
        int i4 = seedB + 13;
        seedA = i4 % 128;
        if (i4 % 2 != 0) {
            throw null;
        }
    }

    @Override
    public final void dispatchClickedWithExtra(JSONObject jSONObject, Object obj, Object obj2, Object obj3) {
        int i = 2 % 2;
        int i2 = seedB + 37;
        seedA = i2 % 128;
        // Routes to onShownWithExtra, keeping obj2 as the uncast extra object.
        onShownWithExtra(jSONObject, (View) obj, obj2, (Activity) obj3);
        switch (i2 % 2 != 0 ? 'O' : '^') {
            case '^':
                break;
            default:
                try {
                    int i3 = 96 / 0;
                    break;
                } catch (Throwable th) {
                    throw th;
                }
        }
    }

    @Override
    public final void dispatchHidden(JSONObject jSONObject, Object obj, Object obj2) {
        int i = 2 % 2;
        int i2 = seedA + 43;
        seedB = i2 % 128;
        int i3 = i2 % 2;
        // Routes to onHidden.
        onHidden(jSONObject, (View) obj, (Activity) obj2);
        if (i3 == 0) {
            super.hashCode();
            throw null;
        }
        int i4 = seedA + 117;
        seedB = i4 % 128;
        switch (i4 % 2 == 0 ? '0' : ' ') {
            case ' ':
                return;
            default:
                try {
                    int i5 = 84 / 0;
                    return;
                } catch (Throwable th) {
                    throw th;
                }
        }
    }

    @Override
    public final void dispatchResumed(JSONObject jSONObject, Object obj, Object obj2) {
        int i = 2 % 2;
        int i2 = seedA + 49;
        seedB = i2 % 128;
        switch (i2 % 2 == 0 ? '.' : '>') {
            case '>':
                // Routes to onResumed; both switch branches make the same call.
                onResumed(jSONObject, (View) obj, (Activity) obj2);
                int i3 = seedA + 11;
                seedB = i3 % 128;
                switch (i3 % 2 != 0 ? '(' : 'T') {
                    case 'T':
                        super.hashCode();
                        throw null;
                    default:
                        return;
                }
            default:
                onResumed(jSONObject, (View) obj, (Activity) obj2);
                super.hashCode();
                throw null;
        }
    }

    @Override
    public final void dispatchDismissed(JSONObject jSONObject, Object obj, Object obj2) {
        int i = 2 % 2;
        int i2 = seedB + 1;
        seedA = i2 % 128;
        switch (i2 % 2 != 0 ? '5' : 10) {
            case 10:
                // Routes to onAttached; both switch branches make the same call.
                onAttached(jSONObject, (View) obj, (Activity) obj2);
                break;
            default:
                onAttached(jSONObject, (View) obj, (Activity) obj2);
                try {
                    int i3 = 64 / 0;
                    break;
                } catch (Throwable th) {
                    throw th;
                }
        }
        int i4 = seedA + 55;
        seedB = i4 % 128;
        int i5 = i4 % 2;
    }

    @Override
    public final void dispatchDismissedWithExtra(JSONObject jSONObject, Object obj, Object obj2, Object obj3) {
        int i = 2 % 2;
        int i2 = seedB + 11;
        seedA = i2 % 128;
        int i3 = i2 % 2;
        // Routes to onHiddenWithExtra, keeping obj2 as the uncast extra object.
        onHiddenWithExtra(jSONObject, (View) obj, obj2, (Activity) obj3);
        int i4 = seedB + 19;
        seedA = i4 % 128;
        int i5 = i4 % 2;
    }

    @Override
    public final void onShown(JSONObject jSONObject, View view, Activity activity) {
        int i = 2 % 2;
        int i2 = seedA + 91;
        seedB = i2 % 128;
        int i3 = i2 % 2;
        // Handlers without an extra pass null in the extra slot, so the dispatched argument list
        // always has four elements with null third.
        reportEvent(decryptString("", KeyEvent.getMaxKeyCode() >> 16).intern(), jSONObject, view, null, activity);
        int i4 = seedB + 95;
        seedA = i4 % 128;
        int i5 = i4 % 2;
    }

    @Override
    public final void onHidden(JSONObject jSONObject, View view, Activity activity) {
        int i = 2 % 2;
        int i2 = seedA + 101;
        seedB = i2 % 128;
        int i3 = i2 % 2;
        // Same shape as onShown: only the decoded suffix differs between the plain handlers.
        reportEvent(decryptString("", TextUtils.indexOf("", '0', 0) + 1).intern(), jSONObject, view, null, activity);
        int i4 = seedB + 23;
        seedA = i4 % 128;
        switch (i4 % 2 != 0 ? '*' : 21) {
            case '*':
                super.hashCode();
                throw null;
            default:
                return;
        }
    }

    @Override
    public final void onClicked(JSONObject jSONObject, View view, Activity activity) {
        int i = 2 % 2;
        int i2 = seedA + 55;
        seedB = i2 % 128;
        int i3 = i2 % 2;
        // The suffix length is computed from a system constant at each call; the suffix is
        // interned before use.
        reportEvent(decryptString("", ViewConfiguration.getFadingEdgeLength() >> 16).intern(), jSONObject, view, null, activity);
        int i4 = seedA + 85;
        seedB = i4 % 128;
        int i5 = i4 % 2;
    }

    @Override
    public final void onClickedWithExtra(JSONObject jSONObject, View view, Object obj, Activity activity) {
        float f;
        float f2;
        int i = 2 % 2;
        int i2 = seedB + 53;
        seedA = i2 % 128;
        // The two branches differ only in the float f is compared against.
        switch (i2 % 2 != 0 ? ' ' : '9') {
            case '9':
                f = TypedValue.complexToFloat(0);
                f2 = 0.0f;
                break;
            default:
                f = TypedValue.complexToFloat(0);
                f2 = 2.0f;
                break;
        }
        // The length argument is a three-way comparison of f and f2 written out by hand: 1 when f
        // is larger, 0 when equal, -1 when smaller.
        reportEvent(decryptString("", f > f2 ? 1 : (f == f2 ? 0 : -1)).intern(), jSONObject, view, obj, activity);
        int i3 = seedB + 71;
        seedA = i3 % 128;
        int i4 = i3 % 2;
    }

    @Override
    public final void onHiddenWithExtra(JSONObject jSONObject, View view, Object obj, Activity activity) {
        String str;
        int i = 2 % 2;
        int i2 = seedB + 41;
        seedA = i2 % 128;
        switch (i2 % 2 != 0 ? 'X' : '2') {
            case 'X':
                float scrollFriction = ViewConfiguration.getScrollFriction();
                // Each branch turns a comparison of the scroll friction into 1, 0 or -1 and then
                // derives the length from it in a different way.
                str = decryptString("", -1 / (scrollFriction > 2.0f ? 1 : (scrollFriction == 2.0f ? 0 : -1)));
                break;
            default:
                float scrollFriction2 = ViewConfiguration.getScrollFriction();
                str = decryptString("", (scrollFriction2 > 0.0f ? 1 : (scrollFriction2 == 0.0f ? 0 : -1)) - 1);
                break;
        }
        // The extra object obj is forwarded unchanged as the third event argument.
        reportEvent(str.intern(), jSONObject, view, obj, activity);
        int i3 = seedA + 105;
        seedB = i3 % 128;
        int i4 = i3 % 2;
    }

    @Override
    public final void onAttached(JSONObject jSONObject, View view, Activity activity) {
        int length;
        int i = 2 % 2;
        int i2 = seedB + 117;
        seedA = i2 % 128;
        switch (i2 % 2 != 0 ? '[' : 'Z') {
            case '[':
                // The two branches derive the length from the fading edge length differently, by
                // division or by shifting.
                length = ViewConfiguration.getFadingEdgeLength() / 72;
                break;
            default:
                length = ViewConfiguration.getFadingEdgeLength() >> 16;
                break;
        }
        reportEvent(decryptString("", length).intern(), jSONObject, view, null, activity);
        int i3 = seedA + 5;
        seedB = i3 % 128;
        switch (i3 % 2 == 0 ? '5' : 31) {
            case '5':
                super.hashCode();
                throw null;
            default:
                return;
        }
    }

    @Override
    public final void onShownWithExtra(JSONObject jSONObject, View view, Object obj, Activity activity) {
        int i = 2 % 2;
        int i2 = seedA + 107;
        seedB = i2 % 128;
        int i3 = i2 % 2;
        // Extra-carrying handlers pass obj in place of null, so listeners can tell them apart by
        // the third list element.
        reportEvent(decryptString("", ViewConfiguration.getEdgeSlop() >> 16).intern(), jSONObject, view, obj, activity);
        int i4 = seedA + 27;
        seedB = i4 % 128;
        switch (i4 % 2 == 0 ? '!' : 23) {
            case 23:
                return;
            default:
                super.hashCode();
                throw null;
        }
    }

    @Override
    public final void onResumed(JSONObject jSONObject, View view, Activity activity) {
        int i = 2 % 2;
        int i2 = seedB + 5;
        seedA = i2 % 128;
        int i3 = i2 % 2;
        // lastIndexOf on an empty string with a 0..0 range gives -1 when the char is absent, and
        // the + 1 adjusts that result.
        reportEvent(decryptString("", TextUtils.lastIndexOf("", '0', 0, 0) + 1).intern(), jSONObject, view, null, activity);
        int i4 = seedB + 51;
        seedA = i4 % 128;
        switch (i4 % 2 != 0 ? '[' : 26) {
            case 26:
                return;
            default:
                int i5 = 40 / 0;
                return;
        }
    }

    private void reportEvent(String str, JSONObject jSONObject, View view, Object obj, Activity activity) {
        int i = 2 % 2;
        // The full event name is a decoded prefix followed by the handler's suffix; arguments go
        // in the fixed order JSON, view, extra (or null), activity, and Arrays.asList gives a
        // fixed-size list that allows the null elements.
        BridgeCall.dispatchEvent(this.owner,
                new StringBuilder().append(decryptString("", KeyEvent.keyCodeFromString("")).intern()).append(str).toString(),
                this.sticky, false, Arrays.asList(jSONObject, view, obj, activity));
        int i2 = seedB + 119;
        seedA = i2 % 128;
        if (i2 % 2 != 0) {
            int i3 = 30 / 0;
        }
    }

    /**
     * Decodes a payload: BufferState.initBuffer builds a char buffer whose first four chars serve
     * as a rotating key, and every char at position p from 4 on is XORed with buffer[p % 4] and
     * with keyLong times (p - 4), cut to 16 bits. Only the chars after the first four are
     * returned.
     */
    private static String decryptString(String str, int i) {
        char[] charArray;
        if (str != null) {
            charArray = str.toCharArray();
        } else {
            charArray = null;
        }
        char[] cArr = charArray;
        // BufferState's fields are static and shared by all callers, so the lock must be held for
        // the whole loop; without it two decodes would overwrite each other's position and offset.
        synchronized (BufferState.lock) {
            char[] initBuffer = BufferState.initBuffer(keyLong, cArr, i);
            BufferState.position = 4;
            while (BufferState.position < initBuffer.length) {
                BufferState.offset = BufferState.position - 4;
                // Positions 0 to 3 are never rewritten, because the loop starts at 4, so the key
                // chars stay fixed: position 6 uses buffer[2] and keyLong * 2, position 9 uses
                // buffer[1] and keyLong * 5.
                initBuffer[BufferState.position] = (char) ((int) (((long) (initBuffer[BufferState.position] ^ initBuffer[BufferState.position % 4])) ^ (keyLong * ((long) BufferState.offset))));
                BufferState.position++;
            }
            // The buffer must hold at least four chars, or this constructor throws for a negative
            // count.
            str = new String(initBuffer, 4, initBuffer.length - 4);
        }
        return str;
    }
}
