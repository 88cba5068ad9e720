package com.ironsource.adqualitysdk.sdk.internal;

import android.app.Activity;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;

import java.util.Arrays;

import org.json.JSONObject;

final class WebViewGestureHandler extends WebViewAdapter {
    private static int seedA = 0;
    private static int seedB = 1;
    private static long keyLong = 0L;
    private static int keyInt = 0;
    private static char xorKey = '\u7ee5';
    private BridgeCall owner;
    private boolean sticky;

    WebViewGestureHandler(BridgeCall bridgeCall, boolean z) {
        this.owner = bridgeCall;
        this.sticky = z;
    }

    @Override
    public final void dispatchLoadWeb(JSONObject jSONObject, Object obj, Object obj2) {
        int i = 2 % 2;
        int i2 = seedB + 17;
        seedA = i2 % 128;
        switch (i2 % 2 != 0 ? 'H' : ' ') {
            case ' ':
                readyWeb(jSONObject, (WebView) obj, (Activity) obj2);
                break;
            default:
                readyWeb(jSONObject, (WebView) obj, (Activity) obj2);
                try {
                    int i3 = 9 / 0;
                    break;
                } catch (Throwable th) {
                    throw th;
                }
        }
        int i4 = seedA + 45;
        seedB = i4 % 128;
        if (i4 % 2 == 0) {
            int i5 = 22 / 0;
        }
    }

    @Override
    public final void dispatchLoadWebWithExtra(JSONObject jSONObject, Object obj, Object obj2, Object obj3) {
        int i = 2 % 2;
        int i2 = seedB + 53;
        seedA = i2 % 128;
        int i3 = i2 % 2;
        readyWebWithExtra(jSONObject, (WebView) obj, obj2, (Activity) obj3);
        int i4 = seedB + 97;
        seedA = i4 % 128;
        if (i4 % 2 != 0) {
            super.hashCode();
            throw null;
        }
    }

    @Override
    public final void dispatchCloseWeb(JSONObject jSONObject, Object obj, Object obj2) {
        int i = 2 % 2;
        int i2 = seedA + 47;
        seedB = i2 % 128;
        int i3 = i2 % 2;
        resumeWeb(jSONObject, (WebView) obj, (Activity) obj2);
        if (i3 == 0) {
            super.hashCode();
            throw null;
        }
        int i4 = seedA + 99;
        seedB = i4 % 128;
        if (i4 % 2 == 0) {
            super.hashCode();
            throw null;
        }
    }

    @Override
    public final void dispatchCloseWebWithExtra(JSONObject jSONObject, Object obj, Object obj2, Object obj3) {
        int i = 2 % 2;
        int i2 = seedB + 1;
        seedA = i2 % 128;
        int i3 = i2 % 2;
        closeWebWithExtra(jSONObject, (WebView) obj, obj2, (Activity) obj3);
        int i4 = seedB + 55;
        seedA = i4 % 128;
        switch (i4 % 2 != 0 ? '_' : 'B') {
            case 'B':
                return;
            default:
                super.hashCode();
                throw null;
        }
    }

    @Override
    public final void dispatchReadyWeb(JSONObject jSONObject, Object obj, Object obj2) {
        int i = 2 % 2;
        int i2 = seedB + 3;
        seedA = i2 % 128;
        switch (i2 % 2 != 0 ? '\'' : 5) {
            case 5:
                loadWeb(jSONObject, (WebView) obj, (Activity) obj2);
                return;
            default:
                loadWeb(jSONObject, (WebView) obj, (Activity) obj2);
                super.hashCode();
                throw null;
        }
    }

    @Override
    public final void dispatchFailWeb(JSONObject jSONObject, Object obj, Object obj2) {
        int i = 2 % 2;
        int i2 = seedA + 93;
        seedB = i2 % 128;
        int i3 = i2 % 2;
        closeWeb(jSONObject, (WebView) obj, (Activity) obj2);
        int i4 = seedA + 19;
        seedB = i4 % 128;
        switch (i4 % 2 == 0 ? 'G' : 'g') {
            case 'G':
                super.hashCode();
                throw null;
            default:
                return;
        }
    }

    @Override
    public final void dispatchResumeWeb(JSONObject jSONObject, Object obj, Object obj2) {
        int i = 2 % 2;
        int i2 = seedA + 73;
        seedB = i2 % 128;
        int i3 = i2 % 2;
        failWeb(jSONObject, (WebView) obj, (Activity) obj2);
        int i4 = seedA + 53;
        seedB = i4 % 128;
        int i5 = i4 % 2;
    }

