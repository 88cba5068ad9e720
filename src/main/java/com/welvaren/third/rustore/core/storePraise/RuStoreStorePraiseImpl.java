/*
 * Shows the RuStore rating popup over an activity and sends users to RuStore for a review.
 * showRatingView builds a RuStoreStorePraiseView and shows it in a reused PopupWindow at the
 * bottom of the dimmed activity window. It turns the view's submit and close events into the
 * caller's callback, and uses the submitted flag so that the dismiss listener reports onClose only
 * when no rating was submitted. showStoreGuide runs the RuStore plugin's in-app guide once per
 * install when the plugin exists, and otherwise opens the app's RuStore catalog page. Guide
 * results are logged through ReportManager and mapped onto PayCallback status 0, 1 or 2.
 */
package com.welvaren.third.rustore.core.storePraise;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.lanvelor.common.thrid_sdk_factory.FNThirdSdkCallback;
import com.lanvelor.common.thrid_sdk_factory.FNThirdSdkFactory;
import com.lanvelor.common.thrid_sdk_factory.FNThirdSdkParams;
import com.lanvelor.common.thrid_sdk_factory.FNThirdSdkType;
import com.welvaren.third.callback.PayCallback;
import com.welvaren.utils.Ut;
import com.welvaren.utils.business.report.ReportManager;

public class RuStoreStorePraiseImpl {

    /**
     * Created on the first showRatingView call and kept for later calls; its content view is
     * replaced on each show.
     */
    private PopupWindow popupWindow;
    private RuStoreStorePraiseView praiseView;
    /**
     * True once a rating was submitted during the current show; reset at each showRatingView call
     * and read by the dismiss listener.
     */
    private boolean submitted;

