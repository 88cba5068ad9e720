/*
 * Supplies the Google Play side of RatingHandler. The guide is a local dialog with a five-star bar
 * whose whole-star score goes to a RatingCallback. The store page and the static shortcut both
 * call the Play in-app review through GoogleInternalReview, which must be initialised first. The
 * instance method init covers the handler path, and the static method initialises on demand.
 */
package com.welvaren.base.plugin.base.extension.priase.rating;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.welvaren.base.plugin.base.init.resource.BaseLanguageUtils;
import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.utils.Ut;

/**
 * Google Play rating: a star guide of its own, and the Play in-app review as the store page.
 */
public class GoogleRatingHandler implements RatingHandler {

    /** Opens the Play in-app review at once. */
    public static void showRating(Context context, SsjjHaiWaiListener listener) {
        // The static path cannot rely on a handler's init having run, so it initialises on demand.
        if (!GoogleInternalReview.isInitialized()) {
            GoogleInternalReview.init(context);
        }
        GoogleInternalReview.requestReview(context, listener);
    }

    @Override
    public void init(Context context) {
        GoogleInternalReview.init(context);
    }

    @Override
    public void showRating(final Context context, SsjjHaiWaiParams params, final RatingCallback callback) {
        // The dialog needs an activity window; otherwise the caller gets onCancel at once, on the
        // calling thread.
        if (!(context instanceof Activity)) {
            Ut.logBaseE("GoogleRatingHandler", "the rating guide needs an activity");
            if (callback != null) {
                callback.onCancel();
            }
            return;
        }
        Ut.runOnUiThread(context, new Runnable() {
            @Override
            public void run() {
                // With five stars and a step of 1 the score is a whole number from 0 to 5; OK with
                // no star chosen gives "0".
                final RatingBar bar = new RatingBar(context);
                bar.setNumStars(5);
                bar.setStepSize(1f);
                LinearLayout layout = new LinearLayout(context);
                layout.setGravity(android.view.Gravity.CENTER);
                layout.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                // A one-element array lets the anonymous listeners share a mutable flag. OK sets
                // it before the dialog is dismissed, so onDismiss then skips onCancel and exactly
                // one outcome is reported.
                final boolean[] answered = {false};
                AlertDialog dialog = new AlertDialog.Builder(context)
                        .setTitle(BaseLanguageUtils.getValue("提示"))
                        .setView(layout)
                        .setPositiveButton(BaseLanguageUtils.getValue("確定"), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                answered[0] = true;
                                if (callback != null) {
                                    callback.onScore(String.valueOf((int) bar.getRating()));
                                }
                            }
                        })
                        .create();
                // Back, a touch outside or any other dismissal without OK reports onCancel.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        if (!answered[0] && callback != null) {
                            callback.onCancel();
                        }
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    public void openStore(Context context, SsjjHaiWaiParams params, SsjjHaiWaiListener listener) {
        // Unlike the static showRating, nothing initialises the review here; the handler's init is
        // what prepares it.
        GoogleInternalReview.requestReview(context, listener);
    }
}
