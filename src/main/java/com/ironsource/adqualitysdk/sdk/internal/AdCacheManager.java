/*
 * Builds and holds a list of BridgeCall items, one for each config in the repository's source map
 * whose getEnabled returns false, each wrapping a chain of configs linked by URL. buildItems must
 * run first: it stores the current settings, registers the session, creates the items and indexes
 * them in the registry. Later calls fan events out to every item through a snapshot of the list,
 * and clearAll releases them. The item list and activeSettings are shared between threads; reads
 * of the list and all settings access go through the instance lock.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

public final class AdCacheManager {
    /**
     * Key words mixed into every round of decrypt; they are static, so all instances and calls
     * share them.
     */
    private static char xorKeyA = '\u3fa0';
    private static char xorKeyB = '\ud666';
    private static char xorKeyC = '\u6bc2';
    private static char xorKeyD = '\u3d47';
    /**
     * Replaced only by a non-null config, so once set it never goes back to null.
     */
    private RemoteConfigEntry activeSettings;
    private AdSource repository;
    private AdConnector analytics;
    private Registry eventLogger;
    private BridgeBase session;
    private Context appContext;
    /**
     * Filled by buildItems and emptied by clearAll; other methods iterate a copy taken under the
     * lock instead of the live list.
     */
    private List<BridgeCall> items;

    public AdCacheManager(Context context, AdSource repository, AdConnector analytics, Registry registry, BridgeBase session) {
        this.repository = repository;
        this.analytics = analytics;
        this.eventLogger = registry;
        this.session = session;
        // Keeps the application-scoped context rather than whatever context the caller passed in.
        this.appContext = context.getApplicationContext();
        items = new ArrayList<>();
    }

    /**
     * Each item is released on the calling thread, but the list itself is emptied later on the
     * main thread, so items stay visible for a short while after this returns.
     */
    public final void clearAll() {
        for (BridgeCall adItem : items) {
            adItem.release();
        }
        MainThreadDispatcher.runOnMainThread(new Task2() {
            @Override
            public final void run() {
                items.clear();
            }
        });
    }

    private synchronized void setActiveSettings(RemoteConfigEntry config) {
        if (config != null) {
            activeSettings = config;
        }
    }

    private synchronized List<BridgeCall> copyItems() {
        return items != null ? new ArrayList<>(items) : new ArrayList<BridgeCall>();
    }

    /**
     * If the repository has no entry, the stored settings stay as they were and nothing is pushed
     * to the script injector; item creation and registration still run.
     */
    public final void buildItems() {
        RemoteConfigEntry config = this.repository.getEntry();
        if (config != null) {
            applySettings(config);
            if (this.session.isReady()) {
                WebViewScriptInjector.setConfig(config);
            }
        }
        // The length argument is 12 minus the minimum fling velocity shifted right by 16 bits,
        // which gives 12 for any velocity below 65536.
        repository.getRegistry().register(decrypt("", 12 - (ViewConfiguration.getMinimumFlingVelocity() >> 16)).intern(), session);
        for (String adId : this.repository.getSourceMap().keySet()) {
            RemoteConfig adConfig = (RemoteConfig) this.repository.getSourceMap().get(adId);
            if (!adConfig.getEnabled()) {
                ChainNode entryNode = buildChain(adConfig);
                addItem(new BridgeCall(this, this.eventLogger, this.session, entryNode, this.repository.getRegistry()));
            }
        }
        registerItems(this.repository, session);
    }

    // Builds the chain of configs by following each entry's parent URL.
    private ChainNode buildChain(RemoteConfig config) {
        // Recursion follows each config's URL as a key into the source map and stops when the
        // lookup returns null; for example, A pointing to B, with B's URL missing, yields
        // ChainNode(A, ChainNode(B, null)).
        ChainNode parentNode = null;
        if (config != null) {
            RemoteConfig parentConfig = (RemoteConfig) this.repository.getSourceMap().get(config.getUrl());
            parentNode = new ChainNode(config, buildChain(parentConfig));
        }
        return parentNode;
    }

    public final String getKey() {
        return this.repository.getKey();
    }

    public final String getHost() {
        return repository.getHost();
    }

    public final String getSource() {
        return this.repository.getSource();
    }

    public final String getPlacement() {
        return this.session.getPlacement();
    }

    public final String getPlatform() {
        return this.session.getPlatform();
    }

    /**
     * Color.red(0) is 0, so the two decoded strings have lengths 7 and 8; null is returned for an
     * empty placement or one equal to either string.
     */
    public final String resolveToken() {
        String currentPlacement = getPlacement();
        if (!TextUtils.isEmpty(currentPlacement)) {
            if (!decrypt("", Color.red(0) + 7).intern().equals(currentPlacement)) {
                if (!decrypt("", 8 - Color.red(0)).intern().equals(currentPlacement)) {
                    return this.repository.decode(getPlacement());
                }
            }
        }
        return null;
    }

    public final String getLocale() {
        return this.repository.getLocale();
    }

    public final String getName() {
        return this.repository.getName();
    }

    public final void dispatchEvent(String event, List<Object> params) {
        // The copy means items added or cleared during dispatch do not disturb this loop.
        for (BridgeCall adItem : copyItems()) {
            adItem.dispatch(event, params);
        }
    }

    public final Context getContext() {
        return appContext;
    }

    private void addItem(BridgeCall node) {
        this.items.add(node);
    }

    private void applySettings(RemoteConfigEntry config) {
        setActiveSettings(config);
    }

    protected final synchronized RemoteConfigEntry getActiveSettings() {
        return activeSettings;
    }

    public final AdConnector getAnalytics() {
        return analytics;
    }

    /**
     * Items whose chains share a name overwrite one another in the index, so the last one copied
     * wins.
     */
    private synchronized void registerItems(AdSource config, BridgeBase loadedEvent) {
        if (loadedEvent.isEnabled()) {
            for (BridgeCall item : copyItems()) {
                config.getRegistry().getIndex().put(item.getChain().getName(), item);
            }
        }
    }

    public final synchronized boolean isEnabled() {
        return this.session.isEnabled();
    }

    // Decodes an embedded string with a 16-round TEA-style block cipher.
    private static String decrypt(String str, int length) {
        char[] charArray = str == null ? null : str.toCharArray();
        // Position is static shared state, so the whole decode runs under this lock.
        synchronized (ByteCipherState.lock) {
            char[] result = new char[charArray.length];
            ByteCipherState.position = 0;
            char[] block = new char[2];
            // Input is consumed two chars at a time, and each pair is deciphered as one block.
            while (ByteCipherState.position < charArray.length) {
                block[0] = charArray[ByteCipherState.position];
                block[1] = charArray[ByteCipherState.position + 1];
                int sum = 58224;
                for (int i = 0; i < 16; i++) {
                    block[1] -= (block[0] + sum) ^ ((block[0] << 4) + xorKeyA) ^ ((block[0] >>> 5) + xorKeyC);
                    block[0] -= (block[1] + sum) ^ ((block[1] << 4) + xorKeyD) ^ ((block[1] >>> 5) + xorKeyB);
                    // Sum is tracked as an int, but the compound assignments above truncate each
                    // block value back to 16 bits.
                    sum -= 40503;
                }
                result[ByteCipherState.position] = block[0];
                result[ByteCipherState.position + 1] = block[1];
                ByteCipherState.position += 2;
            }
            // Only the first length chars of the decoded buffer are returned.
            return new String(result, 0, length);
        }
    }
}
