/*
 * Keeps a WebView weakly and replaces its clients with wrappers that pair the client already
 * installed with one supplied by the caller. setViewClient reads the current WebViewClient through
 * ViewUtils, wraps it with the new one in a ClientWrapper, keeps that wrapper weakly as the owner,
 * installs it and records the outcome in the injected flag. setChromeClient does the same for the
 * WebChromeClient, but only when a chrome client is already set and is not a ChromeClientWrapper.
 * Failures in either method go to ErrorReporter with strings built by decodeText and are not
 * thrown. Both references are weak, so getWebView and getOwner return null once the objects are
 * collected.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ExpandableListView;

import java.lang.ref.WeakReference;

/**
 * Holds a weak reference to a WebView and wraps its WebViewClient and WebChromeClient.
 */
public final class WebViewHolder {

    /**
     * Weak, so the holder never keeps the WebView alive; every method fetches it again and has to
     * handle null.
     */
    private WeakReference<WebView> webViewRef;
    /**
     * Stays null until setViewClient reaches setOwner; it is set before setWebViewClient runs, so
     * it still points to the wrapper if that call throws.
     */
    private WeakReference<AdStore.WebViewOwner> ownerRef;
    /**
     * True only after setViewClient installed its wrapper; a failure or a collected WebView resets
     * it to false, and setChromeClient never changes it.
     */
    private boolean injected;



    private static void trackOwner(AdStore.WebViewOwner ownerRef2) {
        int i = 2 % 2;
        new WeakReference<>(ownerRef2);
        int i1 = opIndex + 123;
        opCounter = i1 % 128;
        switch (i1 % 2 == 0 ? 1 : 0) {
            case 1:
                try {
                    throw null;
                } catch (Throwable th) {
                    throw th;
                }
            default:
                return;
        }
    }

    public WebViewHolder(WebView webViewRef2) {
        this.webViewRef = new WeakReference<>(webViewRef2);
    }

    /**
     * Returns null once the WebView has been garbage collected.
     */
    public final WebView getWebView() {
        int i = 2 % 2;
        int i1 = opIndex + 121;
        opCounter = i1 % 128;
        int i2 = i1 % 2;
        WebView webView = this.webViewRef.get();
        int i3 = opCounter + 109;
        opIndex = i3 % 128;
        switch (i3 % 2 != 0 ? 1 : 0) {
            case 1:
                try {
                    int i4 = 75 / 0;
                    return webView;
                } catch (Throwable th) {
                    throw th;
                }
            default:
                return webView;
        }
    }

    /**
     * Null both when no owner was ever set and when the wrapper has been collected.
     */
    public final AdStore.WebViewOwner getOwner() {
        int i = 2 % 2;
        int i1 = opCounter + 63;
        opIndex = i1 % 128;
        switch (i1 % 2 != 0 ? 1 : 0) {
            case 1:
                try {
                    throw null;
                } catch (Throwable th) {
                    throw th;
                }
            default:
                switch (this.ownerRef != null ? 39 : 29) {
                    case 29:
                        return null;
                    default:
                        {
                            int i2 = opIndex + 107;
                            opCounter = i2 % 128;
                            int i3 = i2 % 2;
                            return this.ownerRef.get();
                        }
                }
        }
    }

    /**
     * Held weakly, so this holder alone does not keep the wrapper alive.
     */
    private void setOwner(AdStore.WebViewOwner ownerRef2) {
        int i = 2 % 2;
        this.ownerRef = new WeakReference<>(ownerRef2);
        int i1 = opIndex + 91;
        opCounter = i1 % 128;
        int i2 = i1 % 2;
    }



