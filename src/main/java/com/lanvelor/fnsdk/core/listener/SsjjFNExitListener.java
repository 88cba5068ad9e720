/*
 * Single callback that fires once an adapter's release completes.
 */
package com.lanvelor.fnsdk.core.listener;

/** Adapter release finished. */
public interface SsjjFNExitListener {
    void onCompleted();
}
