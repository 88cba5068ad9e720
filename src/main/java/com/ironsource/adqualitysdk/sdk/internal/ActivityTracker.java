/*
 * Tracks which activity is current and whether the app is visible, and relays Android activity
 * lifecycle events to a set of ActivityListener objects. getInstance lazily builds one shared
 * ActivityLifecycleTracker, which starts receiving lifecycle callbacks only after init is given a
 * non-null Application. Its callbacks keep a weakly held current activity and a map of visible
 * activities, and pass each event to a copy of the listener set. onActivityEntered and
 * onActivityLeft fire when the visible count moves between zero and one outside a configuration
 * change. ForegroundProcessTracker instead judges foreground state by scanning running processes,
 * and never reports a current activity.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * <p><code>ActivityTracker</code> keeps track of the current activity and of whether
 * the app is in the foreground, and forwards activity lifecycle events to registered listeners.</p>
 */
public abstract class ActivityTracker {

    /**
     * The single shared tracker, created on first use by getInstance and kept for the life of the
     * process.
     */
    private static ActivityTracker instance;

    /**
     * A HashSet, so adding the same listener twice keeps one entry and each event reaches it once.
     * All access is guarded by the tracker's monitor.
     */
    private Set<ActivityListener> activityListeners = new HashSet<>();
    /**
     * Set in onActivityStopped and read in onActivityStarted. This lets a stop followed by a
     * restart during rotation skip the left and entered events.
     */
    boolean changingConfigurations = false;

    public abstract void init(Application application, Activity activity);

    public abstract Activity getCurrentActivity();

    public abstract boolean isInForeground();

    /**
     * The class-level lock makes two threads calling at once share one instance. The shown code
     * only ever creates an ActivityLifecycleTracker here.
     */
    public static synchronized ActivityTracker getInstance() {
        if (instance == null) {
            instance = new ActivityLifecycleTracker();
        }
        return instance;
    }

    public final synchronized void addListener(ActivityListener listener) {
        activityListeners.add(listener);
    }

    public final synchronized void removeListener(ActivityListener listener) {
        activityListeners.remove(listener);
    }

    /**
     * Returns a copy so callers can loop without holding the lock. A listener that adds or removes
     * listeners during a callback then changes the real set, not the list being iterated.
     */
    protected final synchronized List<ActivityListener> getListeners() {
        return new ArrayList<>(activityListeners);
    }

    /**
     * Determines the foreground state from the importance of the app's running process.
     */
    static final class ForegroundProcessTracker extends ActivityTracker {
        /**
         * Stays null until init runs, and isInForeground needs it, so init must come first.
         */
        private Context appContext;

        private ForegroundProcessTracker() {
        }

        @Override
        public final synchronized void init(Application application, Activity activity) {
            // The application's context wins when both arguments are given. If both are null, the
            // earlier context is kept.
            if (application != null) {
                this.appContext = application.getApplicationContext();
            } else if (activity != null) {
                this.appContext = activity.getApplicationContext();
            }
        }

        @Override
        public final Activity getCurrentActivity() {
            // A process scan cannot name an activity, so this tracker always answers null.
            return null;
        }

        @Override
        public final boolean isInForeground() {
            final ActivityManager activityManager = (ActivityManager) appContext.getSystemService(decryptString("", 8 - View.MeasureSpec.getSize(0), true, TextUtils.getCapsMode("", 0, 0) + 5, 293 - Color.red(0)).intern());
            final List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            // A null process list counts as background, not as an error.
            if (appProcesses == null) {
                return false;
            }

            final String packageName = appContext.getPackageName();
            final Iterator<ActivityManager.RunningAppProcessInfo> iterator = appProcesses.iterator();
            // Only a process whose name exactly equals the package name can match. Secondary
            // processes named with a suffix are never counted.
            while (iterator.hasNext()) {
                final ActivityManager.RunningAppProcessInfo processInfo = iterator.next();
                // 100 is the foreground importance level
                if (processInfo.importance == 100 && processInfo.processName.equals(packageName)) {
                    return true;
                }
            }
            return false;
        }

