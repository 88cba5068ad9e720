/*
 * Waits for the splash animation to end and then calls startGameActivity on NSdkSplashActivity.
 * Start and repeat events are ignored.
 */
package com.tordetix.nsdk;

import android.view.animation.Animation;

class SplashAnimationListener implements Animation.AnimationListener {
    final NSdkSplashActivity activity;
    SplashAnimationListener(NSdkSplashActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Runs only when the animation ends, so an animation that repeats forever never starts the
        // game activity.
        activity.startGameActivity();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
