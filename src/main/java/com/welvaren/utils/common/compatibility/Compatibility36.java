/*
 * Routes system back gestures and back presses for an Activity, Dialog or View to a
 * caller-supplied Runnable. Each set call first clears any earlier registration for the same
 * target, then records the new callback or listener in one shared weak-keyed map, so a target
 * carries at most one handler from here and the matching clear call can find it to unregister. On
 * API 33 and up the handler is an OnBackInvokedCallback at default priority. Dialogs below 33 fall
 * back to a key listener, while activities and views get nothing below 33. Views register only
 * while attached to a window, through an attach-state listener.
 */
package com.welvaren.utils.common.compatibility;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * <功能描述> 36版本适配
 **/

public final class Compatibility36 {

    /**
     * 拦截返回键
     */
    public static void setActivityBackCallback(final Activity activity, final Runnable backRunnable) {
        // Either argument null makes this a no-op, leaving any earlier registration in place.
        if (activity == null || backRunnable == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Clearing first means a second call replaces the first handler instead of stacking
            // two callbacks on the same dispatcher.
            clearActivityBackCallback(activity);

           final OnBackInvokedCallback callback = new OnBackInvokedCallback() {
                @Override
                public void onBackInvoked() {
                    backRunnable.run();
                }
            };
            // The record is stored before registering so clearActivityBackCallback can later fetch
            // this exact callback instance to unregister it.
            callbackRecords.put(activity, BackCallbackRecord.fromCallback(callback));
            activity.getOnBackInvokedDispatcher().registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback);
        }
    }

    /**
     * 清理activity的返回回调
     */
    public static void clearActivityBackCallback(final Activity activity) {
        if (activity == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            BackCallbackRecord record = callbackRecords.remove(activity);
            // The record holds only a weak reference; if the callback has already been collected,
            // get() yields null and nothing is unregistered, though the map entry is still
            // removed.
            OnBackInvokedCallback callback = record != null && record.callback != null ? record.callback.get() : null;
            if (callback != null) {
                activity.getOnBackInvokedDispatcher().unregisterOnBackInvokedCallback(callback);
            }
        }
    }


    /**
     * 拦截返回键
     */
    public static void setDialogBackCallback(final Dialog dialog, final Runnable backRunnable) {
        if (dialog == null || backRunnable == null) {
            return;
        }

        // Unlike the activity variant, clearing runs on every API level, because below 33 there
        // may be a key listener to remove.
        clearDialogBackCallback(dialog);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // With no window there is no dispatcher to register on, and the dialog is left with no
            // handler from here, since the old one was already cleared.
            if (dialog.getWindow() == null) {
                return;
            }
            final OnBackInvokedCallback callback = new OnBackInvokedCallback() {
                @Override
                public void onBackInvoked() {
                    backRunnable.run();
                }
            };
            callbackRecords.put(dialog, BackCallbackRecord.fromCallback(callback));
            dialog.getWindow().getOnBackInvokedDispatcher().registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback);
        } else {
            // Dialog default back key listener
            DialogInterface.OnKeyListener defaultOnKeyListener = new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Only the release of the first back press runs the Runnable; the press-down
                    // and auto-repeat events return false and pass on, while consuming the release
                    // keeps it from reaching the dialog's own key handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && event.getRepeatCount() == 0) {
                        backRunnable.run();
                        return true;
                    }
                    return false;
                }
            };
            // Recording the listener tells clearDialogBackCallback that the dialog's key listener
            // was installed here.
            callbackRecords.put(dialog, BackCallbackRecord.fromKeyListener(defaultOnKeyListener));
            dialog.setOnKeyListener(defaultOnKeyListener);
        }

    }

    /**
     * 清理Dialog的返回回调
     */
    public static void clearDialogBackCallback(final Dialog dialog) {
        if (dialog == null) {
            return;
        }
        // The record is removed on every API level, so a later set starts fresh.
        BackCallbackRecord record = callbackRecords.remove(dialog);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            OnBackInvokedCallback callback = record != null && record.callback != null ? record.callback.get() : null;
            // If the window is gone, the callback is not unregistered, but its record has already
            // been dropped.
            if (callback != null && dialog.getWindow() != null) {
                dialog.getWindow().getOnBackInvokedDispatcher().unregisterOnBackInvokedCallback(callback);
            }
        } else {
            if (record != null && record.keyListener != null) {
                // Clears whatever key listener the dialog has, but only when a record shows this
                // class installed one.
                dialog.setOnKeyListener(null);
            }
        }
    }

    /**
     * 拦截返回键
     */
    public static void setViewBackCallback(final View view, final Runnable backRunnable) {
        // With a null argument or below API 33, nothing is registered and any earlier view handler
        // is not cleared.
        if (view != null && backRunnable != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                clearViewBackCallback(view);
                final ViewBackCallbackListener listener = new ViewBackCallbackListener(
                        backRunnable);
                // The attach listener, not a callback, is recorded, because the listener creates a
                // new callback each time the view attaches.
                callbackRecords.put(view, BackCallbackRecord.fromViewListener(listener));
                view.addOnAttachStateChangeListener(listener);
                if (view.isAttachedToWindow()) {
                    // Manually dispatch the event so that we register if the view is already attached to window.
                    listener.onViewAttachedToWindow(view);
                }
            }
        }
    }

    /**
     * Reached only from setViewBackCallback on API 33 and up; unregistering before removing the
     * attach listener drops the live callback while the view can still find its dispatcher.
     */
    private static void clearViewBackCallback(final View view) {
        BackCallbackRecord record = callbackRecords.remove(view);
        ViewBackCallbackListener listener = record != null && record.viewListener != null ? record.viewListener.get() : null;
        if (listener != null) {
            listener.unregisterCallback(view);
            view.removeOnAttachStateChangeListener(listener);
        }
    }


    /**
     * Weak keys let an Activity, Dialog or View leave the map once nothing else references it, and
     * the values reference handlers only weakly too; one static map serves all three target kinds.
     */
    private static final WeakHashMap<Object, BackCallbackRecord> callbackRecords = new WeakHashMap<>();


    /**
     * 为Api33升级下，屏蔽返回事件执行的记录
     */
    private static final class BackCallbackRecord {

        /**
         * Exactly one of the three references is set, chosen by the factory method; the other two
         * stay null.
         */
        private final WeakReference<OnBackInvokedCallback> callback;
        private final WeakReference<DialogInterface.OnKeyListener> keyListener;
        private final WeakReference<ViewBackCallbackListener> viewListener;

        private BackCallbackRecord(OnBackInvokedCallback callback, DialogInterface.OnKeyListener keyListener, ViewBackCallbackListener viewListener) {
            this.callback = callback != null ? new WeakReference<>(callback) : null;
            this.keyListener = keyListener != null ? new WeakReference<>(keyListener) : null;
            this.viewListener = viewListener != null ? new WeakReference<>(viewListener) : null;
        }

        private static BackCallbackRecord fromCallback(OnBackInvokedCallback callback) {
            return new BackCallbackRecord(callback, null, null);
        }

        private static BackCallbackRecord fromKeyListener(DialogInterface.OnKeyListener keyListener) {
            return new BackCallbackRecord(null, keyListener, null);
        }

        private static BackCallbackRecord fromViewListener(ViewBackCallbackListener viewListener) {
            return new BackCallbackRecord(null, null, viewListener);
        }
    }


    /**
     * 监听View的添加移除状态
     */
    private static final class ViewBackCallbackListener implements View.OnAttachStateChangeListener {

        private final Runnable runnable;

        /**
         * Non-null exactly while a callback is registered with the view's dispatcher.
         */
        private OnBackInvokedCallback callback;

        private ViewBackCallbackListener(Runnable runnable) {
            this.runnable = runnable;
        }

        @Override
        public void onViewAttachedToWindow(View v) {
            // Stops the manual call from setViewBackCallback followed by a real attach event from
            // registering a second callback.
            if (callback != null) {
                return;
            }
            final OnBackInvokedDispatcher dispatcher =
                    v.findOnBackInvokedDispatcher();
            // With no dispatcher found, the view stays unhandled until its next attach.
            if (dispatcher == null) {
                return;
            }

            callback = new OnBackInvokedCallback() {
                @Override
                public void onBackInvoked() {
                    runnable.run();
                }
            };
            dispatcher.registerOnBackInvokedCallback(
                    OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback);
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            unregisterCallback(v);
        }

        private void unregisterCallback(View v) {
            if (callback == null) {
                return;
            }
            OnBackInvokedDispatcher dispatcher = v.findOnBackInvokedDispatcher();
            if (dispatcher != null) {
                dispatcher.unregisterOnBackInvokedCallback(callback);
            }
            // Reset even when no dispatcher was found, so the next attach registers a new
            // callback.
            callback = null;
        }
    }

}
