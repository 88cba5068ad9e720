/*
 * Shows the Google Play in-app review dialog through the Play Core review API. Each outcome is
 * reported twice: to the caller's listener and through StorePraise.reportPraiseResult, with code 0
 * for success and 1 for failure. init must run first. It probes for the review library at runtime
 * and, only if it is found, creates the shared static ReviewManager and sets the initialized flag.
 * requestReview then asks for a ReviewInfo and, when that task succeeds, launches the review flow
 * on the given Activity, chaining two asynchronous completion listeners.
 */
package com.welvaren.base.plugin.base.extension.priase.rating;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.welvaren.base.plugin.base.extension.priase.StorePraise;
import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.utils.Ut;

public class GoogleInternalReview {

    /**
     * Static state shared by every caller. It stays false until init finds the library, and a
     * later init call that does not find it sets it back to false.
     */
    private static boolean initialized = false;
    /**
     * Only assigned when the library is present, so requestReview's initialized check is what
     * keeps a null manager from being used.
     */
    private static ReviewManager reviewManager = null;

    /**
     * Calling init again replaces the manager with one built from the new context.
     */
    public static void init(Context context) {
        if (isReviewApiAvailable()) {
            reviewManager = ReviewManagerFactory.create(context);
            Ut.logBaseI("43_GoogleInternalReView","Google core api 初始化成功...");
            initialized = true;
        }else {
            initialized = false;
            Ut.logBaseE("43_GoogleInternalReView","没有加入Google Core Api 库，初始化失败....");
        }
    }

    static boolean isInitialized() {
        return initialized;
    }

    /**
     * Returns at once. The listener hears about the outcome later, once on each path: early
     * failure for missing init or a non-Activity context, otherwise after one or both Play tasks
     * complete.
     */
    static void requestReview(final Context context, final SsjjHaiWaiListener listener) {
        if (!initialized) {
            notifyFailure(listener, "open store failed ,not init google");
            StorePraise.reportPraiseResult(context, StorePraise.StoreType.GOOGLE, 1, "not init google");
            Ut.logBaseE("43_GoogleInternalReView","未初始化Google 评价");
            return;
        }

        // The review flow is launched on an Activity, so null or any other Context is rejected
        // here, before the manager is touched.
        if (context == null || !(context instanceof Activity)) {
            Ut.logBaseE("43_GoogleInternalReView","open failed,param error");
            StorePraise.reportPraiseResult(context, StorePraise.StoreType.GOOGLE, 1, "param error");
            notifyFailure(listener, "open failed,param error");
            return;
        }

        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(Task<ReviewInfo> task) {
                if (task.isSuccessful()) {
                    Ut.logBaseI("43_GoogleInternalReView","连接Google商店ReviewInfo成功");
                    // We got the ReviewInfo object
                    ReviewInfo reviewInfo = task.getResult();
                    // The cast is the context argument captured from requestReview, already
                    // checked to be an Activity above.
                    Task<Void> flow = reviewManager.launchReviewFlow((Activity) context, reviewInfo);
                    flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            // Success here only means the launch task completed. Its result is
                            // Void, so the code learns nothing about whether a rating was actually
                            // given.
                            if (task.isSuccessful()) {
                                Ut.logBaseI("43_GoogleInternalReView","评价展示成功:" + String.valueOf(task.getResult()));
                                StorePraise.reportPraiseResult(context, StorePraise.StoreType.GOOGLE, 0, "open suc");
                                if (listener != null) {
                                    listener.onCallback(0, "open usc", new SsjjHaiWaiParams());
                                }
                            } else {
                                Ut.logBaseE("43_GoogleInternalReView","评价展示失败：");
                                if(task.getException() != null){
                                    task.getException().printStackTrace();
                                }
                                // Falls back to fixed text when the task carries no exception, so
                                // the report still gets a message.
                                String err = task.getException() != null ? task.getException().getMessage() : "launch failed";
                                StorePraise.reportPraiseResult(context, StorePraise.StoreType.GOOGLE, 1, err);
                                notifyFailure(listener, "open store failed");
                            }
                        }
                    });
                } else {
                    Ut.logBaseE("43_GoogleInternalReView","请求评价失败");
                    if(task.getException() != null){
                        task.getException().printStackTrace();
                    }
                    String err = task.getException() != null ? task.getException().getMessage() : "request failed";
                    StorePraise.reportPraiseResult(context, StorePraise.StoreType.GOOGLE, 1, err);
                    notifyFailure(listener, "open store failed,link error");
                }
            }
        });
    }

    private static void notifyFailure(SsjjHaiWaiListener listener, String msg) {
        if (listener != null) {
            listener.onCallback(1, msg, new SsjjHaiWaiParams());
        }
    }

    /**
     * Probes by class name instead of touching the type directly, so a build without the review
     * library gets false rather than an error here.
     */
    private static boolean isReviewApiAvailable() {
        try {
            Class.forName("com.google.android.play.core.review.ReviewManager");
            return true;
        } catch (ClassNotFoundException ignored) {
            return false;
        }
    }

}
