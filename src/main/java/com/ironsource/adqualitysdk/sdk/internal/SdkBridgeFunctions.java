/*
 * Gives a script bridge its native entry points: each method reads values from a BridgeCall or an
 * argument list and returns data from shared singletons such as AppContext, TouchTracker,
 * ActivityTracker and AdQualityManager, or forwards events and listeners to the call. Some methods
 * are plain factories that hand back a new store or handler object on every call. The static
 * flowCounter and flowToggle fields are shared by every method, and the value one method leaves
 * decides which switch branch the next call takes. decryptString builds the log tag text for
 * logMessage while holding the DecodeState lock.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.ViewConfiguration;

import com.ironsource.adqualitysdk.sdk.ISAdQualityAdType;
import com.ironsource.adqualitysdk.sdk.IronSourceAdQuality;

import java.util.List;

import org.json.JSONObject;

public final class SdkBridgeFunctions extends ArgumentReader {
    // Branch state updated on every call.
    private static int flowCounter = 0;
    /**
     * Most methods rewrite one counter from the other modulo 128, so the branch a call takes
     * depends on the calls made before it.
     */
    private static int flowToggle = 1;
    /**
     * decryptString subtracts this from every character after adding the caller's offset.
     */
    private static int charOffset = 146;

    /**
     * Sends an event to the BridgeCall. The event name comes from index 0 when flowCounter + 87 is
     * odd (from the start, 0 + 87 = 87) and from index 1 otherwise; the JSON payload always comes
     * from index 1.
     */
    public static Object dispatchEvent(BridgeCall bridgeCall, List<Object> list) {
        int i = 2 % 2;
        int i2 = flowCounter + 87;
        flowToggle = i2 % 128;
        String arg;
        switch (i2 % 2 == 0 ? 0 : 1) {
            case 1:
                arg = getArg(list, 0, String.class);
                break;
            default:
                arg = getArg(list, 1, String.class);
                break;
        }
        bridgeCall.dispatchEvent(arg, getArg(list, 1, JSONObject.class));
        return null;
    }

    /**
     * Wraps the ActionChain as a ChainListener bound to this scope and call, then registers it on
     * the BridgeCall; a null chain registers nothing. With flowToggle at 1, 1 + 85 = 86 is even,
     * so the chain is read from index 0, while an odd sum reads index 1.
     */
    public final Object registerListener(BridgeCall bridgeCall, List<Object> list, ExecutionScope executionScope) {
        int i = 2 % 2;
        int i2 = flowToggle + 85;
        flowCounter = i2 % 128;
        switch (i2 % 2 != 0 ? '$' : 'E') {
            case 'E':
                ActionChain actionChain = getArg(list, 0, ActionChain.class);
                if (actionChain != null) {
                    bridgeCall.addListener(new ChainListener(actionChain, executionScope, bridgeCall));
                    break;
                }
                break;
            default:
                ActionChain actionChain2 = getArg(list, 1, ActionChain.class);
                if (actionChain2 != null) {
                    bridgeCall.addListener(new ChainListener(actionChain2, executionScope, bridgeCall));
                    break;
                }
                break;
        }
        int i3 = flowCounter + 75;
        flowToggle = i3 % 128;
        switch (i3 % 2 == 0 ? 28 : 21) {
            case 28:
                Object obj = null;
                obj.hashCode();
                throw null;
            default:
                return null;
        }
    }

    /**
     * Hands the call's CallParams back unchanged; the plain return path needs flowCounter + 27 to
     * be odd.
     */
    public static Object getParams(BridgeCall bridgeCall) {
        int i = 2 % 2;
        int i2 = flowCounter + 27;
        flowToggle = i2 % 128;
        int i3 = i2 % 2 == 0 ? 0 : 1;
        CallParams params = bridgeCall.getParams();
        switch (i3) {
            case 1:
                break;
            default:
                int i4 = 53 / 0;
                break;
        }
        return params;
    }

    /**
     * Returns the Context held by the BridgeCall; the branch that returns it needs flowCounter +
     * 93 to be odd.
     */
    public static Object getContext(BridgeCall bridgeCall) {
        int i = 2 % 2;
        int i2 = flowCounter + 93;
        flowToggle = i2 % 128;
        switch (i2 % 2 != 0 ? '5' : 'Q') {
            case 'Q':
                bridgeCall.getContext();
                Object obj = null;
                obj.hashCode();
                throw null;
            default:
                Context context = bridgeCall.getContext();
                int i3 = flowCounter + 69;
                flowToggle = i3 % 128;
                switch (i3 % 2 == 0 ? 0 : 1) {
                    case 1:
                        return context;
                    default:
                        int i4 = 2 / 0;
                        return context;
                }
        }
    }

    /**
     * Returns TimeProvider.elapsedTime() on the branch taken when flowToggle + 3 is even, for
     * example 1 + 3 = 4.
     */
    public static long getElapsedTime() {
        int i = 2 % 2;
        int i2 = flowToggle + 3;
        flowCounter = i2 % 128;
        switch (i2 % 2 != 0 ? (char) 28 : '!') {
            case 28:
                TimeProvider.elapsedTime();
                throw null;
            default:
                long elapsed = TimeProvider.elapsedTime();
                int i3 = flowCounter + 83;
                flowToggle = i3 % 128;
                int i4 = i3 % 2;
                return elapsed;
        }
    }

    /**
     * Builds event JSON from the most recent touch that TouchTracker holds, passing x, y,
     * timestamp and action to JsonUtils.buildEvent in that order.
     */
    public static JSONObject getDeviceInfo() {
        int i = 2 % 2;
        int i2 = flowToggle + 61;
        flowCounter = i2 % 128;
        switch (i2 % 2 != 0 ? 'O' : '7') {
            case '7':
                break;
            default:
                TouchInfo lastTouch = resolveDeviceInfo();
                JSONObject buildEvent = JsonUtils.buildEvent(lastTouch.getX(), lastTouch.getY(), lastTouch.getTimestamp(), lastTouch.getAction());
                int i3 = 4 / 0;
                return buildEvent;
        }
        TouchInfo lastTouch2 = resolveDeviceInfo();
        return JsonUtils.buildEvent(lastTouch2.getX(), lastTouch2.getY(), lastTouch2.getTimestamp(), lastTouch2.getAction());
    }

    /**
     * Returns the timestamp of the most recent touch, taken through resolveDeviceInfo.
     */
    public static long getSessionTime() {
        int i = 2 % 2;
        int i2 = flowCounter + 55;
        flowToggle = i2 % 128;
        switch (i2 % 2 == 0 ? (char) 15 : 'K') {
            case 15:
                resolveDeviceInfo().getTimestamp();
                throw null;
            default:
                long timestamp = resolveDeviceInfo().getTimestamp();
                int i3 = flowToggle + 31;
                flowCounter = i3 % 128;
                int i4 = i3 % 2;
                return timestamp;
        }
    }

    /**
     * Returns the Activity that the ActivityTracker singleton reports as current.
     */
    public static Activity getCurrentActivity() {
        int i = 2 % 2;
        int i2 = flowToggle + 125;
        flowCounter = i2 % 128;
        Activity currentActivity;
        switch (i2 % 2 != 0 ? 'P' : '2') {
            case 'P':
                currentActivity = ActivityTracker.getInstance().getCurrentActivity();
                int i3 = 30 / 0;
                break;
            default:
                currentActivity = ActivityTracker.getInstance().getCurrentActivity();
                break;
        }
        int i4 = flowToggle + 19;
        flowCounter = i4 % 128;
        int i5 = i4 % 2;
        return currentActivity;
    }

    /**
     * Each call returns a fresh SessionData; nothing is cached or shared between callers.
     */
    public static SessionData createSessionStore() {
        int i = 2 % 2;
        SessionData sessionData = new SessionData();
        int i2 = flowCounter + 73;
        flowToggle = i2 % 128;
        int i3 = i2 % 2;
        return sessionData;
    }

    /**
     * Each call returns a fresh AdSessionData that the script fills itself.
     */
    public static AdSessionData createRequestBuilder() {
        int i = 2 % 2;
        AdSessionData adSessionData = new AdSessionData();
        int i2 = flowToggle + 59;
        flowCounter = i2 % 128;
        switch (i2 % 2 != 0 ? 0 : 1) {
            case 0:
                int i3 = 92 / 0;
                return adSessionData;
            default:
                return adSessionData;
        }
    }

    /**
     * Each call returns a fresh ReportHandler; it is returned only when flowCounter + 21 is odd.
     */
    public static ReportHandler createResponseParser() {
        int i = 2 % 2;
        ReportHandler reportHandler = new ReportHandler();
        int i2 = flowCounter + 21;
        flowToggle = i2 % 128;
        switch (i2 % 2 == 0 ? 0 : 1) {
            case 1:
                return reportHandler;
            default:
                Object obj = null;
                obj.hashCode();
                throw null;
        }
    }

    /**
     * Each call returns a fresh NativeBridgeModule.
     */
    public static NativeBridgeModule createEventQueue() {
        int i = 2 % 2;
        NativeBridgeModule nativeBridgeModule = new NativeBridgeModule();
        int i2 = flowToggle + 51;
        flowCounter = i2 % 128;
        int i3 = i2 % 2;
        return nativeBridgeModule;
    }

    /**
     * Reads the SDK key from the call's CallParams; it is returned when flowToggle + 11 is even.
     */
    public static String getSdkKey(BridgeCall bridgeCall) {
        int i = 2 % 2;
        int i2 = flowToggle + 67;
        flowCounter = i2 % 128;
        int i3 = i2 % 2;
        String sdkKey = bridgeCall.getParams().getSdkKey();
        int i4 = flowToggle + 11;
        flowCounter = i4 % 128;
        switch (i4 % 2 != 0 ? ')' : '2') {
            case '2':
                return sdkKey;
            default:
                throw null;
        }
    }

    /**
     * Reads the session key from the same CallParams that getSdkKey uses.
     */
    public static String getSessionKey(BridgeCall bridgeCall) {
        int i = 2 % 2;
        int i2 = flowToggle + 51;
        flowCounter = i2 % 128;
        int i3 = i2 % 2;
        String sessionKey = bridgeCall.getParams().getSessionKey();
        int i4 = flowToggle + 67;
        flowCounter = i4 % 128;
        int i5 = i4 % 2;
        return sessionKey;
    }

    public static String getSdkVersion() {
        int i = 2 % 2;
        int i2 = flowCounter + 93;
        flowToggle = i2 % 128;
        int i3 = i2 % 2;
        // The version comes from the SDK's public entry class, not from the BridgeCall.
        String sDKVersion = IronSourceAdQuality.getSDKVersion();
        int i4 = flowToggle + 99;
        flowCounter = i4 % 128;
        switch (i4 % 2 != 0 ? 0 : 1) {
            case 1:
                return sDKVersion;
            default:
                throw null;
        }
    }

    public static JSONObject getAppInfo() {
        int i = 2 % 2;
        int i2 = flowCounter + 37;
        flowToggle = i2 % 128;
        int i3 = i2 % 2;
        // AppContext's JSON goes through JsonUtils.wrapJson before the script receives it.
        JSONObject wrapJson = JsonUtils.wrapJson(AppContext.getInstance().getJson());
        int i4 = flowCounter + 95;
        flowToggle = i4 % 128;
        int i5 = i4 % 2;
        return wrapJson;
    }

    /**
     * Reads a string key from index 0 and a list from index 1, then appends them to the ad units
     * controller of the AdQualityManager singleton.
     */
    public final Object forwardToListener(List<Object> list) {
        int i = 2 % 2;
        String arg = getArg(list, 0, String.class);
        List<Object> listFrom = getListFrom(list, 1);
        AdQualityController adUnits = AdQualityManager.getInstance().getAdUnits();
        // If the manager has no controller yet, the data is dropped and null is still returned.
        if (adUnits != null) {
            int i2 = flowCounter + 45;
            flowToggle = i2 % 128;
            int i3 = i2 % 2 != 0 ? 0 : 1;
            adUnits.appendAdData(arg, listFrom);
            switch (i3) {
                case 0:
                    break;
                default:
                    int i4 = 96 / 0;
                    break;
            }
        }
        int i5 = flowToggle + 123;
        flowCounter = i5 % 128;
        int i6 = i5 % 2;
        return null;
    }

    /**
     * Returns the request JSON carried by the BridgeCall, on the branch where flowToggle + 51 is
     * even.
     */
    public static JSONObject getRequestJson(BridgeCall bridgeCall) {
        int i = 2 % 2;
        int i2 = flowToggle + 51;
        flowCounter = i2 % 128;
        switch (i2 % 2 != 0 ? 13 : 57) {
            case 13:
                bridgeCall.getRequestJson();
                Object obj = null;
                obj.hashCode();
                throw null;
            default:
                JSONObject requestJson = bridgeCall.getRequestJson();
                int i3 = flowCounter + 91;
                flowToggle = i3 % 128;
                int i4 = i3 % 2;
                return requestJson;
        }
    }

    /**
     * Reads the callback name from CallParams, returned when flowToggle + 107 is even.
     */
    public static String getCallbackName(BridgeCall bridgeCall) {
        int i = 2 % 2;
        int i2 = flowToggle + 107;
        flowCounter = i2 % 128;
        int i3 = i2 % 2 != 0 ? 1 : 0;
        CallParams params = bridgeCall.getParams();
        switch (i3) {
            case 0:
                return params.getCallbackName();
            default:
                params.getCallbackName();
                throw null;
        }
    }

    /**
     * Logs the string at index 0 at info level, under a tag that decryptString produces.
     */
    public static Object logMessage(List<Object> list) {
        int i = 2 % 2;
        int i2 = flowCounter + 85;
        flowToggle = i2 % 128;
        int i3 = i2 % 2;
        long uptimeMillis = SystemClock.uptimeMillis();
        // The tag length passed is 11 plus the sign of uptimeMillis, so 12 while uptime is
        // positive; the rotation is 8 minus the double-tap timeout shifted right by 16, and the
        // offset is 240 because Color.red(0) is 0.
        AdQualityLogger.logInfo(decryptString("", (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 11, false, 8 - (ViewConfiguration.getDoubleTapTimeout() >> 16), Color.red(0) + 240).intern(), getArg(list, 0, String.class));
        int i4 = flowCounter + 57;
        flowToggle = i4 % 128;
        int i5 = i4 % 2;
        return null;
    }

    /**
     * Returns AppContext's flag, on the branch where flowToggle + 37 is even.
     */
    public static boolean isTrackingEnabled() {
        int i = 2 % 2;
        int i2 = flowToggle + 37;
        flowCounter = i2 % 128;
        switch (i2 % 2 != 0 ? 29 : 84) {
            case 29:
                AppContext.getInstance().isFlagSet();
                Object obj = null;
                obj.hashCode();
                throw null;
            default:
                boolean isFlagSet = AppContext.getInstance().isFlagSet();
                int i3 = flowCounter + 121;
                flowToggle = i3 % 128;
                switch (i3 % 2 == 0 ? '\f' : '8') {
                    case '8':
                        return isFlagSet;
                    default:
                        throw null;
                }
        }
    }

    public static String getAdTypeName(List<Object> list) {
        int i = 2 % 2;
        int i2 = flowCounter + 5;
        flowToggle = i2 % 128;
        int i3 = i2 % 2;
        // Maps the Integer at index 0 through the ad-type enum's fromInt and returns that
        // constant's name in lower case, using the default locale.
        String lowerCase = ISAdQualityAdType.fromInt(getArg(list, 0, Integer.class).intValue()).name().toLowerCase();
        int i4 = flowCounter + 49;
        flowToggle = i4 % 128;
        int i5 = i4 % 2;
        return lowerCase;
    }

    /**
     * Reads the string parameter from CallParams; the normal return needs flowToggle + 125 to be
     * even.
     */
    public static String getStringParam(BridgeCall bridgeCall) {
        int i = 2 % 2;
        int i2 = flowToggle + 125;
        flowCounter = i2 % 128;
        int i3 = i2 % 2 != 0 ? 27 : 23;
        CallParams params = bridgeCall.getParams();
        switch (i3) {
            case 23:
                String stringParam = params.getStringParam();
                int i4 = flowToggle + 65;
                flowCounter = i4 % 128;
                int i5 = i4 % 2;
                return stringParam;
            default:
                params.getStringParam();
                Object obj = null;
                obj.hashCode();
                throw null;
        }
    }

    public static String getPlacement(BridgeCall bridgeCall) {
        int i = 2 % 2;
        int i2 = flowToggle + 67;
        flowCounter = i2 % 128;
        int i3 = i2 % 2;
        // The placement comes from the call's placement info rather than from CallParams.
        String placement = bridgeCall.getPlacementInfo().getPlacement();
        int i4 = flowToggle + 79;
        flowCounter = i4 % 128;
        int i5 = i4 % 2;
        return placement;
    }

    /**
     * Returns AppContext's isAppVisible result; the branch with the plain break is taken when
     * flowToggle + 67 is even.
     */
    public static boolean isDebugMode() {
        boolean isAppVisible;
        int i = 2 % 2;
        int i2 = flowToggle + 67;
        flowCounter = i2 % 128;
        switch (i2 % 2 != 0 ? 46 : 82) {
            case 82:
                isAppVisible = AppContext.getInstance().isAppVisible();
                break;
            default:
                isAppVisible = AppContext.getInstance().isAppVisible();
                int i3 = 56 / 0;
                break;
        }
        return isAppVisible;
    }

    /**
     * Returns AppContext's ratio as a double when flowCounter + 27 is odd.
     */
    public static double getSampleRate() {
        int i = 2 % 2;
        int i2 = flowCounter + 27;
        flowToggle = i2 % 128;
        switch (i2 % 2 == 0 ? 57 : 45) {
            case 45:
                return AppContext.getInstance().getRatio();
            default:
                AppContext.getInstance().getRatio();
                throw null;
        }
    }

    /**
     * Serialises the current session data with toJson, returned when flowToggle + 71 is even.
     */
    public static JSONObject getSettings() {
        int i = 2 % 2;
        int i2 = flowToggle + 71;
        flowCounter = i2 % 128;
        switch (i2 % 2 != 0 ? 0 : 1) {
            case 1:
                JSONObject json = AppContext.getInstance().getSessionData().toJson();
                int i3 = flowCounter + 45;
                flowToggle = i3 % 128;
                int i4 = i3 % 2;
                return json;
            default:
                AppContext.getInstance().getSessionData().toJson();
                throw null;
        }
    }

    /**
     * Returns the session id of AppContext's current session data.
     */
    public static String getServerUrl() {
        int i = 2 % 2;
        int i2 = flowToggle + 17;
        flowCounter = i2 % 128;
        switch (i2 % 2 != 0 ? 81 : 90) {
            case 81:
                AppContext.getInstance().getSessionData().getSessionId();
                Object obj = null;
                obj.hashCode();
                throw null;
            default:
                return AppContext.getInstance().getSessionData().getSessionId();
        }
    }

    /**
     * Returns the tags JSON of the current session data.
     */
    public static JSONObject getSessionJson() {
        int i = 2 % 2;
        int i2 = flowToggle + 55;
        flowCounter = i2 % 128;
        int i3 = i2 % 2;
        JSONObject tags = AppContext.getInstance().getSessionData().getTags();
        int i4 = flowToggle + 85;
        flowCounter = i4 % 128;
        switch (i4 % 2 != 0 ? 1 : 0) {
            case 1:
                int i5 = 51 / 0;
                return tags;
            default:
                return tags;
        }
    }

    /**
     * Looks up a session tag by the string key at index 0; the result keeps whatever type was
     * stored under that key.
     */
    public static Object getStoredValue(List<Object> list) {
        int i = 2 % 2;
        int i2 = flowCounter + 41;
        flowToggle = i2 % 128;
        Object tag = AppContext.getInstance().getSessionData().getTag(getArg(list, 0, String.class));
        int i3 = flowToggle + 79;
        flowCounter = i3 % 128;
        int i4 = i3 % 2;
        return tag;
    }

    /**
     * getDeviceInfo and getSessionTime both use this to fetch the last touch from the TouchTracker
     * singleton, so both see the same touch record.
     */
    private static TouchInfo resolveDeviceInfo() {
        int i = 2 % 2;
        int i2 = flowCounter + 111;
        flowToggle = i2 % 128;
        int i3 = i2 % 2;
        TouchInfo lastTouch = TouchTracker.getInstance().getLastTouch();
        int i4 = flowToggle + 81;
        flowCounter = i4 % 128;
        switch (i4 % 2 != 0 ? 'B' : 'O') {
            case 'B':
                Object obj = null;
                obj.hashCode();
                throw null;
            default:
                return lastTouch;
        }
    }

    // Decodes an obfuscated string constant.
    private static String decryptString(String str, int i, boolean z, int i2, int i3) {
        char[] cArr = str != null ? str.toCharArray() : null;
        String result;
        // DecodeState fields are shared static scratch state, so the decode holds its lock from
        // the first character to the final String.
        synchronized (DecodeState.lock) {
            char[] cArr2 = new char[i];
            DecodeState.index = 0;
            while (true) {
                if (!(DecodeState.index < i)) {
                    break;
                }
                DecodeState.current = cArr[DecodeState.index];
                // Each character moves by i3 minus charOffset; with i3 at 240, the shift is 240 -
                // 146 = +94.
                cArr2[DecodeState.index] = (char) (DecodeState.current + i3);
                cArr2[DecodeState.index] = (char) (cArr2[DecodeState.index] - charOffset);
                DecodeState.index++;
            }
            // A positive i2 rotates the array left by i2 places: "abcde" with a shift of 2 becomes
            // "cdeab".
            if (i2 > 0) {
                DecodeState.shift = i2;
                char[] cArr3 = new char[i];
                System.arraycopy(cArr2, 0, cArr3, 0, i);
                System.arraycopy(cArr3, 0, cArr2, i - DecodeState.shift, DecodeState.shift);
                System.arraycopy(cArr3, DecodeState.shift, cArr2, 0, i - DecodeState.shift);
            }
            // When z is set, the rotated characters are reversed as a last step.
            if (z) {
                char[] cArr4 = new char[i];
                DecodeState.index = 0;
                while (true) {
                    if (!(DecodeState.index < i)) {
                        break;
                    }
                    cArr4[DecodeState.index] = cArr2[i - DecodeState.index - 1];
                    DecodeState.index++;
                }
                cArr2 = cArr4;
            }
            result = new String(cArr2);
        }
        return result;
    }
}