        // Decodes an obfuscated string by shifting, rotating and optionally reversing its characters
        private static String decryptString(String encoded, int length, boolean reverse, int rotation, int offset) {
            // The shared DecodeState counters are static, so the whole decode runs under
            // DecodeState.lock to keep concurrent callers from corrupting each other's index.
            char[] source = (char[])(encoded != null ? encoded.toCharArray() : null);
            synchronized (DecodeState.lock) {
                char[] decoded = new char[length];
                int i = 0;
                DecodeState.index = 0;
                for (;DecodeState.index < length;DecodeState.index++) {
                    DecodeState.temp = source[DecodeState.index];
                    // Each character is shifted up by offset and then down by charOffset, so the
                    // net change per character is offset minus charOffset.
                    decoded[DecodeState.index] = (char)(DecodeState.temp + offset);
                    decoded[DecodeState.index] -= charOffset;
                }
                if (rotation > 0)
                {
                    DecodeState.shift = rotation;
                    char[] copy = new char[length];
                    System.arraycopy(decoded, 0, copy, 0, length);
                    // The two copies rotate the array left by rotation places. For length 5 and
                    // rotation 2, copy[2..4] lands in decoded[0..2] and copy[0..1] lands in
                    // decoded[3..4].
                    System.arraycopy(copy, 0, decoded, length - DecodeState.shift, DecodeState.shift);
                    System.arraycopy(copy, DecodeState.shift, decoded, 0, length - DecodeState.shift);
                }
                if (reverse)
                {
                    char[] reversed = new char[length];
                    DecodeState.index = i;
                    for (;DecodeState.index < length;DecodeState.index++) {
                        // Mirrors the array, so position 0 takes the last character and position
                        // length-1 takes the first.
                        reversed[DecodeState.index] = decoded[length - DecodeState.index - 1];
                    }
                    decoded = reversed;
                }
                return new String(decoded);
            }
        }

        /**
         * Subtracted from every character in the five-argument decryptString after the caller's
         * offset is added.
         */
        private static int charOffset = 184;
    }

    static final class ActivityLifecycleTracker extends ActivityTracker implements Application.ActivityLifecycleCallbacks {

        /**
         * Weak references let the Application and activities be collected; this tracker never
         * keeps them alive.
         */
        private WeakReference<Application> applicationRef;
        private WeakReference<Activity> currentActivityRef;
        /**
         * Activities count as visible from start to stop. Entries also vanish if an activity is
         * garbage collected, because the map holds its keys weakly.
         */
        private Map<Activity, Boolean> visibleActivities = new WeakHashMap<>();

        private ActivityLifecycleTracker() {
        }

        @Override
        public final void init(Application application, Activity activity) {
            synchronized (this) {
                // Only the first call does the setup. Later calls are ignored, so callbacks are
                // registered once. A null application on that first call fails at
                // registerActivityLifecycleCallbacks.
                if (applicationRef == null) {
                    WeakReference<Application> weakReference = new WeakReference<>(application);
                    this.applicationRef = weakReference;
                    if (activity != null) {
                        // Seeds the state with an activity that may already be on screen before
                        // callbacks were registered, so isInForeground is true at once.
                        setCurrentActivity(activity);
                        synchronized (this) {
                            this.visibleActivities.put(activity, true);
                        }
                    }
                    application.registerActivityLifecycleCallbacks(this);
                }
            }
        }

        public final Activity getCurrentActivity() {
            WeakReference<Activity> weakReference = this.currentActivityRef;
            return weakReference != null ? (Activity) weakReference.get() : null;
        }

        private void setCurrentActivity(Activity activity) {
            this.currentActivityRef = new WeakReference<>(activity);
            // Listener notification is posted as a task rather than run inline, so
            // onCurrentActivityChanged runs on another thread after the reference has already
            // changed.
            ThreadUtils.postToWorkerThread(new Runnable() {
                public final void run() {
                    Iterator<ActivityListener> iterator = getListeners().iterator();
                    while (iterator.hasNext()) {
                        ((ActivityListener) iterator.next()).onCurrentActivityChanged();
                    }
                }
            });
        }