    public void showRatingView(Context context, RuStoreStorePraiseCallback callback) {
        // The popup is anchored to the activity's decor view and dims the activity's window, so
        // any other context is reported at once as a close, with nothing shown.
        if (!(context instanceof Activity)) {
            Ut.logBaseE("RuStoreStorePraiseImpl", "context must be Activity");
            if (callback != null) {
                callback.onClose();
            }
            return;
        }

        final Activity activity = (Activity) context;
        submitted = false;

        // The popup and its touch interceptor are created once; the dismiss listener is set on each
        // call, so it answers this call's activity and callback.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(context);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new PaintDrawable());
            // Swallow touches outside the popup bounds so they do not dismiss it.
            popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    // A width of -1 (MATCH_PARENT, which the portrait view sets) is read as
                    // 999999, so no x counts as outside horizontally. For example, with width 1000
                    // a down event at x=1200 or y=-5 is consumed. ACTION_OUTSIDE events are
                    // consumed too.
                    if (event.getAction() == MotionEvent.ACTION_DOWN
                            && (x < 0 || x >= (popupWindow.getWidth() != -1 ? popupWindow.getWidth() : 999999)
                            || (y < 0 || y >= popupWindow.getHeight()))) {
                        return true;
                    }
                    return event.getAction() == MotionEvent.ACTION_OUTSIDE;
                }
            });
        }
        // Runs on every dismissal, whichever path caused it, and restores full window alpha;
        // onClose goes out only when no submit came before it.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(activity, 1.0f);
                if (!submitted && callback != null) {
                    callback.onClose();
                }
            }
        });

        praiseView = RuStoreStorePraiseView.create(context, new RuStoreStorePraiseCallback() {
            @Override
            public void onSubmit(String rating) {
                // Set before dismissing so the dismiss listener skips onClose, which leaves
                // onSubmit as the only report.
                submitted = true;
                dismissPopup(activity);
                if (callback != null) {
                    callback.onSubmit(rating);
                }
            }

            @Override
            public void onClose() {
                // The caller's onClose is not called here; dismissing fires the listener, which
                // calls it because submitted is false.
                submitted = false;
                dismissPopup(activity);
            }
        });
        showPopup(activity, praiseView);
    }

    public void showStoreGuide(Context context, PayCallback callback) {
        if (context == null) {
            return;
        }

        // The in-app guide is offered at most once. This stored flag is set as soon as the guide
        // launches, before its result arrives. A non-Activity context skips the guide and leaves
        // the flag unset.
        boolean hasShowRuStoreInternal = Ut.getBooleanParam(context,
                "store_priase", "key_rustore_internal_show", false);
        if (FNThirdSdkFactory.getInstance().isPluginExist(FNThirdSdkType.RUSTORE) && !hasShowRuStoreInternal) {
            if (context instanceof Activity) {
                Ut.logBaseI("RuStoreStorePraiseImpl", "RuStore应用内评价引导");
                launchRuStoreGuide((Activity) context, callback);
                Ut.setBooleanParam(context, "store_priase", "key_rustore_internal_show", true);
                return;
            }
        }

        Ut.logBaseI("RuStoreStorePraiseImpl", "RuStore商店引导");
        openStore(context, callback);
    }

    private void launchRuStoreGuide(final Activity activity, final PayCallback callback) {
        FNThirdSdkFactory.getInstance().invoke(activity, "rustoreGuide", FNThirdSdkType.RUSTORE,
                new FNThirdSdkParams(), new FNThirdSdkCallback() {
                    @Override
                    public void onCallback(int status, String msg, FNThirdSdkParams params) {
                        // Reported before the null check, so every result is logged even when
                        // there is no callback.
                        reportResult(activity, status, msg);
                        if (callback == null) {
                            return;
                        }

                        // Plugin statuses other than 0 (succeed) and 2 (cancel) all reach the
                        // caller as 1; for example, status 5 arrives as 1 with the plugin's
                        // message.
                        if (status == 0) {
                            callback.onCallback(0, msg, null);
                        } else if (status == 2) {
                            callback.onCallback(2, msg, null);
                        } else {
                            callback.onCallback(1, msg, null);
                        }
                    }
                });
    }

    private void reportResult(Context context, int status, String msg) {
        String resultValue;
        if (status == 0) {
            resultValue = "succeed";
        } else if (status == 2) {
            resultValue = "cancel";
        } else {
            resultValue = "failed";
        }

        ReportManager.getInstance().ydCzEventLog(context, "event_store_praise_result",
                ReportManager.getEventValue(
                        ReportManager.getKV("store", "RUSTORE"),
                        ReportManager.getKV("result", resultValue),
                        ReportManager.getKV("msg", Ut.isStringEmpty(msg) ? "" : msg)));
    }

    /**
     * Tries the RuStore app first. On failure it falls back to the same catalog URL with no target
     * package, so any handler can open it. The callback gets 0 when either start succeeds and 1
     * when both fail.
     */
    private void openStore(Context context, PayCallback callback) {
        String packageName = context.getPackageName();

        if (openRuStoreApp(context, packageName)) {
            notifyResult(callback, true);
            return;
        }

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://www.rustore.ru/catalog/app/" + packageName));
            // NEW_TASK is needed because the context may be a non-Activity context, which cannot
            // start an activity without it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            notifyResult(callback, true);
        } catch (Exception e) {
            Ut.logBaseE("RuStoreStorePraiseImpl", "open rustore store failed: " + e.getMessage());
            notifyResult(callback, false);
        }
    }

    /**
     * Returns false, so that openStore falls back, when the package name is empty or when
     * startActivity throws, as it does when no activity in the "ru.vk.store" package handles the
     * intent.
     */
    private static boolean openRuStoreApp(Context context, String packageName) {
        try {
            if (Ut.isStringEmpty(packageName)) {
                return false;
            }

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://www.rustore.ru/catalog/app/" + packageName));
            intent.setPackage("ru.vk.store");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Ut.logBaseE("RuStoreStorePraiseImpl", "openRuStoreActivity failed: " + e.getMessage());
            return false;
        }
    }

    private void notifyResult(PayCallback callback, boolean success) {
        if (callback == null) {
            return;
        }
        if (success) {
            callback.onCallback(0, "open store suc", null);
        } else {
            callback.onCallback(1, "open store failed", null);
        }
    }

    private void showPopup(Activity activity, RuStoreStorePraiseView contentView) {
        // If no popup has been built, or one is already showing, nothing is shown and the earlier
        // content stays up.
        if (popupWindow == null || popupWindow.isShowing()) {
            return;
        }

        popupWindow.setContentView(contentView);
        // The view sets its own LayoutParams while it is built, so params is non-null here;
        // portrait gives width -1, which the touch interceptor treats as unbounded.
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        popupWindow.setWidth(params.width);
        popupWindow.setHeight(params.height);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Makes the activity window 20% opaque behind the popup; the dismiss listener restores it
        // to 1.0.
        setWindowAlpha(activity, 0.2f);
    }

    private void dismissPopup(Activity activity) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void setWindowAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }
}