    @Override
    public final void dispatchResumeWebWithExtra(JSONObject jSONObject, Object obj, Object obj2, Object obj3) {
        int i = 2 % 2;
        int i2 = seedA + 83;
        seedB = i2 % 128;
        int i3 = i2 % 2;
        failWebWithExtra(jSONObject, (WebView) obj, obj2, (Activity) obj3);
        int i4 = seedA + 39;
        seedB = i4 % 128;
        switch (i4 % 2 == 0 ? 'x' : '5') {
            case '5':
                return;
            default:
                super.hashCode();
                throw null;
        }
    }

    @Override
    public final void resumeWeb(JSONObject jSONObject, WebView webView, Activity activity) {
        char normalizeMetaState;
        int edgeSlop;
        int i = 2 % 2;
        int i2 = seedA + 5;
        seedB = i2 % 128;
        switch (i2 % 2 == 0 ? '6' : 22) {
            case 22:
                normalizeMetaState = (char) KeyEvent.normalizeMetaState(0);
                edgeSlop = ViewConfiguration.getEdgeSlop() >> 16;
                break;
            default:
                normalizeMetaState = (char) KeyEvent.normalizeMetaState(0);
                edgeSlop = ViewConfiguration.getEdgeSlop() * 30;
                break;
        }
        reportEvent(decryptString("", normalizeMetaState, "\u0000\u0000\u0000\u0000", edgeSlop + 2076751095, "").intern(), jSONObject, webView, null, activity);
        int i3 = seedA + 31;
        seedB = i3 % 128;
        int i4 = i3 % 2;
    }

    @Override
    public final void loadWeb(JSONObject jSONObject, WebView webView, Activity activity) {
        int i = 2 % 2;
        int i2 = seedB + 27;
        seedA = i2 % 128;
        int i3 = i2 % 2;
        reportEvent(decryptString("", (char) ((ViewConfiguration.getEdgeSlop() >> 16) + 26312), "\u0000\u0000\u0000\u0000", ViewConfiguration.getMaximumDrawingCacheSize() >> 24, "").intern(), jSONObject, webView, null, activity);
        int i4 = seedA + 85;
        seedB = i4 % 128;
        if (i4 % 2 == 0) {
            super.hashCode();
            throw null;
        }
    }

    @Override
    public final void readyWebWithExtra(JSONObject jSONObject, WebView webView, Object obj, Activity activity) {
        int i = 2 % 2;
        int i2 = seedA + 17;
        seedB = i2 % 128;
        int i3 = i2 % 2;
        reportEvent(decryptString("", (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16), "\u0000\u0000\u0000\u0000", -601632766 - (ViewConfiguration.getMaximumFlingVelocity() >> 16), "").intern(), jSONObject, webView, obj, activity);
        int i4 = seedB + 77;
        seedA = i4 % 128;
        int i5 = i4 % 2;
    }

    @Override
    public final void failWebWithExtra(JSONObject jSONObject, WebView webView, Object obj, Activity activity) {
        String str;
        int i = 2 % 2;
        int i2 = seedB + 79;
        seedA = i2 % 128;
        switch (i2 % 2 != 0 ? ':' : 4) {
            case ':':
                float minVolume = AudioTrack.getMinVolume();
                str = decryptString("", (char) (10026 >>> (minVolume > 0.0f ? 1 : (minVolume == 0.0f ? 0 : -1))), "\u0000\u0000\u0000\u0000", -1208639517 >> View.resolveSize(1, 1), "");
                break;
            default:
                float minVolume2 = AudioTrack.getMinVolume();
                str = decryptString("", (char) (28665 + (minVolume2 > 0.0f ? 1 : (minVolume2 == 0.0f ? 0 : -1))), "\u0000\u0000\u0000\u0000", -1208639517 - View.resolveSize(0, 0), "");
                break;
        }
        reportEvent(str.intern(), jSONObject, webView, obj, activity);
    }

    @Override
    public final void readyWeb(JSONObject jSONObject, WebView webView, Activity activity) {
        int i = 2 % 2;
        int i2 = seedB + 49;
        seedA = i2 % 128;
        int i3 = i2 % 2;
        float minVolume = AudioTrack.getMinVolume();
        reportEvent(decryptString("", (char) (minVolume > 0.0f ? 1 : (minVolume == 0.0f ? 0 : -1)), "\u0000\u0000\u0000\u0000", -1 - TextUtils.lastIndexOf("", '0'), "").intern(), jSONObject, webView, null, activity);
        int i4 = seedA + 89;
        seedB = i4 % 128;
        int i5 = i4 % 2;
    }

