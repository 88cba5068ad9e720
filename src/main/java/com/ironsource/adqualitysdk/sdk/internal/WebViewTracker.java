/*
 * Tracks a set of WebViews for a subclass that supplies a per-view payload. attach gives each view
 * a script interface kept in a weak map, registers a new listener on it, refreshes the view and
 * subscribes to its layout changes. The first interface created becomes the primary one that
 * getWebView and getSettings read. init sets the flags, prefix list and script injector that
 * refresh and the listeners read, and must run before views are attached. Listener events come
 * back through dispatch, dispatchUpdate and the handle methods into BaseBridge. release undoes
 * every registration.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.graphics.ImageFormat;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class WebViewTracker<T> extends BaseBridge implements View.OnLayoutChangeListener {
    static int opCounter = 0;
    static int opIndex = 1;
    private static int[] keys = {};
    /**
     * Built in init and used only by attachSession to inject into a view.
     */
    private WebViewScriptInjector scriptInjector;
    /**
     * One URL shared by all attached views, set by setPageUrl.
     */
    private String pageUrl;
    /**
     * Null or empty lets every URL through the filter task; otherwise a URL must start with one
     * entry.
     */
    List<String> allowedPrefixes;
    /**
     * Weak keys let a WebView that is no longer referenced elsewhere drop out. containsKey on this
     * map stops a view from being attached twice and stops layout callbacks for unknown views.
     */
    private Map<WebView, JsInterface> interfaces = new WeakHashMap();
    /**
     * When false, the filter task drops every loaded URL.
     */
    boolean enabled;
    /**
     * One listener per attach, kept so that release can unregister them.
     */
    private List<WebViewListener> listeners = new ArrayList();
    private boolean autoInject;
    /**
     * The interface of the first view attached since construction or the last release; later
     * attaches leave it unchanged.
     */
    private JsInterface primaryInterface;

    /**
     * Gives the filter task read access to the prefix list; the field itself is returned.
     */
    static List access$15700(WebViewTracker tracker) {
        int i = 2 % 2;
        int i2 = opIndex + 71;
        opCounter = i2 % 128;
        int i3 = i2 % 2;
        List list = tracker.allowedPrefixes;
        int i4 = opCounter + 9;
        opIndex = i4 % 128;
        if (i4 % 2 == 0) {
            ((WebViewTracker) null).super$hashCode();
            throw null;
        }
        return list;
    }

    /**
     * Lets the listener run the private refresh for a view, for refresh requests and the refresh
     * message command.
     */
    static void access$15800(WebViewTracker tracker, WebView webView) {
        int i = 2 % 2;
        int i2 = opIndex + 71;
        opCounter = i2 % 128;
        boolean z = i2 % 2 != 0;
        tracker.refresh(webView);
        if (z) {
            ((WebViewTracker) null).super$hashCode();
            throw null;
        }
        int i3 = opCounter + 37;
        opIndex = i3 % 128;
        if (i3 % 2 == 0) {
            throw null;
        }
    }

    /**
     * Lets the filter task read the enabled flag set by init.
     */
    static boolean access$15900(WebViewTracker tracker) {
        int i = 2 % 2;
        int i2 = opIndex + 7;
        opCounter = i2 % 128;
        boolean z = i2 % 2 != 0;
        boolean isEnabled = tracker.enabled;
        if (z) {
            ((WebViewTracker) null).super$hashCode();
            throw null;
        }
        return isEnabled;
    }

    /**
     * Lets the listener classes read the primary interface's owner, which is null before any
     * attach.
     */
    static AdStore.WebViewOwner access$16000(WebViewTracker tracker) {
        int i = 2 % 2;
        int i2 = opIndex + 51;
        opCounter = i2 % 128;
        if (i2 % 2 == 0) {
            return tracker.getSettings();
        }
        tracker.getSettings();
        throw null;
    }

    /**
     * Lets the listener parse a message query with the private parseQuery.
     */
    static JSONObject access$16100(String str) {
        int i = 2 % 2;
        int i2 = opIndex + 113;
        opCounter = i2 % 128;
        int i3 = i2 % 2;
        JSONObject jSONObject = parseQuery(str);
        int i4 = opCounter + 59;
        opIndex = i4 % 128;
        if (i4 % 2 != 0) {
            return jSONObject;
        }
        throw null;
    }

    /**
     * Called for every listener message and load failure, so it should be cheap. Its result is the
     * T passed to dispatch and to the other handlers.
     */
    abstract T createPayload(WebView webView);

    @Override // com.ironsource.adqualitysdk.sdk.internal.BaseBridge
    public final void handleEvent(JSONObject jSONObject, Object obj, Object obj2) {
        int i = 2 % 2;
        int i2 = opCounter + 115;
        opIndex = i2 % 128;
        boolean z = i2 % 2 == 0;
        dispatch(jSONObject, (WebView) obj, (T) obj2);
        if (z) {
            int i3 = 48 / 0;
        }
    }

    @Override // com.ironsource.adqualitysdk.sdk.internal.BaseBridge
    public final void handleUpdate(JSONObject jSONObject, Object obj, Object obj2) {
        int i = 2 % 2;
        int i2 = opCounter + 41;
        opIndex = i2 % 128;
        boolean z = i2 % 2 == 0;
        dispatchUpdate(jSONObject, (WebView) obj, (T) obj2);
        if (z) {
            int i3 = 49 / 0;
        }
        int i4 = opIndex + 43;
        opCounter = i4 % 128;
        int i5 = i4 % 2;
    }

    /**
     * Argument mapping: str and z3 build the injector, list becomes the prefix list, z turns on
     * auto-injection in refresh, and z2 enables URL sending. For example, init(s, null, false,
     * true, x) sends every URL but never injects.
     */
    final void init(String str, List<String> list, boolean z, boolean z2, boolean z3) {
        int i = 2 % 2;
        this.autoInject = z;
        this.scriptInjector = new WebViewScriptInjector(str, z3);
        this.enabled = z2;
        this.allowedPrefixes = list;
        int i2 = opIndex + 87;
        opCounter = i2 % 128;
        if (i2 % 2 != 0) {
            throw null;
        }
    }

    /**
     * For each attached view, stops layout callbacks and removes every stored listener from that
     * view's interface. It then clears the listeners, the primary interface and the map, so a
     * later attach starts fresh and sets a new primary interface.
     */
    public final void release() {
        int i = 2 % 2;
        int i2 = opIndex + 9;
        opCounter = i2 % 128;
        int i3 = i2 % 2;
        // Both loops run before any clearing, because the map and listener list are their sources.
        for (WebView webView : this.interfaces.keySet()) {
            webView.removeOnLayoutChangeListener(this);
            JsInterface jsInterface = this.interfaces.get(webView);
            Iterator<WebViewListener> it = this.listeners.iterator();
            while (it.hasNext()) {
                int i4 = opIndex + 49;
                opCounter = i4 % 128;
                int i5 = i4 % 2;
                jsInterface.removeListener(it.next());
                int i6 = opIndex + 27;
                opCounter = i6 % 128;
            }
            int i7 = opCounter + 85;
            opIndex = i7 % 128;
            if (i7 % 2 == 0) {
                int i8 = 2 % 3;
            }
        }
        this.listeners.clear();
        this.primaryInterface = null;
        this.interfaces.clear();
        int i9 = opIndex + 13;
        opCounter = i9 % 128;
        int i10 = i9 % 2;
    }

    /**
     * Returns null before the first attach and after release.
     */
    public final WebView getWebView() {
        int i = 2 % 2;
        int i2 = opIndex + 69;
        opCounter = i2 % 128;
        int i3 = i2 % 2;
        if (this.primaryInterface != null) {
            int i4 = opIndex + 95;
            opCounter = i4 % 128;
            if (i4 % 2 == 0) {
                return this.primaryInterface.getWebView();
            }
            WebView webView = this.primaryInterface.getWebView();
            int i5 = 30 / 0;
            return webView;
        }
        int i6 = opIndex + 11;
        opCounter = i6 % 128;
        int i7 = i6 % 2;
        return null;
    }

    /**
     * Returns the primary interface's owner, or null when no view has been attached since the last
     * release.
     */
    final AdStore.WebViewOwner getSettings() {
        int i = 2 % 2;
        int i2 = opIndex + 107;
        opCounter = i2 % 128;
        if (i2 % 2 != 0) {
            ((WebViewTracker) null).super$hashCode();
            throw null;
        }
        if (this.primaryInterface == null) {
            int i3 = opIndex + 83;
            opCounter = i3 % 128;
            int i4 = i3 % 2;
            return null;
        }
        AdStore.WebViewOwner webViewOwner = this.primaryInterface.getOwner();
        int i5 = opIndex + 91;
        opCounter = i5 % 128;
        if (i5 % 2 == 0) {
            return webViewOwner;
        }
        throw null;
    }

    public final void attach(WebView webView) {
        int i = 2 % 2;
        int i2 = opIndex + 77;
        opCounter = i2 % 128;
        if (i2 % 2 != 0) {
            throw null;
        }
        // Null views are ignored, and a view already in the map is skipped below, so repeated
        // calls register one interface and one listener per view.
        if (webView == null) {
            return;
        }
        int i3 = opCounter + 31;
        opIndex = i3 % 128;
        if (i3 % 2 == 0) {
            this.interfaces.containsKey(webView);
            ((WebViewTracker) null).super$hashCode();
            throw null;
        }
        if (this.interfaces.containsKey(webView)) {
            return;
        }
        int i4 = opCounter + 11;
        opIndex = i4 % 128;
        JsInterface jsInterface;
        if (i4 % 2 == 0) {
            // The second argument to JsInterface.create is a decoded name string.
            jsInterface = JsInterface.create(webView, decodeString(new int[]{}, 119 >>> ViewConfiguration.getMaximumDrawingCacheSize() + 46).intern());
            if (this.primaryInterface == null) {
                this.primaryInterface = jsInterface;
            }
        } else {
            jsInterface = JsInterface.create(webView, decodeString(new int[]{}, 9 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24)).intern());
            if (this.primaryInterface == null) {
                this.primaryInterface = jsInterface;
            }
        }
        // The map entry must exist before refresh, which looks the interface up by view.
        this.interfaces.put(webView, jsInterface);
        WebViewListener createListener = createListener();
        this.listeners.add(createListener);
        jsInterface.addListener(createListener);
        // An initial refresh runs right after attaching. The layout listener then makes each later
        // layout change refresh the view again.
        refresh(webView);
        webView.addOnLayoutChangeListener(this);
    }

    @Override // android.view.View.OnLayoutChangeListener
    public void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        int i9 = 2 % 2;
        int i10 = opIndex + 39;
        opCounter = i10 % 128;
        int i11 = i10 % 2;
        try {
            if (i11 != 0) {
                boolean z = view instanceof WebView;
                int i12 = 23 / 0;
                if (!z) {
                    return;
                }
            } else if (!(view instanceof WebView)) {
                return;
            }
            int i13 = opIndex + 77;
            opCounter = i13 % 128;
            WebView webView = (WebView) view;
            if (i13 % 2 != 0) {
                boolean containsKey = this.interfaces.containsKey(webView);
                int i14 = 80 / 0;
                if (!containsKey) {
                    return;
                }
            } else if (!this.interfaces.containsKey(webView)) {
                return;
            }
            int i15 = opIndex + 75;
            opCounter = i15 % 128;
            if (i15 % 2 != 0) {
                refresh(webView);
                throw null;
            }
            refresh(webView);
        } catch (Throwable th) {
            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
            ErrorReporter.report(decodeString(new int[]{}, 17 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1)).intern(),
                    decodeString(new int[]{}, 22 - ImageFormat.getBitsPerPixel(0)).intern(), th, false);
        }
    }

    /**
     * A null list is ignored, and each element goes through attach, so null or repeated views in
     * the list are skipped.
     */
    public final void attachAll(List<WebView> list) {
        int i = 2 % 2;
        int i2 = opIndex + 41;
        opCounter = i2 % 128;
        if (i2 % 2 != 0) {
            int i3 = 15 / 0;
            if (list == null) {
                return;
            }
        } else if (list == null) {
            return;
        }
        for (WebView webView : list) {
            int i4 = opCounter + 85;
            opIndex = i4 % 128;
            if (i4 % 2 == 0) {
                attach(webView);
                ((WebViewTracker) null).super$hashCode();
                throw null;
            }
            attach(webView);
            int i5 = opCounter + 39;
            opIndex = i5 % 128;
            int i6 = i5 % 2;
        }
    }

    /**
     * Each attached view gets its own listener bound to this tracker.
     */
    private WebViewListener createListener() {
        int i = 2 % 2;
        WebViewListenerImpl webViewListenerImpl = new WebViewListenerImpl(this);
        int i2 = opCounter + 65;
        opIndex = i2 % 128;
        if (i2 % 2 != 0) {
            return webViewListenerImpl;
        }
        ((WebViewTracker) null).super$hashCode();
        throw null;
    }

    /**
     * Acts only when auto-injection is on and the view's interface is ready. A view that is not
     * visible has its interface reset before the script is injected again. When auto-injection is
     * on, callers must pass an attached view, since the map lookup is used without a null check.
     */
    private void refresh(WebView webView) {
        int i = 2 % 2;
        int i2 = opCounter + 107;
        opIndex = i2 % 128;
        int i3 = i2 % 2;
        JsInterface jsInterface = this.interfaces.get(webView);
        if (this.autoInject) {
            int i4 = opIndex + 69;
            opCounter = i4 % 128;
            int i5 = i4 % 2;
            if (jsInterface.isReady()) {
                if (!ViewUtils.isVisible(webView)) {
                    jsInterface.reset();
                }
                attachSession(webView);
            }
        }
        int i6 = opIndex + 93;
        opCounter = i6 % 128;
        if (i6 % 2 != 0) {
            throw null;
        }
    }

    /**
     * Delegates to the injector built in init.
     */
    private void attachSession(WebView webView) {
        char c;
        int i = 2 % 2;
        int i2 = opCounter + 3;
        opIndex = i2 % 128;
        if (i2 % 2 == 0) {
            c = 0;
        } else {
            c = 1;
        }
        switch (c) {
            case 1:
                this.scriptInjector.inject(webView);
                return;
            default:
                this.scriptInjector.inject(webView);
                ((WebViewTracker) null).super$hashCode();
                throw null;
        }
    }

    // URL-decodes the query and parses it as JSON; yields an empty object when that fails
    private static JSONObject parseQuery(String str) {
        int i = 2 % 2;
        int i2 = opIndex + 107;
        opCounter = i2 % 128;
        int i3 = i2 % 2;
        try {
            String decode = URLDecoder.decode(str, decodeString(new int[]{}, (ViewConfiguration.getTapTimeout() >> 16) + 5).intern());
            // An empty decoded query skips parsing, so "" gives {}.
            if (!TextUtils.isEmpty(decode)) {
                return new JSONObject(decode);
            }
        } catch (Exception e) {
            String tag = decodeString(new int[]{}, 16 - (ViewConfiguration.getScrollBarSize() >> 8)).intern();
            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
            AdQualityLogger.logError(tag, decodeString(new int[]{}, (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 17).intern(), e);
        }
        JSONObject jSONObject = new JSONObject();
        int i4 = opCounter + 121;
        opIndex = i4 % 128;
        int i5 = i4 % 2;
        return jSONObject;
    }

    public final void setPageUrl(String str) {
        int i = 2 % 2;
        int i2 = opIndex + 7;
        opCounter = i2 % 128;
        boolean z = i2 % 2 != 0;
        this.pageUrl = str;
        if (z) {
            ((WebViewTracker) null).super$hashCode();
            throw null;
        }
    }

    @Override // com.ironsource.adqualitysdk.sdk.internal.BaseBridge
    public final String getPageUrl(Object obj) {
        int i = 2 % 2;
        int i2 = opIndex + 3;
        opCounter = i2 % 128;
        String str = this.pageUrl;
        if (i2 % 2 != 0) {
            int i3 = 61 / 0;
        }
        int i4 = opCounter + 3;
        opIndex = i4 % 128;
        int i5 = i4 % 2;
        return str;
    }

    /**
     * A null view leaves the object unchanged. A view without a window token gets the attached key
     * set to false. A failed put leaves the key out.
     */
    private static void putVisibility(JSONObject jSONObject, WebView webView) {
        int i = 2 % 2;
        if (webView != null) {
            String str = JsonKeys.ATTACHED;
            boolean z;
            IBinder windowToken = webView.getWindowToken();
            if (windowToken == null) {
                z = false;
            } else {
                int i2 = opCounter + 97;
                opIndex = i2 % 128;
                z = i2 % 2 != 0;
            }
            try {
                jSONObject.put(str, z);
            } catch (JSONException e) {
                // the flag is left out when it cannot be written
                return;
            }
            int i3 = opCounter + 7;
            opIndex = i3 % 128;
            if (i3 % 2 == 0) {
                throw null;
            }
        }
    }

    /**
     * Adds the attached flag before BaseBridge's handleEvent. It is reached from listener messages
     * and from the handleEvent override.
     */
    public final void dispatch(JSONObject jSONObject, WebView webView, T t) {
        int i = 2 % 2;
        int i2 = opCounter + 47;
        opIndex = i2 % 128;
        if (i2 % 2 == 0) {
            putVisibility(jSONObject, webView);
            super.handleEvent(jSONObject, webView, t);
            throw null;
        }
        putVisibility(jSONObject, webView);
        super.handleEvent(jSONObject, webView, t);
    }

    /**
     * Removes the internal key before BaseBridge's handleUpdate, matching what the listener does
     * before handleData.
     */
    private void dispatchUpdate(JSONObject jSONObject, WebView webView, T t) {
        int i = 2 % 2;
        int i2 = opIndex + 47;
        opCounter = i2 % 128;
        if (i2 % 2 != 0) {
            jSONObject.remove(JsonKeys.INTERNAL);
            super.handleUpdate(jSONObject, webView, t);
            int i3 = 59 / 0;
        } else {
            jSONObject.remove(JsonKeys.INTERNAL);
            super.handleUpdate(jSONObject, webView, t);
        }
        int i4 = opIndex + 13;
        opCounter = i4 % 128;
        if (i4 % 2 != 0) {
            throw null;
        }
    }

    // Decodes an obfuscated string constant
    private static String decodeString(int[] iArr, int i) {
        String str;
        // Reads the input as pairs of ints, each split into two chars, and runs 16 rounds on a
        // fresh clone of keys per call, so permute never alters the static table. A final swap and
        // XOR with entries 16 and 17 follow, and the output is cut to i chars.
        synchronized (BlockCipher.lock) {
            char[] cArr = new char[4];
            char[] cArr2 = new char[iArr.length << 1];
            int[] iArr2 = (int[]) keys.clone();
            BlockCipher.index = 0;
            while (BlockCipher.index < iArr.length) {
                cArr[0] = (char) (iArr[BlockCipher.index] >> 16);
                cArr[1] = (char) iArr[BlockCipher.index];
                cArr[2] = (char) (iArr[BlockCipher.index + 1] >> 16);
                cArr[3] = (char) iArr[BlockCipher.index + 1];
                BlockCipher.left = (cArr[0] << 16) + cArr[1];
                BlockCipher.right = (cArr[2] << 16) + cArr[3];
                BlockCipher.permute(iArr2);
                for (int i2 = 0; i2 < 16; i2++) {
                    BlockCipher.right = BlockCipher.round(BlockCipher.left ^= iArr2[i2]) ^ BlockCipher.right;
                    int i3 = BlockCipher.left;
                    BlockCipher.left = BlockCipher.right;
                    BlockCipher.right = i3;
                }
                int i4 = BlockCipher.left;
                BlockCipher.left = BlockCipher.right;
                BlockCipher.right = i4;
                BlockCipher.right ^= iArr2[16];
                BlockCipher.left ^= iArr2[17];
                cArr[0] = (char) (BlockCipher.left >>> 16);
                cArr[1] = (char) BlockCipher.left;
                cArr[2] = (char) (BlockCipher.right >>> 16);
                cArr[3] = (char) BlockCipher.right;
                BlockCipher.permute(iArr2);
                cArr2[BlockCipher.index << 1] = cArr[0];
                cArr2[(BlockCipher.index << 1) + 1] = cArr[1];
                cArr2[(BlockCipher.index << 1) + 2] = cArr[2];
                cArr2[(BlockCipher.index << 1) + 3] = cArr[3];
                BlockCipher.index += 2;
            }
            str = new String(cArr2, 0, i);
        }
        return str;
    }

    private int super$hashCode() {
        return super.hashCode();
    }
}
