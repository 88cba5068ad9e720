/*
 * Two outcomes of a platform exit dialog: leave or stay.
 */
package com.lanvelor.fnsdk.core.listener;

/** Choice made in a platform's own exit dialog. */
public interface SsjjFNExitDialogListener {
    void onExit();

    void onCancel();
}