    @Override
    public final void failWeb(JSONObject jSONObject, WebView webView, Activity activity) {
        int i = 2 % 2;
        int i2 = seedA + 57;
        seedB = i2 % 128;
        int i3 = i2 % 2;
        reportEvent(decryptString("", (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16), "\u0000\u0000\u0000\u0000", KeyEvent.getDeadChar(0, 0), "").intern(), jSONObject, webView, null, activity);
        int i4 = seedB + 5;
        seedA = i4 % 128;
        switch (i4 % 2 != 0 ? 'Q' : '=') {
            case '=':
                return;
            default:
                super.hashCode();
                throw null;
        }
    }

    @Override
    public final void closeWebWithExtra(JSONObject jSONObject, WebView webView, Object obj, Activity activity) {
        int i = 2 % 2;
        int i2 = seedA + 95;
        seedB = i2 % 128;
        int i3 = i2 % 2;
        reportEvent(decryptString("", (char) (-1 - TextUtils.indexOf("", '0', 0, 0)), "\u0000\u0000\u0000\u0000", ViewConfiguration.getScrollDefaultDelay() >> 16, "").intern(), jSONObject, webView, obj, activity);
        int i4 = seedA + 75;
        seedB = i4 % 128;
        int i5 = i4 % 2;
    }

    @Override
    public final void closeWeb(JSONObject jSONObject, WebView webView, Activity activity) {
        char absoluteGravity;
        int i = 2 % 2;
        int i2 = seedA + 45;
        seedB = i2 % 128;
        int i3;
        switch (i2 % 2 == 0 ? 31 : ']') {
            case ']':
                absoluteGravity = (char) Gravity.getAbsoluteGravity(0, 0);
                i3 = TextUtils.lastIndexOf("", '0', 0) - 2112389816;
                break;
            default:
                absoluteGravity = (char) Gravity.getAbsoluteGravity(1, 1);
                i3 = -2112389816 >>> TextUtils.lastIndexOf("", '\u000e', 0);
                break;
        }
        reportEvent(decryptString("", absoluteGravity, "\u0000\u0000\u0000\u0000", i3, "").intern(), jSONObject, webView, null, activity);
    }

    private void reportEvent(String str, JSONObject jSONObject, WebView webView, Object obj, Activity activity) {
        int i = 2 % 2;
        BridgeCall.dispatchEvent(this.owner,
                new StringBuilder().append(decryptString("",
                        (char) ((ViewConfiguration.getScrollDefaultDelay() >> 16) + 62762), "\u0000\u0000\u0000\u0000", MotionEvent.axisFromString("") - 862983163, "").intern()).append(str).toString(),
                this.sticky, false, Arrays.asList(jSONObject, webView, obj, activity));
        int i2 = seedB + 19;
        seedA = i2 % 128;
        switch (i2 % 2 != 0 ? 'D' : 'B') {
            case 'B':
                return;
            default:
                super.hashCode();
                throw null;
        }
    }

    private static String decryptString(String str, char c, String str2, int i, String obj) {
        char[] charArray;
        char[] charArray2;
        char[] charArray3;
        String str3;
        if (obj != null) {
            charArray = obj.toCharArray();
        } else {
            charArray = null;
        }
        if (str2 != null) {
            charArray2 = str2.toCharArray();
        } else {
            charArray2 = null;
        }
        if (str != null) {
            charArray3 = str.toCharArray();
        } else {
            charArray3 = null;
        }
        synchronized (CipherState.lock) {
            char[] cArr = (char[]) charArray.clone();
            char[] cArr2 = (char[]) charArray2.clone();
            cArr[0] = (char) (cArr[0] ^ c);
            cArr2[2] = (char) (cArr2[2] + i);
            int length = charArray3.length;
            char[] cArr3 = new char[length];
            CipherState.index = 0;
            while (CipherState.index < length) {
                int index2 = (CipherState.index + 2) % 4;
                int index3 = (CipherState.index + 3) % 4;
                CipherState.value = (char) (((cArr[CipherState.index % 4] * 32718) + cArr2[index2]) % 65535);
                cArr2[index3] = (char) (((cArr[index3] * 32718) + cArr2[index2]) / 65535);
                cArr[index3] = CipherState.value;
                cArr3[CipherState.index] = (char) ((((charArray3[CipherState.index] ^ cArr[index3]) ^ keyLong) ^ keyInt) ^ xorKey);
                CipherState.index++;
            }
            str3 = new String(cArr3);
        }
        return str3;
    }
}
