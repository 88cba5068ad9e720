/*
 * Builds a script from the static RemoteConfigEntry and hands it to a WebView in encoded form.
 * inject gives a ScriptInjectionTask to MainThreadDispatcher.runOffMainThread; that task calls
 * encodedScriptOf, which runs getEncodedScript, buildScript and ByteEncoder.encode, then posts a
 * ScriptLoadTask with the result to the main thread. buildScript takes the config name as a
 * template and replaces placeholders from decodeString with the user id from settings, the config
 * label, the config value or nothing, and last this injector's replacement. setConfig has to run
 * before any script is built, as buildScript reads config directly.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.ExpandableListView;

/**
 * Injects a script into a WebView. The script is built from a {@link RemoteConfigEntry}
 * template with the user id and config values substituted in, then encoded.
 */
public final class WebViewScriptInjector {

    /**
     * Substituted last in buildScript, into every match of its placeholder.
     */
    private final String replacement;
    /**
     * Picks which of the two middle replacement steps buildScript takes.
     */
    private final boolean skipFilter;
    /**
     * Static and shared by every injector, so setConfig also affects tasks already queued but not
     * yet run.
     */
    private static RemoteConfigEntry config;

    /**
     * Static entry point used by ScriptInjectionTask; returns the result of getEncodedScript.
     */
    static String encodedScriptOf(WebViewScriptInjector injector) {
        int i = 2 % 2;
        int i1 = opCounter + 107;
        opIndex = i1 % 128;
        int i2 = i1 % 2 == 0 ? 26 : 64;
        String encodedScript = injector.getEncodedScript();
        switch (i2) {
            case 26:
                try {
                    int i3 = 92 / 0;
                    break;
                } catch (Throwable th) {
                    throw th;
                }
            default:
                break;
        }
        return encodedScript;
    }

    public WebViewScriptInjector(String replacement, boolean skipFilter) {
        this.replacement = replacement;
        this.skipFilter = skipFilter;
    }

