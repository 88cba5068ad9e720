// Stand-in for Google Play In-App Review (com.google.android.play.core.review.ReviewInfo): the
// token of one review flow, handed from requestReviewFlow to launchReviewFlow.
package com.google.android.play.core.review;

public class ReviewInfo {
    final String packageName;

    ReviewInfo(String packageName) {
        this.packageName = packageName;
    }
}
