/*
 * Runs every runnable queued on the loader: it copies and clears the list under this refresher's
 * lock, then runs the copies outside it.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import java.util.ArrayList;
import java.util.List;

final class AdLoader$3 implements Refresher {
    private AdLoader adLoader;

    AdLoader$3(AdLoader adLoader) {
        this.adLoader = adLoader;
    }

    @Override
    public final void refresh() {
        List<Runnable> list;
        synchronized (this) {
            list = new ArrayList<>(AdLoader.access$15800(this.adLoader));
            AdLoader.access$15800(this.adLoader).clear();
        }
        // Runnables queued while this loop runs go into the cleared list and wait for the next
        // refresh.
        for (Runnable runnable : list) {
            runnable.run();
        }
    }
}
