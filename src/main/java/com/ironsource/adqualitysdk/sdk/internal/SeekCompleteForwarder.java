/*
 * Wraps a seek-complete callback so that each notification is re-posted through
 * MainThreadDispatcher.runOffMainThread. The wrapped callback then gets the same listener and
 * player later, not during the original call.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.media.MediaPlayer;

final class SeekCompleteForwarder implements SeekCompleteListenerWrapper.SeekCompleteCallback {
    final SeekCompleteListenerWrapper.SeekCompleteCallback callback;

    SeekCompleteForwarder(SeekCompleteListenerWrapper.SeekCompleteCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void dispatchSeekComplete(final SeekCompleteListenerWrapper listener, final MediaPlayer player) {
        MainThreadDispatcher.runOffMainThread(new Task2() {
            @Override
            public final void run() {
                SeekCompleteForwarder.this.callback.dispatchSeekComplete(listener, player);
            }
        });
    }
}
