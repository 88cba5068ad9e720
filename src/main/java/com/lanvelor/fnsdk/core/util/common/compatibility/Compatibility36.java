/*
 * Routes the system back gesture or back key to a caller's Runnable for an activity, a dialog or a
 * view. On Android 13 (TIRAMISU) and later it uses an OnBackInvokedDispatcher; on older versions
 * only dialogs are handled, through a key listener. Each registration stores a record keyed by its
 * target in a shared WeakHashMap, so the matching unregister call can find and remove that exact
 * callback. Registering again on the same target first removes the previous one. Views defer
 * registration to an attach-state listener, because a view's dispatcher is reached only while the
 * view is attached to a window.
 */
package com.lanvelor.fnsdk.core.util.common.compatibility;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public final class Compatibility36 {

    /**
     * Keyed weakly by the activity, dialog or view, so an entry goes away once its target is
     * collected; each target has at most one record.
     */
    private final static WeakHashMap<Object, BackCallbackRecord> records = new WeakHashMap<>();

    private Compatibility36() {
    }

    /**
     * Detaches the old listener from the dispatcher and from the view so a replaced runnable
     * cannot still fire; nothing happens if the record or its listener is already gone.
     */
    private static void unregisterViewCallback(View view) {
        BackCallbackRecord record = records.remove(view);
        ViewBackCallbackListener listener = record != null ? record.viewListener.get() : null;
        if (listener != null) {
            listener.unregisterDispatcherCallback(view);
            view.removeOnAttachStateChangeListener(listener);
        }
    }

    /**
     * @deprecated 使用 {@link #registerBackCallback(Activity, Runnable)}
     */
    @Deprecated
    public static void register(Activity activity, final Runnable runnable) {
        registerBackCallback(activity, runnable);
    }


    /**
     * @deprecated 使用 {@link #registerBackCallback(Dialog, Runnable)}
     */
    @Deprecated
    public static void register(Dialog dialog, final Runnable runnable) {
        registerBackCallback(dialog, runnable);
    }


    /**
     * @deprecated 使用 {@link #registerBackCallback(View, Runnable)}
     */
    @Deprecated
    public static void register(View view, final Runnable runnable) {
        registerBackCallback(view, runnable);
    }


    /**
     * Below TIRAMISU the call has no effect.
     */
    public static void registerBackCallback(Activity activity, final Runnable runnable) {
        if (activity == null || runnable == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Clearing any earlier callback first keeps one per activity; otherwise the old one
            // would stay registered with no record left to unregister it by.
            unregisterBackCallback(activity);

            final OnBackInvokedCallback callback = new OnBackInvokedCallback() {
                @Override
                public void onBackInvoked() {
                    runnable.run();
                }
            };
            // Recorded before registering so unregisterBackCallback can later pass this exact
            // instance to the dispatcher.
            records.put(activity, BackCallbackRecord.of(callback));

            OnBackInvokedDispatcher dispatcher = activity.getOnBackInvokedDispatcher();
            dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback);
        }
    }


    public static void registerBackCallback(Dialog dialog, final Runnable runnable) {
        if (dialog == null || runnable == null) {
            return;
        }

        // Runs on every version, clearing either a prior dispatcher callback or a prior key
        // listener.
        unregisterBackCallback(dialog);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Window window = dialog.getWindow();
            // Without a window there is no dispatcher, so nothing is registered or recorded; the
            // earlier record was already removed.
            if (window == null) {
                return;
            }

            final OnBackInvokedCallback callback = new OnBackInvokedCallback() {
                @Override
                public void onBackInvoked() {
                    runnable.run();
                }
            };
            records.put(dialog, BackCallbackRecord.of(callback));

            OnBackInvokedDispatcher dispatcher = window.getOnBackInvokedDispatcher();
            dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback);
        } else {
            DialogInterface.OnKeyListener listener = new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Fires only on the release of a first, non-repeated BACK press, so one press
                    // runs the runnable once. Returning true consumes that release so the dialog
                    // does not handle it itself, while other keys fall through.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && event.getRepeatCount() == 0) {
                        runnable.run();
                        return true;
                    } else {
                        return false;
                    }
                }
            };
            records.put(dialog, BackCallbackRecord.of(listener));
            dialog.setOnKeyListener(listener);
        }
    }


    public static void registerBackCallback(View view, Runnable runnable) {
        if (view == null || runnable == null) {
            return;
        }

        // Below TIRAMISU views get no back handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            unregisterViewCallback(view);

            ViewBackCallbackListener listener = new ViewBackCallbackListener(runnable);
            records.put(view, BackCallbackRecord.of(listener));
            view.addOnAttachStateChangeListener(listener);
            // An already attached view gets no further attach event, so the listener is driven by
            // hand to register with the current dispatcher.
            if (view.isAttachedToWindow()) {
                listener.onViewAttachedToWindow(view);
            }
        }
    }


    /**
     * @deprecated 使用 {@link #unregisterBackCallback(Activity)} 替代
     */
    @Deprecated
    public static void unregister(Activity activity) {
        unregisterBackCallback(activity);
    }

    /**
     * @deprecated 使用 {@link #unregisterBackCallback(Dialog)} 替代
     */
    @Deprecated
    public static void unregister(Dialog dialog) {
        unregisterBackCallback(dialog);

    }

    public static void unregisterBackCallback(Activity activity) {
        if (activity == null) return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // If the recorded callback has already been collected, nothing is left to unregister.
            BackCallbackRecord record = records.remove(activity);
            OnBackInvokedCallback callback = record != null ? record.backCallback.get() : null;
            if (callback != null) {
                OnBackInvokedDispatcher dispatcher = activity.getOnBackInvokedDispatcher();
                dispatcher.unregisterOnBackInvokedCallback(callback);
            }
        }
    }

    public static void unregisterBackCallback(Dialog dialog) {
        if (dialog == null) return;

        // Removed before the version check so the record is dropped on every version.
        BackCallbackRecord record = records.remove(dialog);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            OnBackInvokedCallback callback = record != null ? record.backCallback.get() : null;
            if (callback != null) {
                Window window = dialog.getWindow();
                if (window != null) {
                    OnBackInvokedDispatcher dispatcher = window.getOnBackInvokedDispatcher();
                    dispatcher.unregisterOnBackInvokedCallback(callback);
                }
            }
        } else {
            // Clears the key listener only when a recorded one is still reachable, leaving alone a
            // dialog this class never registered.
            if (record != null && record.keyListener.get() != null) dialog.setOnKeyListener(null);
        }
    }

    private final static class BackCallbackRecord {
        // Held weakly: the dispatcher, dialog or view that owns each one keeps it alive while registered.
        private final WeakReference<OnBackInvokedCallback> backCallback;
        private final WeakReference<DialogInterface.OnKeyListener> keyListener;
        private final WeakReference<ViewBackCallbackListener> viewListener;

        private BackCallbackRecord(OnBackInvokedCallback backCallback, DialogInterface.OnKeyListener keyListener, ViewBackCallbackListener viewListener) {
            this.backCallback = new WeakReference<>(backCallback);
            this.keyListener = new WeakReference<>(keyListener);
            this.viewListener = new WeakReference<>(viewListener);
        }

        private static BackCallbackRecord of(DialogInterface.OnKeyListener listener) {
            return new BackCallbackRecord(null, listener, null);
        }

        private static BackCallbackRecord of(OnBackInvokedCallback callback) {
            return new BackCallbackRecord(callback, null, null);
        }

        private static BackCallbackRecord of(ViewBackCallbackListener listener) {
            return new BackCallbackRecord(null, null, listener);
        }

    }

    /**
     * Owns the view's dispatcher callback: creates one when the view attaches and drops it on
     * detach, so each later attach registers a fresh one.
     */
    static final class ViewBackCallbackListener implements View.OnAttachStateChangeListener {

        /**
         * Set while a callback is registered with a dispatcher; null after detach or unregister.
         */
        private OnBackInvokedCallback callback;
        final Runnable runnable;

        private ViewBackCallbackListener(Runnable runnable) {
            this.runnable = runnable;
        }

        private void unregisterDispatcherCallback(View view) {
            if (callback == null) {
                return;
            }

            OnBackInvokedDispatcher dispatcher = view.findOnBackInvokedDispatcher();
            if (dispatcher != null) {
                dispatcher.unregisterOnBackInvokedCallback(callback);
            }
            // Reset so the next attach registers a new callback.
            callback = null;
        }

        @Override
        public void onViewAttachedToWindow(View view) {
            // Prevents a double registration when both the manual call and the framework report
            // the same attach.
            if (callback != null) {
                return;
            }

            OnBackInvokedDispatcher dispatcher = view.findOnBackInvokedDispatcher();
            // With no dispatcher nothing is registered and callback stays null, so a later attach
            // can try again.
            if (dispatcher == null) {
                return;
            }

            callback = new OnBackInvokedCallback() {
                @Override
                public void onBackInvoked() {
                    runnable.run();
                }
            };
            dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback);
        }

        @Override
        public void onViewDetachedFromWindow(View view) {
            unregisterDispatcherCallback(view);
        }
    }
}