    public final void setViewClient(WebViewClient webViewClient) {
        int i = 2 % 2;
        int i1 = opIndex + 75;
        opCounter = i1 % 128;
        switch (i1 % 2 == 0 ? 5 : 4) {
            case 4:
                {
                    // Unlike setChromeClient there is no check for an existing ClientWrapper, so
                    // each successful call wraps whatever client is installed, including a wrapper
                    // from an earlier call.
                    WebView webView = getWebView();
                    if (webView != null) {
                        try {
                            WebViewClient webViewClient2 = ViewUtils.getViewClient(webView);
                            ClientWrapper clientWrapper = new ClientWrapper(webViewClient2, webViewClient);
                            setOwner(clientWrapper);
                            // The wrapper is installed before injected is set, so injected becomes
                            // true only if setWebViewClient returned normally.
                            webView.setWebViewClient(clientWrapper);
                            this.injected = true;
                        } catch (Exception e) {
                            // Errors from reading or replacing the client are reported, not
                            // rethrown, and leave injected false; the tag and message are built by
                            // decodeText.
                            String tag = decodeText("",
                                    16 - TextUtils.indexOf("", "", 0, 0), (byte) (AndroidCharacter.getMirror('0') - 29))
                                    .intern();
                            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                            ErrorReporter.reportError(tag,
                                    decodeText("",
                                    26 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1),
                                    (byte) ((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 56))
                                    .intern(), e, false);
                            this.injected = false;
                            return;
                        }
                        int i2 = opCounter + 65;
                        opIndex = i2 % 128;
                        int i3 = i2 % 2;
                        return;
                    }
                    // A collected WebView counts as not injected.
                    this.injected = false;
                    return;
                }
            default:
                {
                    getWebView();
                    try {
                        throw null;
                    } catch (Throwable th) {
                        throw th;
                    }
                }
        }
    }