        public final synchronized boolean isInForeground() {
            // True while at least one tracked activity lies between its start and stop callbacks.
            return this.visibleActivities.size() > 0;
        }

        public final void onActivityCreated(Activity activity, Bundle bundle) {
            try {
                // Taken on the class object so that notifyAll can wake any thread waiting on that
                // monitor for the first current activity.
                synchronized (ActivityTracker.class) {
                    // Only the first created activity is stored here. Later activities become
                    // current through onActivityResumed.
                    if (this.currentActivityRef == null) {
                        setCurrentActivity(activity);
                        ActivityTracker.class.notifyAll();
                    }
                }
                Iterator iterator = getListeners().iterator();
                while (iterator.hasNext()) {
                    ((ActivityListener) iterator.next()).onActivityCreated(activity, bundle);
                }
            } catch (Exception e) {
                // Any exception from the state update or a listener is caught and passed to
                // ErrorReporter, so it never escapes into the framework's lifecycle dispatch.
                float minVolume = AudioTrack.getMinVolume();
                ErrorReporter.report(decryptString("", 1 - TextUtils.getOffsetAfter("", 0)).intern(), decryptString("", 1 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1)).intern(), e, false);
            }
        }

        public final void onActivityStarted(Activity activity) {
            try {
                if (this.currentActivityRef == null) {
                    setCurrentActivity(activity);
                }
                synchronized (this) {
                    // Recorded before the check below, so a launch from background makes the size
                    // exactly 1. For example, an empty map gains one entry and onActivityEntered
                    // fires.
                    this.visibleActivities.put(activity, true);
                }
                Iterator iterator = getListeners().iterator();
                while (iterator.hasNext()) {
                    ((ActivityListener) iterator.next()).onActivityStarted(activity);
                }
                // An activity with this local class name still reaches listeners through
                // onActivityStarted, but never triggers onActivityEntered.
                if (activity.getLocalClassName().equals(decryptString("", -TextUtils.indexOf("", '0', 0)).intern())) {
                    return;
                }
                synchronized (this) {
                    // A second activity started on top makes the size 2, so no entered event
                    // fires. A restart after rotation is skipped through changingConfigurations.
                    if (this.visibleActivities.size() == 1 && !this.changingConfigurations) {
                        dispatchActivityEntered(activity);
                    }
                }
            } catch (Exception e) {
                ErrorReporter.report(decryptString("", -TextUtils.indexOf("", '0')).intern(), decryptString("", 1 - Color.blue(0)).intern(), e, false);
            }
        }

        public final void onActivityResumed(Activity activity) {
            try {
                // Runs on every resume, so the current activity is always the most recently
                // resumed one. Pausing never clears it.
                setCurrentActivity(activity);
                Iterator iterator = getListeners().iterator();
                while (iterator.hasNext()) {
                    ((ActivityListener) iterator.next()).onActivityResumed(activity);
                }
            } catch (Exception e) {
                long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                ErrorReporter.report(decryptString("", -(packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1)).intern(), decryptString("", Drawable.resolveOpacity(0, 0) + 1).intern(), e, false);
            }
        }

        public final void onActivityPaused(Activity activity) {
            try {
                Iterator iterator = getListeners().iterator();
                while (iterator.hasNext()) {
                    ((ActivityListener) iterator.next()).onActivityPaused(activity);
                }
            } catch (Exception e) {
                ErrorReporter.report(decryptString("", (ViewConfiguration.getDoubleTapTimeout() >> 16) + 1).intern(), decryptString("", 1 - Gravity.getAbsoluteGravity(0, 0)).intern(), e, false);
            }
        }

