/*
 * Starts the ad-quality SDK and tracks the ad units it builds. The first initialize call loads
 * probes, either every catalog probe one after another or only the default probe, then loads the
 * grouped probes and reports init success or failure to the listener. Each probe asks the loader
 * for a URL by format. Both the loader's callback and a delayed task pass the result to
 * startAdFlow, which keeps a unit only when its minimum SDK version is met and otherwise flags
 * that unit's JSON entry as failed. Kept units receive dispatched data and are released by destroy
 * or flushAds, while jsonCache and valueCache feed toJson and buildValuesJson.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.ironsource.adqualitysdk.sdk.ISAdQualityAdListener;
import com.ironsource.adqualitysdk.sdk.ISAdQualityInitError;
import com.ironsource.adqualitysdk.sdk.ISAdQualityInitListener;
import com.ironsource.adqualitysdk.sdk.IronSourceAdQuality;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdQualityController {
    /**
     * Resolves an ad format to a URL, either through a callback or as a direct return value;
     * getTimeout also asks it whether a format is already loaded.
     */
    private AdLoader loader;
    /**
     * Built over the main-thread handler and registered with ErrorReporter; every AdCacheManager
     * gets this same connector, and it also holds the app's ad listener.
     */
    private AdConnector connector;

    /**
     * Set by the first initialize call; later calls only post their callback.
     */
    private boolean started = false;
    /**
     * Holds units that passed the version check; destroy sets it to null, so getAdUnitsCopy checks
     * for null while getAdUnits returns it unchanged.
     */
    private List<AdCacheManager> adUnits = new ArrayList<>();
    /**
     * Probes whose units were accepted, appended together with adUnits in startAdFlow.
     */
    private List<SdkProbe> adRequests = new ArrayList<>();
    /**
     * Keyed by unit name: cacheAdJson writes bridge info before loading, reportAdState replaces it
     * with full unit JSON, and putAdFlag marks failures in place.
     */
    private Map<String, JSONObject> jsonCache = new HashMap<>();
    /**
     * Maps a group's adId to the text of the exception that stopped its load; buildValuesJson
     * publishes it.
     */
    private Map<String, String> valueCache = new HashMap<>();
    /**
     * One registry shared by every AdCacheManager this controller creates.
     */
    private Registry store = new Registry();
    /**
     * Passed into every AdSource; destroy sets it to null, so any unit created afterwards gets a
     * null context.
     */
    private RequestContext config = RequestContext.getDefault();
    String appKey;
    /**
     * Tracks per-unit states (LOADING, LOADED, FAILED); hasLoadedConnector decides whether init
     * succeeded.
     */
    AdStore adStorage;
    private ISAdQualityInitListener initListener;
    /**
     * Rules keyed by unit name; flushAds drops every unit whose rule applies to appKey.
     */
    Map<String, ConnectorRule> handlers = new HashMap<>();

    public AdQualityController(AdLoader loader, EventReporter apiController, String appKey, AdStore adStorage, ISAdQualityInitListener initListener) {
        this.loader = loader;
        this.connector = new AdConnector(MainThreadDispatcher.getHandler(), apiController);
        ErrorReporter.register(connector);
        // The handler returns the controller's full JSON for one key only and null for every other
        // key.
        connector.setResponseHandler(new ResponseHandler() {
            // Subtracted from each character after the offset is added, so the net shift per
            // character is offset minus 67.
            private int shiftBase = 67;

            @Override
            public final JSONObject handle(String key, JSONObject extraInfo) {
                float minVolume = AudioTrack.getMinVolume();
                // The compared key is rebuilt on each call from the offset and length arguments
                // computed here.
                if (key.equals(decodeShifted("", 8 - KeyEvent.normalizeMetaState(0), false,
                        (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 3,
                        (ViewConfiguration.getDoubleTapTimeout() >> 16) + 176).intern())) {
                    return AdQualityController.this.toJson();
                }
                return null;
            }

            // Decodes an obfuscated string constant.
            private String decodeShifted(String data, int length, boolean reverse, int rotation, int offset) {
                char[] source = data == null ? null : data.toCharArray();
                String result;
                // The loop index and current character are static fields of ShiftCipherState, so
                // the whole decode holds its lock; without it, two concurrent decodes would
                // advance the same counter.
                synchronized (ShiftCipherState.lock) {
                    char[] decoded = new char[length];
                    ShiftCipherState.index = 0;
                    while (ShiftCipherState.index < length) {
                        ShiftCipherState.current = source[ShiftCipherState.index];
                        decoded[ShiftCipherState.index] = (char) (ShiftCipherState.current + offset);
                        decoded[ShiftCipherState.index] -= shiftBase;
                        ShiftCipherState.index++;
                    }
                    // Rotates left by rotation: with length 5 and rotation 2, "abcde" becomes
                    // "cdeab", since the first two characters are copied to the end and the rest
                    // shift to the front.
                    if (rotation > 0) {
                        ShiftCipherState.rotation = rotation;
                        char[] copy = new char[length];
                        System.arraycopy(decoded, 0, copy, 0, length);
                        System.arraycopy(copy, 0, decoded, length - ShiftCipherState.rotation, ShiftCipherState.rotation);
                        System.arraycopy(copy, ShiftCipherState.rotation, decoded, 0, length - ShiftCipherState.rotation);
                    }
                    // Reversal is applied after rotation, so the two steps do not commute;
                    // swapping their order gives a different string.
                    if (reverse) {
                        char[] reversed = new char[length];
                        ShiftCipherState.index = 0;
                        while (ShiftCipherState.index < length) {
                            reversed[ShiftCipherState.index] = decoded[length - ShiftCipherState.index - 1];
                            ShiftCipherState.index++;
                        }
                        decoded = reversed;
                    }
                    result = new String(decoded);
                }
                return result;
            }
        });

        this.appKey = appKey;
        this.adStorage = adStorage;
        this.initListener = initListener;
    }

    /**
     * Synchronized so that two concurrent first calls cannot both start loading.
     */
    public final synchronized void initialize(final Context context, final Runnable callback) {
        if (!started) {
            AdQualityLogger.info(decodeString("",
                    (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 12).intern(),
                    new StringBuilder()
                    .append(decodeBlocks(new int[]{},
                    TextUtils.getCapsMode("", 0, 0) + 36).intern())
                    .append(IronSourceAdQuality.getSDKVersion())
                    .append(decodeBlocks(new int[]{},
                    (ViewConfiguration.getJumpTapTimeout() >> 16) + 15).intern()).toString());
            // Runs when the probe chain ends: it loads the grouped probes and then the caller's
            // callback, so the callback runs before the init result is reported.
            SafeRunnable onProbesLoaded = new SafeRunnable() {
                @Override
                public final void run() {
                    loadCachedAds(context);
                    callback.run();
                }
            };
            // Walks every catalog probe only when both load-all and sequential init are on; in any
            // other case only the default probe is loaded.
            if (!(!isReadyToLoad())) {
                loadAllAds(context, onProbesLoaded);
            } else {
                loadDefaultAds(context, onProbesLoaded);
            }
            // Set once loading has been scheduled, not once it finishes, so a second call during
            // loading just posts its callback.
            started = true;
            return;
        }

        // On repeated calls the callback is posted to the main thread without any reloading.
        MainThreadDispatcher.post(new SafeRunnable() {
            @Override
            public final void run() {
                callback.run();
            }
        });
    }

    public final void setAdListener(ISAdQualityAdListener listener) {
        connector.setAdListener(listener);
    }

    /**
     * After this, adUnits, adStorage and config are null. The units are released on the main
     * thread, while adStorage is released and cleared immediately.
     */
    public final synchronized void destroy() {
        MainThreadDispatcher.runSafely(new SafeRunnable() {
            @Override
            public final void run() {
                // Iterates a copy, so releasing a unit does not touch the list being walked.
                Iterator<AdCacheManager> iterator = getAdUnitsCopy().iterator();
                while (iterator.hasNext()) {
                    final AdCacheManager unit = iterator.next();
                    unit.release();
                }
                getAdUnits().clear();
                adUnits = null;
            }
        });
        adStorage.release();
        adStorage = null;

        MainThreadDispatcher.runSafely(new SafeRunnable() {
            @Override
            public final void run() throws Exception {
                config = null;
            }
        });
    }

    /**
     * Returns one object whose single key holds every cached unit JSON under lower-cased names; on
     * a JSONException it logs and returns an empty object.
     */
    public final JSONObject toJson() {
        try {
            return mapToJson(getJsonCache());
        } catch (JSONException e) {
            AdQualityLogger.error(decodeBlocks(new int[]{}, ExpandableListView.getPackedPositionChild(0L) + 17).intern(),
                    decodeBlocks(new int[]{}, 31 - TextUtils.getTrimmedLength("")).intern(), e);
            return new JSONObject();
        }
    }

    public final JSONObject buildValuesJson() {
        JSONObject json = new JSONObject();
        JSONObject obj = new JSONObject();
        try {
            // Iterates a copy of the key set, so writes to valueCache during the loop do not
            // disturb iteration.
            for (String key : new HashSet<>(getValueCache().keySet())) {
                String str = getValueCache().get(key);
                obj.put(key, str);
            }
            // The per-adId texts are nested under one key; if a put fails, the returned object may
            // lack this nesting.
            json.put(decodeString("", 3 - TextUtils.indexOf("", '0', 0)).intern(), obj);
        } catch (JSONException e) {
            AdQualityLogger.error(decodeBlocks(new int[]{}, Color.rgb(0, 0, 0) + 16777232).intern(),
                    decodeBlocks(new int[]{}, View.MeasureSpec.getMode(0) + 29).intern(), e);
        }

        return json;
    }

    private void loadAllAds(Context context, SafeRunnable timeouts) {
        // Copies the catalog lists so the sequential walk can remove from them freely; probes and
        // keys must line up position by position.
        loadAdsSequentially(context, new ArrayList<>(SdkProbeCatalog.getProbes()), new ArrayList<>(SdkProbeCatalog.getProbeKeys()), timeouts);
    }

    /**
     * Consumes both lists from the head in step. When items remain, it wraps a continuation that
     * recurses on the rest; the last item gets the caller's callback. With probes A, B and C, A's
     * completion loads B, B's loads C, and C's completion runs timeouts. On empty lists nothing
     * runs, including timeouts.
     */
    final void loadAdsSequentially(final Context context, final List<SdkProbe> list, final List<String> list2, final SafeRunnable timeouts) {
        if (!list.isEmpty()) {
            SdkProbe adRequest = list.remove(0);
            String adRequestId = list2.remove(0);
            SafeRunnable timeouts2 = timeouts;
            if (list.isEmpty()) {
                timeouts2 = timeouts;
            } else {
                timeouts2 = new SafeRunnable() {
                    @Override
                    public final void run() {
                        loadAdsSequentially(context, list, list2, timeouts);
                    }
                };
            }

            loadAdBatch(context, adRequest, adRequestId, timeouts2);
        }
    }

    private void loadDefaultAds(Context context, SafeRunnable timeouts) {
        loadAdBatch(context, SdkProbeCatalog.getDefaultProbe(), SdkProbeCatalog.getDefaultKey(), timeouts);
    }

    private void loadAdBatch(final Context context, final SdkProbe adRequest, final String requestId, final SafeRunnable callback) {
        MainThreadDispatcher.post(new SafeRunnable() {
            @Override
            public final void run() {
                // The probe's name serves as the adType and the catalog key as the adId for this
                // load.
                loadAd(context, requestId, adRequest.getName(), adRequest, callback);
            }
        });
    }

    private void loadCachedAds(final Context context) {
        // True in sequential-init mode, where the init result waits for the group chain; otherwise
        // it is reported after a fixed delay.
        final boolean z = isEnabled();
        if (!z) {
            // Without sequential loading the init result is reported after a fixed timeout.
            MainThreadDispatcher.runSafelyDelayed(new SafeRunnable() {
                @Override
                public final void run() {
                    notifyInitResult();
                }
            }, AppContext.getInstance().getInitTimeout());
        }

        // Each entry is one group of probes; loadAdGroup removes entries as it starts them.
        final Map<String, List<SdkProbe>> hashMap = SdkProbeCatalog.getProbeGroups();
        MainThreadDispatcher.post(new SafeRunnable() {
            @Override
            public final void run() {
                loadAdGroup(context, hashMap, new Runnable() {
                    @Override
                    public void run() {
                        if (z) {
                            notifyInitResult();
                        }
                    }
                });
            }
        });
    }

    /**
     * Removes one group per pass, taking whichever key the iterator yields first. A group whose
     * first probe has no name is skipped, and the loop moves on. In sequential mode it returns
     * after starting one group, and that group's completion calls back in with the same shrinking
     * map. In parallel mode it starts every group at once, and the callback runs once the map is
     * empty, which is after all groups have started rather than finished.
     */
    final void loadAdGroup(final Context context, final Map<String, List<SdkProbe>> loadSequentially, final Runnable callback) {
        while (true) {
            if (loadSequentially == null || loadSequentially.size() <= 0) {
                MainThreadDispatcher.runSafely(new SafeRunnable() {
                    @Override
                    public final void run() {
                        callback.run();
                    }
                });
                return;
            }
            final String key = loadSequentially.keySet().iterator().next();
            final List<SdkProbe> list = loadSequentially.remove(key);
            final String firstAdName = getFirstAdName(list);
            if (!(firstAdName == null)) {
                // The group's first probe name names the whole group in adStorage and becomes its
                // adType.
                adStorage.register(firstAdName);
                MainThreadDispatcher.postInBackground(new SafeRunnable() {
                    @Override
                    public final void run() {
                        loadAdsSafely(context, key, firstAdName, list, new SafeRunnable() {
                            @Override
                            public final void run() {
                                // Only sequential mode recurses here; in parallel mode the loop
                                // has already started the remaining groups.
                                if (isEnabled()) {
                                    loadAdGroup(context, loadSequentially, callback);
                                }
                            }
                        });
                    }
                });
                // In sequential mode the next group is started once this one is done.
                if (isEnabled()) {
                    return;
                }
            }
        }
    }

    /**
     * Marks the unit FAILED and, when its JSON exists, sets a boolean true on it; a JSONException
     * is ignored.
     */
    private void putAdFlag(String adId, JSONObject json) {
        adStorage.updateState(adId, StoreEvents.StoreAction.FAILED);
        if (json != null) {
            try {
                json.put(decodeBlocks(new int[]{}, 3 - View.combineMeasuredStates(0, 0)).intern(), true);
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Returns null for a null list, an empty list or a null first element, and otherwise the first
     * probe's name.
     */
    private static String getFirstAdName(List<SdkProbe> preloadAd) {
        if (preloadAd == null) {
            return null;
        }
        if ((preloadAd.isEmpty())) {
            return null;
        }
        SdkProbe adRequest = preloadAd.get(0);
        if (adRequest == null) {
            return null;
        }
        return adRequest.getName();
    }

    final void loadAdsSafely(final Context context, final String adId, final String adType, final List<SdkProbe> adRequests, final SafeRunnable callback) {
        MainThreadDispatcher.runSafely(new SafeRunnable() {
            // Key words for decodeTaskBlocks, cloned on each call so the key stays unchanged
            // between decodes.
            private int[] taskKey = {};

            @Override
            public final void run() {
                AdQualityLogger.debug(decodeTaskBlocks(new int[]{}, (android.os.Process.getThreadPriority(0) + 20 >> 6) + 16).intern(),
                        new StringBuilder()
                        .append(decodeTaskBlocks(new int[]{},
                        (android.os.Process.myPid() >> 22) + 23).intern()).append(adType).toString());

                try {
                    // Any Throwable from the group's loads is caught here. It records EXCEPTION in
                    // adStorage if storage still exists, keeps the error text under adId for
                    // buildValuesJson, and forwards it to ErrorReporter. The catch block does not
                    // run callback itself.
                    loadAds(context, adId, adType, adRequests, callback);
                } catch (Throwable e) {
                    if (adStorage != null) {
                        adStorage.reportError(adType, StoreEvents.StoreError.EXCEPTION);
                    }

                    getValueCache().put(adId, ErrorReporter.describe(e).toString());

                    ErrorReporter.report(decodeTaskBlocks(new int[]{}, 16 - (ViewConfiguration.getScrollDefaultDelay() >> 16)).intern(),
                            new StringBuilder()
                            .append(decodeTaskBlocks(new int[]{}, 25 - (ViewConfiguration.getWindowTouchSlop() >> 8)).intern())
                            .append(adType).toString(), e, true, true, true);
                }
            }

            // Decodes an obfuscated string constant.
            private String decodeTaskBlocks(int[] data, int length) {
                String result;
                synchronized (BlockCipher.lock) {
                    char[] block = new char[4];
                    // Each pair of ints forms one 64-bit block and yields four characters, so four
                    // ints give eight characters, and the result is cut to length.
                    char[] chars = new char[data.length << 1];
                    int[] key = taskKey.clone();
                    BlockCipher.index = 0;
                    while (BlockCipher.index < data.length) {
                        block[0] = (char) (data[BlockCipher.index] >> 16);
                        block[1] = (char) data[BlockCipher.index];
                        block[2] = (char) (data[BlockCipher.index + 1] >> 16);
                        block[3] = (char) data[BlockCipher.index + 1];
                        BlockCipher.left = (block[0] << 16) + block[1];
                        BlockCipher.right = (block[2] << 16) + block[3];
                        // reverseKey is called on the working key before the rounds and again
                        // after each block.
                        BlockCipher.reverseKey(key);
                        // Sixteen rounds mix the left half with a key word through
                        // BlockCipher.round, combine it into the right half, and swap the halves.
                        // A final swap and XORs with key[16] and key[17] finish each block.
                        for (int round = 0; round < 16; round++) {
                            BlockCipher.right = BlockCipher.round(BlockCipher.left ^= key[round]) ^ BlockCipher.right;
                            int swap = BlockCipher.left;
                            BlockCipher.left = BlockCipher.right;
                            BlockCipher.right = swap;
                        }
                        int swap = BlockCipher.left;
                        BlockCipher.left = BlockCipher.right;
                        BlockCipher.right = swap;
                        BlockCipher.right = swap ^ key[16];
                        BlockCipher.left ^= key[17];
                        block[0] = (char) (BlockCipher.left >>> 16);
                        block[1] = (char) BlockCipher.left;
                        block[2] = (char) (BlockCipher.right >>> 16);
                        block[3] = (char) BlockCipher.right;
                        BlockCipher.reverseKey(key);
                        chars[BlockCipher.index << 1] = block[0];
                        chars[(BlockCipher.index << 1) + 1] = block[1];
                        chars[(BlockCipher.index << 1) + 2] = block[2];
                        chars[(BlockCipher.index << 1) + 3] = block[3];
                        BlockCipher.index += 2;
                    }
                    result = new String(chars, 0, length);
                }
                return result;
            }
        });
    }

    /**
     * Marks the unit LOADED by its own name, then replaces its cached JSON with bridge info plus
     * status and dispatches adId to the unit with an empty list.
     */
    private void reportAdState(final AdCacheManager adUnit, final String adId) {
        final String unitId = adUnit.getName();
        adStorage.updateState(unitId, StoreEvents.StoreAction.LOADED);
        MainThreadDispatcher.post(new SafeRunnable() {
            @Override
            public final void run() {
                getJsonCache().put(unitId, buildAdJson(adUnit));
                adUnit.dispatch(adId, new ArrayList<Object>());
            }
        });
    }

    private void loadAds(final Context context, final String adId, final String adType, final List<SdkProbe> adRequests, final SafeRunnable callback) {
        // Every probe in the group gets the same adId, adType and callback.
        for (final SdkProbe adRequest : adRequests) {
            loadAd(context, adId, adType, adRequest, callback);
        }
    }

    /**
     * A probe without a format finishes at once through callback. Otherwise the bridge info is
     * cached, the unit is marked LOADING and a URL is requested. Two paths reach startAdFlow: the
     * loader's onUrl with the delivered URL, and a delayed task with the URL that load returned
     * directly. A null URL on either path yields a null unit, which startAdFlow flags as failed.
     */
    private void loadAd(final Context context, final String adId, final String adType, final SdkProbe adRequest, final SafeRunnable callback) {
        ConnectorResources.AdFormat adFormat = adRequest.getFormat();
        if (adFormat == null) {
            MainThreadDispatcher.runSafely(callback);
        } else {
            final BridgeBase bridge = adRequest.getBridge();
            cacheAdJson(adType, bridge);
            adStorage.updateState(adType, StoreEvents.StoreAction.LOADING);
            final String adUrl = loader.load(adFormat, new UrlCallback() {
                @Override
                public final void onUrl(String url) {
                    AdCacheManager unit = createAdUnit(context, url, bridge);
                    startAdFlow(context, adId, adType, adRequest, unit, false, bridge, callback);
                }
            });
            // The delay comes from getTimeout; in release mode, with the format already loaded, it
            // is 0, so this task runs right away.
            MainThreadDispatcher.runSafelyDelayed(new SafeRunnable() {
                @Override
                public final void run() {
                    startAdFlow(context, adId, adType, adRequest, createAdUnit(context, adUrl, bridge), true, bridge, callback);
                }
            }, getTimeout(adFormat));
        }
    }

    final AdCacheManager createAdUnit(Context context, String adUrl, BridgeBase bridge) {
        // A null URL yields no unit, which startAdFlow treats as a failure.
        if (adUrl == null) {
            return null;
        }
        AdSource dataSource = new AdSource(adUrl, config);
        return new AdCacheManager(context, dataSource, connector, store, bridge);
    }

    final void startAdFlow(final Context context, final String adId, final String unitId, final SdkProbe adRequest, final AdCacheManager adUnit, final boolean enabled, final BridgeBase bridge, final SafeRunnable callback) {
        MainThreadDispatcher.runSafely(new SafeRunnable() {
            @Override
            public final void run() throws Exception {
                // A unit is accepted only when it exists and the SDK meets its minimum version; on
                // either path callback runs afterwards.
                if (adUnit != null && isVersionSupported(adUnit)) {
                    getAdUnits().add(adUnit);
                    getAdRequests().add(adRequest);
                    reportAdState(adUnit, adId);
                } else {
                    // The failure is recorded under unitId, which callers pass as the group's
                    // adType.
                    putAdFlag(unitId, getJsonCache().get(unitId));
                }
                callback.run();
            }
        });
    }

    private static JSONObject buildAdJson(AdCacheManager unit) {
        JSONObject json = createAdJson(unit.getInfo());
        try {
            // Adds the unit's status beside the bridge info from createAdJson.
            json.put(JsonKeys.UNIT_INFO, unit.getStatus());
        } catch (JSONException e) {
            AdQualityLogger.error(decodeBlocks(new int[]{}, MotionEvent.axisFromString("") + 17).intern(),
                    decodeBlocks(new int[]{}, 36 - TextUtils.indexOf("", '0', 0, 0)).intern(), e);
        }
        return json;
    }

    /**
     * One fixed constant matches unconditionally, and an empty id never matches. Otherwise the
     * range check is inclusive, so with min 1.0 and max 2.0, 1.5 passes and 2.1 fails.
     */
    private static boolean isInVersionRange(AdCacheManager unit, String unitId) {
        if (decodeBlocks(new int[]{}, (android.os.Process.myTid() >> 22) + 7).intern().equals(unitId)) {
            return true;
        }
        if (TextUtils.isEmpty(unitId)) {
            return false;
        }
        if (VersionUtils.compare(unitId, unit.getMinVersion()) < 0) {
            return false;
        }
        if (VersionUtils.compare(unitId, unit.getMaxVersion()) > 0) {
            return false;
        }
        return true;
    }

    private static boolean isVersionSupported(AdCacheManager unit) {
        // Despite its name, this holds the unit's minimum SDK version; null means no requirement.
        // If the unit needs 7.0 and the SDK reports 6.9, compare is negative and the unit is
        // rejected.
        String maxVersion = unit.getMinSdkVersion();
        if (maxVersion != null) {
            if (VersionUtils.compare(IronSourceAdQuality.getSDKVersion(), maxVersion) < 0) {
                return false;
            }
        }
        return true;
    }

    private boolean hasHandler(String adId) {
        if (handlers.containsKey(adId)) {
            // True only when a rule exists for this unit and applies to this app key.
            if (true == handlers.get(adId).appliesTo(appKey)) {
                return true;
            }
        }

        return false;
    }

    final void flushAds() {
        // Matches are collected before any removal, so adUnits is never changed while the copy is
        // being scanned.
        List<AdCacheManager> invalidUnits = new ArrayList<>();
        for (AdCacheManager unit : getAdUnitsCopy()) {
            if (hasHandler(unit.getName())) {
                invalidUnits.add(unit);
            }
        }

        for (final AdCacheManager unit : invalidUnits) {
            AdQualityLogger.info(decodeBlocks(new int[]{}, (KeyEvent.getMaxKeyCode() >> 16) + 16).intern(),
                    decodeBlocks(new int[]{}, 10 - Color.red(0)).intern() + unit.getDisplayName()
                    + decodeString("", Color.argb(0, 0, 0, 0) + 10).intern());
            String unitId = unit.getName();
            // Each dropped unit is flagged failed in storage and JSON, released on the main
            // thread, and removed from adUnits.
            putAdFlag(unitId, getJsonCache().get(unitId));
            MainThreadDispatcher.runSafely(new SafeRunnable() {
                @Override
                public final void run() {
                    unit.release();
                }
            });
            getAdUnits().remove(unit);
        }
    }

    /**
     * Debug mode always waits 2000 ms, and a null format waits 0. In release mode it waits 2000 ms
     * only when the loader has not yet loaded the format.
     */
    private long getTimeout(ConnectorResources.AdFormat adFormat) {
        if (AppContext.getInstance().isDebugMode()) {
            return 2000L;
        }

        if (adFormat == null) {
            return 0L;
        }

        if (!loader.isLoaded(adFormat)) {
            return 2000L;
        }

        return 0L;
    }

    /**
     * These getters lock only for the read; they return the live collections, so callers' changes
     * act directly on the controller's state.
     */
    final synchronized List<AdCacheManager> getAdUnits() {
        return adUnits;
    }

    final synchronized List<SdkProbe> getAdRequests() {
        return adRequests;
    }

    final synchronized Map<String, JSONObject> getJsonCache() {
        return jsonCache;
    }

    final synchronized Map<String, String> getValueCache() {
        return valueCache;
    }

    /**
     * Returns a snapshot for safe iteration, and an empty list once destroy has cleared the field.
     */
    private List<AdCacheManager> getAdUnitsCopy() {
        if (adUnits != null) {
            return new ArrayList<>(adUnits);
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * A null bridge leaves any existing cache entry untouched.
     */
    private void cacheAdJson(String unitId, BridgeBase bridge) {
        if (bridge != null) {
            String adJson = bridge.getInfo();
            getJsonCache().put(unitId, createAdJson(adJson));
        }
    }

    private static JSONObject createAdJson(String adJson) {
        JSONObject json = new JSONObject();
        try {
            // The JSON holds the bridge info string under the single key BRIDGE_INFO.
            json.put(JsonKeys.BRIDGE_INFO, adJson);
        } catch (JSONException e) {
            float scrollFriction = ViewConfiguration.getScrollFriction();
            AdQualityLogger.error(decodeBlocks(new int[]{}, TextUtils.lastIndexOf("", '0', 0, 0) + 17).intern(),
                    decodeBlocks(new int[]{}, 38 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)).intern(), e);
        }
        return json;
    }

    private static JSONObject mapToJson(Map<String, JSONObject> jsonCache) throws JSONException {
        JSONObject notesToJson = new JSONObject();
        JSONObject obj = new JSONObject();
        for (String key : new HashSet<>(jsonCache.keySet())) {
            JSONObject jsonObject = jsonCache.get(key);
            // Keys are lower-cased, so "Foo" and "foo" collide, and whichever the HashSet yields
            // last wins.
            obj.put(key.toLowerCase(), jsonObject);
        }
        notesToJson.put(decodeBlocks(new int[]{}, (ViewConfiguration.getTapTimeout() >> 16) + 4).intern(), obj);
        return notesToJson;
    }

    public final void dispatchAdData(String adData) {
        // Sends the data with an empty argument list to every current unit.
        appendAdData(adData, new ArrayList());
    }

    public final void appendAdData(String adData, List<Object> value) {
        // Iterates a snapshot, so units added or removed during dispatch do not affect this pass.
        for (AdCacheManager unit : getAdUnitsCopy()) {
            unit.dispatch(adData, value);
        }
    }

    public final synchronized ISAdQualityInitListener getInitListener() {
        return initListener;
    }

    /**
     * Reports success when any connector has loaded in adStorage; otherwise it reports failure
     * with CONNECTOR_LOAD_TIMEOUT and a fixed message.
     */
    final synchronized void notifyInitResult() {
        if (adStorage.hasLoadedConnector()) {
            getInitListener().adQualitySdkInitSuccess();
            return;
        }
        getInitListener().adQualitySdkInitFailed(ISAdQualityInitError.CONNECTOR_LOAD_TIMEOUT,
                decodeString("", View.getDefaultSize(0, 0) + 53).intern());
    }

    /**
     * Reads the sequential-init flag fresh on each call rather than caching it.
     */
    final synchronized boolean isEnabled() {
        return AppContext.getInstance().isSequentialInit();
    }

    /**
     * Requires both the load-all flag and sequential init.
     */
    private synchronized boolean isReadyToLoad() {
        if (!AppContext.getInstance().isLoadAllEnabled()) {
            return false;
        }

        if (!isEnabled()) {
            return false;
        }

        return true;
    }

    /**
     * Four key characters mixed into decodeString's rounds; blockKey is the base key cloned by
     * decodeBlocks.
     */
    private static char key2 = '\uc907';
    private static char key1 = '\u2af0';
    private static char key3 = '\u713f';
    private static char key0 = '\u6a86';
    private static int[] blockKey = {};

    // Decodes an obfuscated string constant.
    private static String decodeString(String cipherText, int length) {
        char[] source = cipherText == null ? null : cipherText.toCharArray();
        String result;
        synchronized (ByteCipherState.lock) {
            // Input is read two characters at a time into one block, so its length is expected to
            // be even.
            char[] resultArray = new char[source.length];
            ByteCipherState.index = 0;
            char[] cipherBlock = new char[2];
            while (ByteCipherState.index < source.length) {
                cipherBlock[0] = source[ByteCipherState.index];
                cipherBlock[1] = source[ByteCipherState.index + 1];
                // The running sum starts at the written value and drops by a fixed step each
                // round. Both halves are updated with char arithmetic, which wraps at 16 bits.
                int sum = 58224;
                for (int round = 0; round < 16; round++) {
                    cipherBlock[1] -= cipherBlock[0] + sum ^ (cipherBlock[0] << 4) + key2 ^ (cipherBlock[0] >>> 5) + key3;
                    cipherBlock[0] -= cipherBlock[1] + sum ^ (cipherBlock[1] << 4) + key0 ^ (cipherBlock[1] >>> 5) + key1;
                    sum -= 40503;
                }
                resultArray[ByteCipherState.index] = cipherBlock[0];
                resultArray[ByteCipherState.index + 1] = cipherBlock[1];
                ByteCipherState.index += 2;
            }
            // Only the first length characters of the decoded buffer are kept.
            result = new String(resultArray, 0, length);
        }
        return result;
    }

    // Decodes an obfuscated string constant.
    private static String decodeBlocks(int[] data, int length) {
        String result;
        // Shares BlockCipher's static index and halves with decodeTaskBlocks, so both methods lock
        // the same object.
        synchronized (BlockCipher.lock) {
            char[] block = new char[4];
            char[] chars = new char[data.length << 1];
            // Works on a clone, so reverseKey never alters the shared blockKey.
            int[] key = blockKey.clone();
            BlockCipher.index = 0;
            while (BlockCipher.index < data.length) {
                block[0] = (char) (data[BlockCipher.index] >> 16);
                block[1] = (char) data[BlockCipher.index];
                block[2] = (char) (data[BlockCipher.index + 1] >> 16);
                block[3] = (char) data[BlockCipher.index + 1];
                BlockCipher.left = (block[0] << 16) + block[1];
                BlockCipher.right = (block[2] << 16) + block[3];
                BlockCipher.reverseKey(key);
                for (int round = 0; round < 16; round++) {
                    BlockCipher.right = BlockCipher.round(BlockCipher.left ^= key[round]) ^ BlockCipher.right;
                    int swap = BlockCipher.left;
                    BlockCipher.left = BlockCipher.right;
                    BlockCipher.right = swap;
                }
                int swap = BlockCipher.left;
                BlockCipher.left = BlockCipher.right;
                BlockCipher.right = swap;
                BlockCipher.right = swap ^ key[16];
                BlockCipher.left ^= key[17];
                block[0] = (char) (BlockCipher.left >>> 16);
                block[1] = (char) BlockCipher.left;
                block[2] = (char) (BlockCipher.right >>> 16);
                block[3] = (char) BlockCipher.right;
                BlockCipher.reverseKey(key);
                chars[BlockCipher.index << 1] = block[0];
                chars[(BlockCipher.index << 1) + 1] = block[1];
                chars[(BlockCipher.index << 1) + 2] = block[2];
                chars[(BlockCipher.index << 1) + 3] = block[3];
                BlockCipher.index += 2;
            }
            result = new String(chars, 0, length);
        }
        return result;
    }
}