    /**
     * Installs a ChromeClientWrapper around the WebView's current chrome client; a collected
     * WebView makes it return silently with no report, and the injected flag is left as it was.
     */
    public final void setChromeClient(WebChromeClient webChromeClient) {
        int i = 2 % 2;
        int i1 = opCounter + 59;
        opIndex = i1 % 128;
        int i2 = i1 % 2;
        WebView webView = getWebView();
        switch (webView != null ? 54 : 6) {
            case 6:
                break;
            default:
                {
                    int i3 = opCounter + 125;
                    opIndex = i3 % 128;
                    int i4 = i3 % 2 != 0 ? 5 : 81;
                    Exception exception;
                    reportFailure: {
                        try {
                            switch (i4) {
                                case 5:
                                    {
                                        ViewUtils.getChromeClient(webView);
                                        break;
                                    }
                                default:
                                    {
                                        // With no chrome client set, nothing is wrapped or
                                        // installed, so the supplied client is dropped.
                                        WebChromeClient chromeClient = ViewUtils.getChromeClient(webView);
                                        switch (chromeClient != null ? 24 : 15) {
                                            case 15:
                                                break;
                                            default:
                                                // Skipping an existing ChromeClientWrapper keeps
                                                // repeated calls from nesting wrappers.
                                                if (!(chromeClient instanceof ChromeClientWrapper)) {
                                                    ChromeClientWrapper chromeClientWrapper = new ChromeClientWrapper(chromeClient, webChromeClient);
                                                    trackOwner(chromeClientWrapper);
                                                    webView.setWebChromeClient(chromeClientWrapper);
                                                }
                                                break;
                                        }
                                        return;
                                    }
                            }
                        } catch (Exception e) {
                            // Exceptions from ViewUtils or setWebChromeClient land here and are
                            // reported below instead of being thrown.
                            exception = e;
                            break reportFailure;
                        }
                        try {
                            try {
                                ((WebViewHolder) null).superHashCode();
                                throw null;
                            } catch (Exception e) {
                                exception = e;
                            }
                        } catch (Throwable th) {
                            throw th;
                        }
                    }
                    int i5 = 16 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                    // Same reporting pattern as setViewClient, with its own tag and message from
                    // decodeText.
                    ErrorReporter.reportError(decodeText("", i5,
                            (byte) (20 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1))).intern(),
                            decodeText("",
                            29 - (ViewConfiguration.getScrollDefaultDelay() >> 16),
                            (byte) (View.resolveSize(0, 0) + 10)).intern(), exception, false);
                    break;
                }
        }
    }

    /**
     * Reflects only the last outcome of setViewClient; it starts false.
     */
    public final boolean isInjected() {
        int i = 2 % 2;
        int i1 = opCounter + 21;
        opIndex = i1 % 128;
        int i2 = i1 % 2;
        boolean z = this.injected;
        int i3 = opCounter + 93;
        opIndex = i3 % 128;
        int i4 = i3 % 2;
        return z;
    }

    private static int opIndex = 0;
    private static int opCounter = 1;
    /**
     * Grid width for decodeText: a character code splits into row code / mulKey and column code %
     * mulKey.
     */
    private static char mulKey = 5;
    /**
     * Grid read by decodeText at index row * mulKey + column.
     */
    private static char[] alphabet = {};


    // Decodes an obfuscated string by pairwise substitution through the alphabet grid.
    private static String decodeText(String str, int i, byte b) {
        // Builds i output characters from str: a trailing odd character and pairs of equal
        // characters are shifted down by b, and other pairs are mapped through the alphabet grid.
        // Pairs in the same column move one row up and pairs in the same row move one column left,
        // both wrapping, and other pairs swap columns. Example with mulKey 5: codes 7 and 12 give
        // rows 1 and 2 in column 2, the rows become 0 and 1, and the output is alphabet[2] and
        // alphabet[7].
        char[] charArray = str != null ? str.toCharArray() : null;
        // The index and pair state live in static DecodeState2 fields, so the lock keeps
        // concurrent calls from overwriting each other's progress.
        synchronized (DecodeState2.lock) {
            char[] cArr = alphabet;
            char c = mulKey;
            char[] cArr2 = new char[i];
            // For an odd length the last character is handled first and i shrinks, so with i = 5
            // slot 4 is filled here and the pair loop covers 0 to 3.
            if (i % 2 != 0) {
                i--;
                cArr2[i] = (char) (charArray[i] - b);
            }
            if (i > 1) {
                DecodeState2.index = 0;
                while (DecodeState2.index < i) {
                    DecodeState2.charA = charArray[DecodeState2.index];
                    DecodeState2.charB = charArray[DecodeState2.index + 1];
                    if (DecodeState2.charA == DecodeState2.charB) {
                        cArr2[DecodeState2.index] = (char) (DecodeState2.charA - b);
                        cArr2[DecodeState2.index + 1] = (char) (DecodeState2.charB - b);
                    } else {
                        DecodeState2.rowA = DecodeState2.charA / c;
                        DecodeState2.colA = DecodeState2.charA % c;
                        DecodeState2.rowB = DecodeState2.charB / c;
                        DecodeState2.colB = DecodeState2.charB % c;
                        if (DecodeState2.colA == DecodeState2.colB) {
                            // Wrapping: row 0 becomes (0 + c - 1) % c = c - 1, the last row.
                            DecodeState2.rowA = ((DecodeState2.rowA + c) - 1) % c;
                            DecodeState2.rowB = ((DecodeState2.rowB + c) - 1) % c;
                            int i3 = (DecodeState2.rowA * c) + DecodeState2.colA;
                            int i4 = (DecodeState2.rowB * c) + DecodeState2.colB;
                            cArr2[DecodeState2.index] = cArr[i3];
                            cArr2[DecodeState2.index + 1] = cArr[i4];
                        } else if (DecodeState2.rowA == DecodeState2.rowB) {
                            DecodeState2.colA = ((DecodeState2.colA + c) - 1) % c;
                            DecodeState2.colB = ((DecodeState2.colB + c) - 1) % c;
                            int i5 = (DecodeState2.rowA * c) + DecodeState2.colA;
                            int i6 = (DecodeState2.rowB * c) + DecodeState2.colB;
                            cArr2[DecodeState2.index] = cArr[i5];
                            cArr2[DecodeState2.index + 1] = cArr[i6];
                        } else {
                            // Rectangle case: each character keeps its own row and takes the other
                            // one's column.
                            int i7 = (DecodeState2.rowA * c) + DecodeState2.colB;
                            int i8 = (DecodeState2.rowB * c) + DecodeState2.colA;
                            cArr2[DecodeState2.index] = cArr[i7];
                            cArr2[DecodeState2.index + 1] = cArr[i8];
                        }
                    }
                    DecodeState2.index += 2;
                }
            }
            return new String(cArr2);
        }
    }

    /**
     * Returns the identity-based hash from Object, since this class defines no hashCode of its
     * own.
     */
    private int superHashCode() {
        return super.hashCode();
    }

}