    /**
     * The script is built inside the task, not here, so the work runs off the main thread and uses
     * config as it stands when the task runs. A failure to schedule is logged as a warning with
     * the exception message and not rethrown.
     */
    public final void inject(final WebView webView) {
        int i = 2 % 2;
        try {
            MainThreadDispatcher.runOffMainThread(new ScriptInjectionTask(this, webView));
        } catch (Exception exception) {
            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
            AdQualityLogger.logWarning(decodeString(packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1,
                    (char) View.MeasureSpec.getMode(0), TextUtils.indexOf("", '0', 0, 0) + 18).intern(),
                    decodeString(MotionEvent.axisFromString("") + 18, (char) Color.alpha(0),
                    (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 31).intern() + exception.getLocalizedMessage());
            return;
        }
        int i1 = opIndex + 3;
        opCounter = i1 % 128;
        switch (i1 % 2 != 0 ? 0 : 1) {
            case 0:
                try {
                    int i2 = 33 / 0;
                    return;
                } catch (Throwable th) {
                    throw th;
                }
            default:
                return;
        }
    }

    public static void setConfig(RemoteConfigEntry remoteConfigEntry) {
        int i = 2 % 2;
        int i1 = opIndex + 11;
        opCounter = i1 % 128;
        int i2 = i1 % 2;
        config = remoteConfigEntry;
        int i3 = opCounter + 65;
        opIndex = i3 % 128;
        switch (i3 % 2 == 0 ? 68 : 27) {
            case 68:
                try {
                    throw null;
                } catch (Throwable th) {
                    throw th;
                }
            default:
                return;
        }
    }

    private String buildScript() {
        int i = 2 % 2;
        int i1 = opCounter + 79;
        opIndex = i1 % 128;
        int i2 = i1 % 2;
        // This read is outside the try, so a null config throws out of buildScript and on out of
        // ScriptInjectionTask.run.
        String name = config.getName();
        Throwable exception;
        logFailure: {
            finalReplace: {
                try {
                    int i3 = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 48;
                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                    name = name.replace(decodeString(i3,
                            (char) (6605 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1)),
                            (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 19).intern(), getUserId());
                    name = name.replace(decodeString(66 - android.os.Process.getGidForName(""),
                            (char) (TextUtils.getOffsetAfter("", 0) + 2261),
                            (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 13).intern(), config.getLabel());
                    // When skipFilter is false a placeholder is replaced with an empty string and
                    // the config-value step is skipped; when true that removal is skipped and a
                    // placeholder gets config.getValue() instead.
                    switch (skipFilter ? 1 : 0) {
                        case 1:
                            break;
                        default:
                            name = name.replace(decodeString(80 - ExpandableListView.getPackedPositionType(0L),
                                    (char) (9261 - (ViewConfiguration.getKeyRepeatDelay() >> 16)),
                                    View.MeasureSpec.getSize(0) + 12).intern(), "");
                            break finalReplace;
                    }
                } catch (Throwable th) {
                    // Any throwable, such as the NullPointerException String.replace throws for a
                    // null user id, label or value, jumps to the warning and skips the remaining
                    // replacements.
                    exception = th;
                    break logFailure;
                }
                int i3 = opIndex + 5;
                opCounter = i3 % 128;
                int i4 = i3 % 2;
                try {
                    long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                    name = name.replace(decodeString(80 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1),
                            (char) (TextUtils.lastIndexOf("", '0', 0, 0) + 9262),
                            TextUtils.lastIndexOf("", '0', 0) + 13).intern(), config.getValue());
                } catch (Throwable th) {
                    exception = th;
                    break logFailure;
                }
            }
            try {
                return name.replace(decodeString(92 - KeyEvent.keyCodeFromString(""), (char) (android.os.Process.myPid() >> 22),
                        15 - (byte) KeyEvent.getModifierMetaStateMask()).intern(), this.replacement);
            } catch (Throwable th) {
                exception = th;
            }
        }
        // Logs the failure and returns the template with only the replacements made before it.
        // Example: if the label is null, the result has the user id filled in and every later
        // placeholder left unchanged.
        AdQualityLogger.logWarning(decodeString(android.os.Process.myPid() >> 22, (char) (TextUtils.lastIndexOf("", '0', 0) + 1),
                View.getDefaultSize(0, 0) + 17).intern(),
                decodeString(108 - View.getDefaultSize(0, 0),
                (char) (ExpandableListView.getPackedPositionType(0L) + 28318), 24 - View.combineMeasuredStates(0, 0))
                .intern() + exception.getLocalizedMessage());
        return name;
    }

    final String getEncodedScript() {
        int i = 2 % 2;
        int i1 = opIndex + 101;
        opCounter = i1 % 128;
        int i2 = i1 % 2;
        // getBytes uses the platform default charset, which is UTF-8 on Android.
        String encode = ByteEncoder.encode(buildScript().getBytes());
        int i3 = opIndex + 115;
        opCounter = i3 % 128;
        int i4 = i3 % 2;
        return encode;
    }

    /**
     * Reads the user id from the current app settings on every build, so a changed id shows up in
     * the next script.
     */
    private static String getUserId() {
        int i = 2 % 2;
        int i1 = opCounter + 79;
        opIndex = i1 % 128;
        int i2 = i1 % 2;
        String userId = AppContext.get().getSettings().getUserId();
        int i3 = opIndex + 79;
        opCounter = i3 % 128;
        int i4 = i3 % 2;
        return userId;
    }



    static int opCounter = 0;
    static int opIndex = 1;
    /**
     * Source table read by decodeString, starting at its offset argument.
     */
    private static char[] keyTable = {};
    private static long keyMultiplier = 7240293159185942621L;

    // Decodes an obfuscated string from the key table.
    private static String decodeString(int i, char c, int length) {
        // Each output character is keyTable[i + index] XOR index * keyMultiplier XOR c, cut to 16
        // bits; i is the start offset and length the character count. The index lives in a static
        // AdSettingsDecryptState field, hence the shared lock.
        synchronized (AdSettingsDecryptState.lock) {
            char[] cArr = new char[length];
            AdSettingsDecryptState.index = 0;
            while (AdSettingsDecryptState.index < length) {
                cArr[AdSettingsDecryptState.index] = (char) ((int) (keyTable[AdSettingsDecryptState.index + i] ^ (((long) AdSettingsDecryptState.index) * keyMultiplier) ^ ((long) c)));
                AdSettingsDecryptState.index++;
            }
            return new String(cArr);
        }
    }

}
