// Stand-in for Google Play In-App Review (com.google.android.play.core.review.ReviewManager):
// the flow completes without showing a store page (no Play Store on this machine).
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.gms.tasks.Task;

public class ReviewManager {
    private final String packageName;

    ReviewManager(String packageName) {
        this.packageName = packageName;
    }

    public Task<ReviewInfo> requestReviewFlow() {
        return Task.forResult(new ReviewInfo(packageName));
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        if (activity == null || reviewInfo == null || !packageName.equals(reviewInfo.packageName)) {
            return Task.forException(new IllegalArgumentException("no review flow for this app"));
        }
        return Task.forResult(null);
    }
}
