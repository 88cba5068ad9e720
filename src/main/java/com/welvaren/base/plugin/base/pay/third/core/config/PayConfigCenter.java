/*
 * Shares one pay config between the thread that fetches it and the threads that need it.
 * startRequest arms a one-count latch, finishRequest stores a non-null config and releases the
 * latch, and waitForConfig blocks on that latch for a bounded time, then reports whether any
 * config exists.
 */
package com.welvaren.base.plugin.base.pay.third.core.config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Holds the server's pay config (nc_v2) and whether its request is still running.
 */
public class PayConfigCenter {
    private static final PayConfigCenter INSTANCE = new PayConfigCenter();

    private volatile JSONObject config;
    private volatile CountDownLatch pending;

    public static PayConfigCenter getInstance() {
        return INSTANCE;
    }

    public synchronized void startRequest() {
        // A new latch is made only when none exists or the last one is released, so repeated
        // starts during a running request share one latch.
        if (pending == null || pending.getCount() == 0) {
            pending = new CountDownLatch(1);
        }
    }

    /** Ends the request; config is null when it failed. */
    public synchronized void finishRequest(JSONObject config) {
        // A failed request (null) keeps the config stored before.
        if (config != null) {
            this.config = config;
        }
        if (pending != null) {
            pending.countDown();
        }
    }

    public boolean isConfigPending() {
        CountDownLatch latch = pending;
        return latch != null && latch.getCount() > 0;
    }

    /** Waits for a running request; true when a config is there afterwards. */
    public boolean waitForConfig(int seconds) {
        CountDownLatch latch = pending;
        try {
            if (latch != null) {
                // A timeout is not treated as a failure: the result checks only config, so a
                // config from an earlier request still gives true.
                latch.await(seconds, TimeUnit.SECONDS);
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag the await cleared, so callers can still see the
            // interrupt.
            Thread.currentThread().interrupt();
        }
        return config != null;
    }

    public JSONObject getConfig() {
        return config;
    }

    public void clear() {
        config = null;
        pending = null;
    }
}
