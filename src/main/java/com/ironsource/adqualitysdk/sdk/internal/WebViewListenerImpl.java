/*
 * Routes the callbacks of one WebView's script interface into its tracker. onUrlLoaded posts a
 * filter task that may call schedule, which submits a send task. onRefresh and one message command
 * re-run the tracker's refresh. onMessage splits a message into a command and a URL-encoded JSON
 * query and picks a handler by comparing the command with decoded names. onLoadFailed wraps the
 * failure text in an error object for handleFailure. Every path goes through this$0.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.graphics.Color;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.ExpandableListView;

import org.json.JSONObject;

final class WebViewListenerImpl implements WebViewListener {
    static int opCounter = 0;
    static int opIndex = 1;
    private static long keyA = -2180627017938305695L;
    private static long keyB = 9054291176946501344L;
    /**
     * The tracker whose enabled flag, prefix list and handlers every callback uses; fixed when the
     * tracker creates this listener in attach.
     */
    final WebViewTracker this$0;

    WebViewListenerImpl(WebViewTracker webViewTracker) {
        this.this$0 = webViewTracker;
    }

    /**
     * Static bridge that lets the filter task reach the private schedule method with the view, URL
     * and force flag unchanged.
     */
    static void access$15700(WebViewListenerImpl listener, WebView webView, String str, boolean z) {
        int i = 2 % 2;
        int i2 = opCounter + 9;
        opIndex = i2 % 128;
        int i3 = i2 % 2;
        listener.schedule(webView, str, z);
        int i4 = opIndex + 43;
        opCounter = i4 % 128;
        if (i4 % 2 != 0) {
            ((WebViewListenerImpl) null).super$hashCode();
            throw null;
        }
    }

    @Override // com.ironsource.adqualitysdk.sdk.internal.WebViewListener
    public final void onRefresh(WebView webView) {
        int i = 2 % 2;
        int i2 = opIndex + 39;
        opCounter = i2 % 128;
        if (i2 % 2 != 0) {
            WebViewTracker.access$15800(this.this$0, webView);
            int i3 = 47 / 0;
        } else {
            WebViewTracker.access$15800(this.this$0, webView);
        }
        int i4 = opCounter + 43;
        opIndex = i4 % 128;
        if (i4 % 2 == 0) {
            int i5 = 53 / 0;
        }
    }

    @Override // com.ironsource.adqualitysdk.sdk.internal.WebViewListener
    public final void onUrlLoaded(WebView webView, String str, boolean z) {
        int i = 2 % 2;
        // The prefix check runs later on the main thread, so this method returns before any
        // filtering or sending happens.
        MainThreadDispatcher.post(new WebViewListenerImpl$UrlFilterTask(this, webView, str, z));
        int i2 = opIndex + 55;
        opCounter = i2 % 128;
        if (i2 % 2 != 0) {
            throw null;
        }
    }

    // Messages arrive as "command?query"
    @Override // com.ironsource.adqualitysdk.sdk.internal.WebViewListener
    public final void onMessage(WebView webView, String str, String str2) {
        int i = 2 % 2;
        // The message must contain '?', because indexOf returns -1 otherwise and substring(0, -1)
        // throws. For example "cmd?%7B%7D" gives the command "cmd" and the query "%7B%7D".
        String substring = str2.substring(0, str2.indexOf(63));
        String substring2 = str2.substring(str2.indexOf(63) + 1);
        float length = PointF.length(0.0f, 0.0f);
        // The first command only refreshes the view, just as onRefresh does.
        if (substring.equals(decodeA("", 1 - (length > 0.0f ? 1 : length == 0.0f ? 0 : -1)).intern())) {
            WebViewTracker.access$15800(this.this$0, webView);
            return;
        }
        // The second command parses the query and sends it through dispatch, which adds the
        // attached flag before BaseBridge sees it.
        if (substring.equals(decodeA("", 1 - (ViewConfiguration.getTapTimeout() >> 16)).intern())) {
            JSONObject jSONObject = WebViewTracker.access$16100(substring2);
            this.this$0.dispatch(jSONObject, webView, this.this$0.createPayload(webView));
            int i2 = opCounter + 3;
            opIndex = i2 % 128;
            if (i2 % 2 == 0) {
                int i3 = 61 / 0;
            }
            return;
        }
        long uptimeMillis = SystemClock.uptimeMillis();
        // The third command passes the parsed query to handleOwnerEvent together with the
        // tracker's owner settings and a fresh payload.
        if (substring.equals(decodeB("", 12162 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1)).intern())) {
            JSONObject jSONObject = WebViewTracker.access$16100(substring2);
            this.this$0.handleOwnerEvent(jSONObject, webView, WebViewTracker.access$16000(this.this$0), this.this$0.createPayload(webView));
            return;
        }
        if (substring.equals(decodeB("", 59621 - ExpandableListView.getPackedPositionType(0L)).intern())) {
            JSONObject jSONObject = WebViewTracker.access$16100(substring2);
            // The internal key is removed before handleData, so a value arriving through this
            // message never reaches that handler.
            jSONObject.remove(JsonKeys.INTERNAL);
            this.this$0.handleData(jSONObject, webView, this.this$0.createPayload(webView));
            return;
        }
        // The fifth command reports four string fields of the query. optString yields an empty
        // string for a missing key, so absent fields are reported as empty. A command that matches
        // none of the five is ignored.
        if (substring.equals(decodeB("", 21313 - View.MeasureSpec.makeMeasureSpec(0, 0)).intern())) {
            JSONObject jSONObject = WebViewTracker.access$16100(substring2);
            ErrorReporter.reportEvent(jSONObject.optString(decodeB("", 33961 - KeyEvent.getDeadChar(0, 0)).intern()),
                    jSONObject.optString(decodeB("", 29077 - Color.argb(0, 0, 0, 0)).intern()),
                    jSONObject.optString(decodeA("", Color.rgb(0, 0, 0) + 16777217).intern()),
                    jSONObject.optString(decodeB("", (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 12743).intern()));
        }
        int i4 = opCounter + 53;
        opIndex = i4 % 128;
        int i5 = i4 % 2;
    }

    private void schedule(WebView webView, String str, boolean z) {
        int i = 2 % 2;
        // The send task is queued with submit, while onUrlLoaded uses post for the filter task.
        MainThreadDispatcher.submit(new WebViewListenerImpl$SendTask(this, webView, str, z));
        int i2 = opCounter + 67;
        opIndex = i2 % 128;
        if (i2 % 2 == 0) {
            throw null;
        }
    }

    @Override // com.ironsource.adqualitysdk.sdk.internal.WebViewListener
    public final void onLoadFailed(WebView webView, String str) {
        int i = 2 % 2;
        try {
            // Produces the shape {error: {message, status}} and passes this listener along with a
            // fresh payload.
            JSONObject jSONObject = new JSONObject();
            jSONObject.put(JsonKeys.MESSAGE, str);
            jSONObject.put(JsonKeys.STATUS, JsonKeys.STATUS_FAILED);
            JSONObject jSONObject2 = new JSONObject();
            jSONObject2.put(JsonKeys.ERROR, jSONObject);
            this.this$0.handleFailure(jSONObject2, webView, this, this.this$0.createPayload(webView));
        } catch (Exception e) {
            ErrorReporter.report(decodeA("", (ViewConfiguration.getFadingEdgeLength() >> 16) + 1).intern(), decodeA("", 1 - ExpandableListView.getPackedPositionType(0L)).intern(), e, false);
            return;
        }
        int i2 = opIndex + 37;
        opCounter = i2 % 128;
        int i3 = i2 % 2;
    }

    /**
     * BufferState.prepare builds the working array from keyA, the input and i. Its first four
     * chars take part in the XOR for every later position (index % 4) and are cut from the result.
     */
    private static String decodeA(String str, int i) {
        char[] charArray = str != null ? str.toCharArray() : null;
        synchronized (BufferState.lock) {
            char[] cArr = BufferState.prepare(keyA, charArray, i);
            BufferState.index = 4;
            while (BufferState.index < cArr.length) {
                BufferState.offset = BufferState.index - 4;
                cArr[BufferState.index] = (char) (int) (cArr[BufferState.index] ^ cArr[BufferState.index % 4] ^ BufferState.offset * keyA);
                BufferState.index++;
            }
            return new String(cArr, 4, cArr.length - 4);
        }
    }

    /**
     * i is used as a per-call multiplier, not as a length: each char is XORed with its index times
     * i and with keyB, and the output has the input's length. str must be non-null.
     */
    private static String decodeB(String str, int i) {
        char[] charArray = str != null ? str.toCharArray() : null;
        synchronized (XorState.lock) {
            XorState.key = i;
            char[] cArr = new char[charArray.length];
            XorState.index = 0;
            while (XorState.index < charArray.length) {
                cArr[XorState.index] = (char) (int) (charArray[XorState.index] ^ XorState.index * XorState.key ^ keyB);
                XorState.index++;
            }
            return new String(cArr);
        }
    }

    private int super$hashCode() {
        return super.hashCode();
    }
}
