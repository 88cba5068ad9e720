/*
 * Turns activity lifecycle events from the shared ActivityTracker into onBackground and
 * onForeground calls on an ActivityListener2. A pause posts a task delayed by 500 ms on a
 * main-looper handler. Created, started, resumed and destroyed events clear that handler, so
 * background is reported only when none of them follows within 500 ms. The pendingBackground flag
 * set by that task makes the next resume report foreground once. dispose clears the handler and
 * unregisters the callbacks.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Tracks foreground/background transitions of the most recently active activity.
 * <p/>
 * Backgrounding is reported 500 ms after an activity pauses, unless an activity is
 * created, started, resumed or destroyed first.
 */
public final class ActivityVisibilityMonitor {

    private ActivityLifecycleListener lifecycleCallbacks;
    private Handler handler;
    ActivityListener2 listener;
    /**
     * Set only by the delayed pause task and cleared by the next resume, so onForeground never
     * fires without an earlier onBackground.
     */
    boolean pendingBackground = false;

    public ActivityVisibilityMonitor(ActivityListener2 listener) {
        this.listener = listener;
        handler = new Handler(Looper.getMainLooper());
        lifecycleCallbacks = new ActivityCallbacks() {

            @Override
            public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Passing null removes every pending message on this private handler, which can
                // only be the delayed background task.
                handler.removeCallbacksAndMessages(null);
            }

            @Override
            public final void onActivityStarted(Activity activity) {
                handler.removeCallbacksAndMessages(null);
            }

            @Override
            public final void onActivityResumed(Activity activity) {
                if (pendingBackground) {
                    pendingBackground = false;
                    if (ActivityVisibilityMonitor.this.listener != null) {
                        ActivityVisibilityMonitor.this.listener.onForeground(activity);
                    }
                }
                handler.removeCallbacksAndMessages(null);
            }

            @Override
            public final void onActivityPaused(Activity activity) {
                // Example: if a pause comes at 0 ms and the next activity resumes at 200 ms, the
                // task is removed and nothing is reported; if no event comes before 500 ms,
                // background is reported.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        pendingBackground = true;
                        if (ActivityVisibilityMonitor.this.listener != null) {
                            ActivityVisibilityMonitor.this.listener.onBackground(activity);
                        }
                    }
                }, 500);
            }

            @Override
            public final void onActivityStopped(Activity activity) {
            }

            @Override
            public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public final void onActivityDestroyed(Activity activity) {
                handler.removeCallbacksAndMessages(null);
            }
        };
        ActivityTracker.getInstance().addListener(lifecycleCallbacks);
    }

    /**
     * Cancels pending callbacks and stops listening for activity lifecycle events.
     */
    public final void dispose() {
        handler.removeCallbacksAndMessages(null);
        // The null check lets dispose run more than once; later calls only clear the handler.
        if (lifecycleCallbacks != null) {
            ActivityTracker.getInstance().removeListener(lifecycleCallbacks);
            lifecycleCallbacks = null;
        }
    }
}
