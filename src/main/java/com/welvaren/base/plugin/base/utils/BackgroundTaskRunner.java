/*
 * Runs tasks one at a time, in the order they were submitted, on a single shared worker thread.
 * The thread is created when first needed and can be shut down and created again.
 */
package com.welvaren.base.plugin.base.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A single background thread for the SDK's downloads; shut down with the activity.
 */
public class BackgroundTaskRunner {
    private static final BackgroundTaskRunner sInstance = new BackgroundTaskRunner();
    private ExecutorService mExecutor;

    public static BackgroundTaskRunner getInstance() {
        return sInstance;
    }

    public synchronized void execute(Runnable task) {
        // After shutdown the field is null, so the next execute starts a new thread instead of
        // failing on a shut executor.
        if (mExecutor == null || mExecutor.isShutdown()) {
            mExecutor = Executors.newSingleThreadExecutor();
        }
        mExecutor.execute(task);
    }

    public synchronized void shutdown() {
        if (mExecutor != null) {
            // shutdown lets tasks already queued finish but accepts no new ones.
            mExecutor.shutdown();
            mExecutor = null;
        }
    }
}