        public final void onActivityStopped(Activity activity) {
            try {
                // Listeners hear about the stop before the visible map changes, so isInForeground
                // still returns true inside their onActivityStopped.
                for (ActivityListener listener : getListeners()) {
                    listener.onActivityStopped(activity);
                }
                this.changingConfigurations = activity.isChangingConfigurations();
                // -1 marks that nothing was removed, so no left event can fire for an activity
                // that was not tracked.
                int visibleActivitiesCount = -1;
                synchronized (this) {
                    // An activity with this local class name is never removed here, matching the
                    // exclusion in onActivityStarted.
                    if (this.visibleActivities.containsKey(activity) && !activity.getLocalClassName().equals(decryptString("", 1 - KeyEvent.getDeadChar(0, 0)).intern())) {
                        this.visibleActivities.remove(activity);
                        visibleActivitiesCount = this.visibleActivities.size();
                    }
                }
                // Fires only when the last visible activity stops for real. For example, one entry
                // removed gives a count of 0 and onActivityLeft fires, but a rotation-driven stop
                // does not.
                if (visibleActivitiesCount >= 0 && visibleActivitiesCount == 0 && !this.changingConfigurations) {
                    dispatchActivityLeft(activity);
                }
            } catch (Exception e) {
                ErrorReporter.report(decryptString("", ExpandableListView.getPackedPositionType(0L) + 1).intern(), decryptString("", 1 - (ViewConfiguration.getMaximumFlingVelocity() >> 16)).intern(), e, false);
            }
        }

        public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            try {
                Iterator it = getListeners().iterator();
                while (it.hasNext()) {
                    ((ActivityListener) it.next()).onActivitySaveInstanceState(activity, bundle);
                }
            }  catch (Exception e) {
                float maxVolume = AudioTrack.getMaxVolume();
                ErrorReporter.report(decryptString("", maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1).intern(), decryptString("", (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 1).intern(), e, false);
                return;
            }
        }

        public final void onActivityDestroyed(Activity activity) {
            try {
                Iterator iterator = getListeners().iterator();
                while (iterator.hasNext()) {
                    ((ActivityListener) iterator.next()).onActivityDestroyed(activity);
                }
            } catch (Exception e) {
                ErrorReporter.report(decryptString("", 1 - (ViewConfiguration.getKeyRepeatDelay() >> 16)).intern(), decryptString("", -TextUtils.lastIndexOf("", '0', 0, 0)).intern(), e, false);
            }
        }

        /**
         * Called from onActivityStopped on the lifecycle callback thread, so listeners get
         * onActivityLeft synchronously and in set iteration order.
         */
        private void dispatchActivityLeft(Activity activity) {
            Iterator<ActivityListener> iterator = getListeners().iterator();
            while (iterator.hasNext()) {
                iterator.next().onActivityLeft(activity);
            }
        }

        /**
         * Loops until the snapshot runs out, calling onActivityEntered on each listener on the
         * caller's thread.
         */
        private void dispatchActivityEntered(Activity activity) {
            Iterator<ActivityListener> it = getListeners().iterator();
            while (true) {
                if (it.hasNext()) {
                    it.next().onActivityEntered(activity);
                } else {
                    return;
                }
            }
        }

        /**
         * Passed to BufferState.transform, then mixed into every output character together with
         * the character's distance from the four-character prefix.
         */
        private static long decryptKey = -5047899076717812475L;

        // Decodes an obfuscated string; the first four characters serve as the XOR key
        private static String decryptString(String encoded, int seed) {
            char[] chars = encoded != null ? encoded.toCharArray() : null;
            // BufferState's index and shift are static and shared, so the decode holds
            // BufferState.lock for its whole run.
            synchronized (BufferState.lock) {
                chars = BufferState.transform(decryptKey, chars, seed);
                for (BufferState.index = 4;BufferState.index < chars.length; BufferState.index++)
                {
                    BufferState.shift = BufferState.index - 4;
                    // The XOR term grows with position: index 4 uses shift 0, index 5 uses shift 1
                    // times decryptKey, and so on. The result is narrowed to char.
                    chars[BufferState.index] = (char)(chars[BufferState.index] ^ chars[(BufferState.index % 4)] ^ BufferState.shift * decryptKey);
                }
                // The four-character prefix is dropped, so the result is four characters shorter
                // than the transformed array.
                return new String(chars, 4, chars.length - 4);
            }
        }
    }
}
