/*
 * Wraps an info handler so that each MediaPlayer info event is re-posted through
 * MainThreadDispatcher.runOffMainThread to the wrapped callback, with its arguments unchanged.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.media.MediaPlayer;

final class InfoForwarder implements InfoWrapper.InfoHandler {
    final InfoWrapper.InfoHandler callback;

    InfoForwarder(InfoWrapper.InfoHandler callback) {
        this.callback = callback;
    }

    @Override
    public final boolean handle(final InfoWrapper listener, final MediaPlayer player, final int arg1, final int arg2) {
        MainThreadDispatcher.runOffMainThread(new Task2() {
            @Override
            public final void run() {
                InfoForwarder.this.callback.handle(listener, player, arg1, arg2);
            }
        });
        // Returns false at once, because the wrapped callback's own result only exists after the
        // queued task runs.
        return false;
    }
}
