/*
 * Builds the JSON result for one URL that a send task handled and returns it to the tracker.
 * execute writes the owning task's URL, a decoded type string and the result text, and adds a
 * forced flag only when the owning task was forced. It then calls handleResult on the tracker with
 * that object, the task's WebView, the tracker's owner settings and the extra object. decodeString
 * turns pairs of chars into text under a shared lock and returns the first i chars.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.text.TextUtils;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

final class WebViewListenerImpl$SendTask$ResultTask extends Task2 {
    private static int opCounter = 0;
    private static int opIndex = 1;
    private static char ck1 = '\u6459';
    private static char ck2 = '\u6df1';
    private static char ck3 = '\uf85d';
    private static char ck4 = '\ub2b4';
    /**
     * Source of the URL, the WebView, the force flag and, through this$1.this$0, the tracker that
     * receives the result.
     */
    private WebViewListenerImpl$SendTask owner;
    private String text;
    /**
     * Never read here, only passed through unchanged as the last handleResult argument.
     */
    private Object extra;

    WebViewListenerImpl$SendTask$ResultTask(WebViewListenerImpl$SendTask owner, String text, Object extra) {
        this.owner = owner;
        this.text = text;
        this.extra = extra;
    }

    @Override // com.ironsource.adqualitysdk.sdk.internal.Task2
    public final void execute() {
        int i = 2 % 2;
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put(JsonKeys.URL, this.owner.val$url);
            jSONObject.put(JsonKeys.TYPE, decodeString("", TextUtils.getOffsetAfter("", 0) + 3).intern());
            jSONObject.put(JsonKeys.RESULT, this.text);
            if (this.owner.val$force) {
                int i2 = opIndex + 45;
                opCounter = i2 % 128;
                int i3 = i2 % 2;
                // The forced key is written only when set, so a consumer sees no key at all for
                // unforced sends rather than false.
                jSONObject.put(JsonKeys.FORCED, true);
            }
        } catch (JSONException e) {
            // A failed put is logged and the partially filled object is still handed on, so
            // handleResult runs once on both the success and the failure path.
            AdQualityLogger.log(decodeString("", android.os.Process.getGidForName("") + 17).intern(),
                    decodeString("", View.MeasureSpec.getMode(0) + 27).intern() + e.getLocalizedMessage());
            this.owner.this$1.this$0.handleResult(jSONObject, this.owner.val$view, WebViewTracker.access$16000(this.owner.this$1.this$0), this.extra);
            return;
        }
        int i4 = opIndex + 123;
        opCounter = i4 % 128;
        int i5 = i4 % 2;
        this.owner.this$1.this$0.handleResult(jSONObject, this.owner.val$view, WebViewTracker.access$16000(this.owner.this$1.this$0), this.extra);
    }

    /**
     * Reads the input two chars at a time and runs 16 rounds keyed by the four static chars, so
     * str must be non-null and of even length because index + 1 is read. i must not exceed the
     * input length. Holding ByteCipherState.lock keeps the shared index stable while another
     * thread decodes.
     */
    private static String decodeString(String str, int i) {
        char[] charArray = str != null ? str.toCharArray() : null;
        synchronized (ByteCipherState.lock) {
            char[] cArr = new char[charArray.length];
            ByteCipherState.index = 0;
            char[] cArr2 = new char[2];
            while (ByteCipherState.index < charArray.length) {
                cArr2[0] = charArray[ByteCipherState.index];
                cArr2[1] = charArray[ByteCipherState.index + 1];
                int i2 = 58224;
                for (int i3 = 0; i3 < 16; i3++) {
                    cArr2[1] -= cArr2[0] + i2 ^ (cArr2[0] << 4) + ck1 ^ (cArr2[0] >>> 5) + ck3;
                    cArr2[0] -= cArr2[1] + i2 ^ (cArr2[1] << 4) + ck4 ^ (cArr2[1] >>> 5) + ck2;
                    i2 -= 40503;
                }
                cArr[ByteCipherState.index] = cArr2[0];
                cArr[ByteCipherState.index + 1] = cArr2[1];
                ByteCipherState.index += 2;
            }
            return new String(cArr, 0, i);
        }
    }
}
