/*
 * Records touches on view groups added to the app's windows through one shared monitor.
 * startTracking registers a listener with ListenerRegistry; each added group is narrowed with
 * findRootGroup and passed to attachLayoutListener, which, as ActivityChecker decides per
 * activity, either inserts a transparent TouchOverlayLayout or wraps the touch listeners of the
 * group and its descendants. Both routes end in dispatchTouch, which copies each MotionEvent and
 * hands it to work off the main thread. Layout changes re-run the attachment, and stopTracking
 * detaches tracked overlays and unregisters the listener; tracking also stops once
 * AdQualityManager reports itself disabled.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Map;
import java.util.WeakHashMap;

public final class ViewTouchMonitor {

    /**
     * Id given to each overlay; a group whose subtree already holds a view with this id gets no
     * second overlay.
     */
    private static final int ID_PLACE_HOLDER = 160766228;

    /**
     * Created lazily by getInstance while holding the class lock.
     */
    private static ViewTouchMonitor instance;

    // State used by decodeString
    private static boolean useChars = true;
    private static boolean useBytes = true;
    private static int charOffset = 263;
    private static char[] alphabet = {};

    /**
     * Starts with -1 for all four constructor arguments until a touch replaces it; read and
     * written under the monitor lock.
     */
    private DeviceInfo2 lastTouch;
    /**
     * Used as a weak set: values are placeholder objects, and weak keys let overlays no longer
     * referenced elsewhere drop out without explicit removal.
     */
    private Map<RelativeLayout, Object> overlayViews;

    /**
     * Non-null exactly while tracking is on, which makes startTracking and stopTracking each do
     * nothing when repeated.
     */
    private ViewAttachListener overlayListener;

    private ViewTouchMonitor() {
        overlayViews = new WeakHashMap<>();
        lastTouch = new DeviceInfo2(-1, -1, -1L, -1L);
    }

    public static synchronized ViewTouchMonitor getInstance() {
        if (instance == null) {
            instance = new ViewTouchMonitor();
        }

        return instance;
    }

    public final synchronized void startTracking() {
        if (overlayListener == null) {
            overlayListener = new ViewAttachListener() {

                @Override
                public final void onViewAdded(View view) {
                    // The disabled check runs per added view, so tracking is switched off the next
                    // time a view is added after disabling.
                    if (!AdQualityManager.getInstance().isDisabled()) {
                        if (view instanceof ViewGroup) {
                            ViewGroup viewGroup = (ViewGroup) view;

                            if (viewGroup.getContext() instanceof Activity) {

                                Activity activity = (Activity) viewGroup.getContext();

                                // Narrows from the added group toward the activity's content view
                                // before attaching anything.
                                viewGroup = findRootGroup(viewGroup, (ViewGroup) activity.findViewById(android.R.id.content));
                            }

                            // The listener is built for this group and later reused for it and, on
                            // the hooking route, for every nested group.
                            attachLayoutListener(viewGroup, createLayoutListener(viewGroup));
                        }
                    } else {
                        stopTracking();
                    }
                }

                @Override
                public final void onViewRemoved(View view) {

                }
            };
            ListenerRegistry.getInstance().register(overlayListener);
        }
    }

    public final synchronized void stopTracking() {
        if (overlayListener != null) {
            // Removing an overlay from its parent leaves the map untouched, so the key set can be
            // iterated while views are removed; an overlay not yet attached has no group parent
            // and is skipped.
            for (ViewGroup vg : overlayViews.keySet()) {
                ViewParent viewParent = vg.getParent();

                if (viewParent instanceof ViewGroup) {
                    ((ViewGroup) viewParent).removeView(vg);
                }
            }
            overlayViews.clear();
            ListenerRegistry.getInstance().unregister(overlayListener);
            // Clearing the field lets a later startTracking register a fresh listener.
            overlayListener = null;
        }
    }

    public final synchronized DeviceInfo2 getLastTouch() {
        return lastTouch;
    }

    /**
     * Shares the monitor lock with getLastTouch, so a reader always sees a whole replaced value.
     */
    synchronized void setLastTouch(DeviceInfo2 lastTouch) {
        this.lastTouch = lastTouch;
    }

    // Returns the ancestor of statusBar that is a direct child of origView, or the topmost reachable group.
    private static ViewGroup findRootGroup(ViewGroup origView, ViewGroup statusBar) {
        // Walks up from the content view keeping child one level below parent. For origView > A >
        // B > content, parent moves to B then A; when A's parent is origView, B is returned. If
        // content sits directly under origView it is returned itself; if the chain ends first, the
        // topmost group reached is returned; with no content view, origView.
        if (statusBar != null) {
            ViewGroup parent = statusBar;
            ViewGroup child = statusBar;

            while (parent != null) {

                ViewParent pParent = parent.getParent();

                if (pParent == origView) {
                    if (child == parent) {
                        return parent;
                    }

                    return child;

                } else if (pParent instanceof ViewGroup) {
                    child = parent;
                    parent = (ViewGroup) pParent;
                } else {
                    // The parent chain reached a non-group parent without meeting origView.
                    break;
                }
            }

            return parent;
        } else {
            return origView;
        }
    }

    /**
     * The listener always re-processes the group it was created for, even when registered on and
     * fired by a nested group, so any layout change in the subtree re-checks that whole group.
     */
    private View.OnLayoutChangeListener createLayoutListener(final ViewGroup group) {
        return new View.OnLayoutChangeListener() {
            // Key of the string cipher used by decodeMessage
            private static final char KEY_2 = '\u22ba';
            private static final char KEY_1 = '\u53c3';
            private static final char KEY_3 = '\u481b';
            private static final char KEY_0 = '\u4798';

            @Override
            public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (!AdQualityManager.getInstance().isDisabled()) {
                    try {
                        // Re-running lets children added since the last pass get an overlay check
                        // or wrapped listeners; a throw is reported instead of escaping the layout
                        // pass.
                        attachLayoutListener(group, this);
                    } catch (Throwable e) {
                        long uptimeMillis = SystemClock.uptimeMillis();
                        ErrorReporter.reportError(decodeMessage("", 27 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1)).intern(), decodeMessage("", 23 - (android.os.Process.myPid() >> 22)).intern(), e, false);
                    }
                }
            }

            // Decrypts pairs of chars with 16 rounds of a TEA-style cipher.
            private String decodeMessage(String encoded, int length) {
                char[] chars = encoded != null ? encoded.toCharArray() : null;
                String result;
                // CipherState's index is shared by all callers, so the lock keeps concurrent
                // decodes from interleaving.
                synchronized (CipherState.lock) {
                    char[] output = new char[chars.length];
                    CipherState.index = 0;
                    char[] block = new char[2];
                    // Consumes input two chars per step; each pair goes through 16 rounds that
                    // subtract key-mixed terms while sum drops by 40503 per round, and the result
                    // is cut to the requested length.
                    while (CipherState.index < chars.length) {
                        block[0] = chars[CipherState.index];
                        block[1] = chars[CipherState.index + 1];
                        int sum = 58224;
                        for (int round = 0; round < 16; round++) {
                            block[1] -= block[0] + sum ^ (block[0] << 4) + KEY_2 ^ (block[0] >>> 5) + KEY_3;
                            block[0] -= block[1] + sum ^ (block[1] << 4) + KEY_0 ^ (block[1] >>> 5) + KEY_1;
                            sum -= 40503;
                        }
                        output[CipherState.index] = block[0];
                        output[CipherState.index + 1] = block[1];
                        CipherState.index += 2;
                    }
                    result = new String(output, 0, length);
                }
                return result;
            }
        };
    }

    private void attachLayoutListener(ViewGroup group, View.OnLayoutChangeListener onLayoutChangeListener) {
        // Groups made only of TextViews are skipped entirely, as is a null group.
        if (group != null && !hasTextChildren(group)) {
            Activity activity = ViewFinder.getActivity(group);
            ActivityChecker instance = ActivityChecker.getInstance();

            if (instance.shouldUseOverlay(activity)) {
                // findViewById searches the whole subtree, so an overlay already present anywhere
                // below blocks another.
                if (group.findViewById(ID_PLACE_HOLDER) == null) {
                    addOverlay(group, onLayoutChangeListener);
                }
            } else if (instance.shouldHookListeners(activity)) {
                registerGroupListeners(group, onLayoutChangeListener);
            }
        }
    }

    private void addOverlay(final ViewGroup group, View.OnLayoutChangeListener onLayoutChangeListener) {
        TouchOverlayLayout overlayLayout = new TouchOverlayLayout(this, group.getContext());
        // Zero alpha keeps the overlay invisible while it still sees touches through its
        // interception step.
        overlayLayout.setAlpha(0.0f);
        synchronized (this) {
            // Registered before the attach task runs, so stopTracking can find it even if called
            // before the posted task.
            overlayViews.put(overlayLayout, new Object());
        }
        overlayLayout.setId(ID_PLACE_HOLDER);

        // View hierarchy changes belong on the main thread, so attaching is posted there rather
        // than done inline.
        new Handler(Looper.getMainLooper()).post(new OverlayAttachTask(group, overlayLayout, onLayoutChangeListener));
    }

    private void registerGroupListeners(final ViewGroup viewGroup, final View.OnLayoutChangeListener layoutList) {
        final TouchListenerWrapper.TouchCallback cb = new TouchListenerWrapper.TouchCallback() {
            @Override
            public final boolean dispatchTouch(TouchListenerWrapper caller, View view, MotionEvent motionEvent) {
                ViewTouchMonitor.this.dispatchTouch(motionEvent);
                return true;
            }
        };

        // Each nested group posts its own task from here, so a deep hierarchy is wrapped over
        // several main-loop turns.
        new Handler(Looper.getMainLooper()).post(new Task2() {
            @Override
            public final void execute() {
                bindTouchListener(viewGroup, cb);

                // Nested groups recurse with the same callback and layout listener; leaf views get
                // the callback directly.
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    View child = viewGroup.getChildAt(i);

                    if (child instanceof ViewGroup) {
                        registerGroupListeners((ViewGroup) child, layoutList);
                    } else {
                        bindTouchListener(child, cb);
                    }
                }

                // Remove-then-add keeps exactly one registration of the listener on this group
                // however many times this runs.
                viewGroup.removeOnLayoutChangeListener(layoutList);
                viewGroup.addOnLayoutChangeListener(layoutList);
            }
        });
    }

    private static void bindTouchListener(View child, TouchListenerWrapper.TouchCallback cb) {
        ListenerUtils.setTouchCallback(child, cb);
    }

    void dispatchTouch(MotionEvent motionEvent) {
        try {
            // The framework may recycle the original event once dispatch ends, so a copy is made
            // before handing it to another thread.
            MotionEvent motionCopy = MotionEvent.obtain(motionEvent);
            MainThreadDispatcher.runOffMainThread(new TouchUpdateTask(this, motionCopy));
        } catch (final Throwable e) {
            // Failures in copying or scheduling are reported rather than thrown back into touch
            // dispatch.
            ErrorReporter.reportError(decodeString(null, 127 - Color.argb(0, 0, 0, 0), null, "").intern(), decodeString(null, (ViewConfiguration.getKeyRepeatDelay() >> 16) + 127, null, "").intern(), e, false);
        }
    }

    /**
     * Returns true only for a nonempty group whose every child is a TextView; an empty group, any
     * other child or an exception gives false, so the group is processed.
     */
    private static boolean hasTextChildren(ViewGroup group) {
        try {
            if (group.getChildCount() == 0) {
                return false;
            }

            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i) instanceof TextView) {
                    continue;
                }
                return false;
            }
        } catch (Throwable l) {
            long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
            AdQualityLogger.logWarningWithThrowable(decodeString(null, 127 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1), null, "").intern(), decodeString(null, 127 - ExpandableListView.getPackedPositionType(0L), null, "").intern(), l);
            return false;
        }

        return true;
    }

    // Maps the encoded values, read back to front, through the alphabet table.
    private static String decodeString(String encodedChars, int offset, int[] encodedInts, String encodedBytes) {
        // Picks the source by flag: bytes when useBytes is set, else chars when useChars is set,
        // else the int array. Output position i takes input element length-1-i, shifts it by
        // offset (added for bytes, subtracted otherwise), looks it up in alphabet and subtracts
        // charOffset.
        try {
            byte[] bytes = encodedBytes != null ? encodedBytes.getBytes("") : null;
            char[] chars = encodedChars != null ? encodedChars.toCharArray() : null;
            String result;
            // Index and length live in shared DecoderState fields, so the lock serializes callers.
            synchronized (DecoderState.lock) {
                char[] table = alphabet;
                int shift = charOffset;
                if (useBytes) {
                    char[] output = new char[DecoderState.length = bytes.length];
                    DecoderState.index = 0;
                    while (DecoderState.index < DecoderState.length) {
                        output[DecoderState.index] = (char) (table[bytes[DecoderState.length - 1 - DecoderState.index] + offset] - shift);
                        DecoderState.index++;
                    }
                    return new String(output);
                }
                if (useChars) {
                    char[] output = new char[DecoderState.length = chars.length];
                    DecoderState.index = 0;
                    while (DecoderState.index < DecoderState.length) {
                        output[DecoderState.index] = (char) (table[chars[DecoderState.length - 1 - DecoderState.index] - offset] - shift);
                        DecoderState.index++;
                    }
                    return new String(output);
                }
                char[] output = new char[DecoderState.length = encodedInts.length];
                DecoderState.index = 0;
                while (DecoderState.index < DecoderState.length) {
                    output[DecoderState.index] = (char) (table[encodedInts[DecoderState.length - 1 - DecoderState.index] - offset] - shift);
                    DecoderState.index++;
                }
                result = new String(output);
            }
            return result;
        } catch (Throwable thrown) {
            // The original throwable leaves unchanged; rethrow adds no wrapper.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Erasure makes the cast to T unchecked at run time, so even a checked throwable escapes;
        // the RuntimeException return type only lets callers write throw before the call.
        throw (T) thrown;
    }
}
