/*
 * Does nothing when run. SendCodeClickListener posts it to the UI thread when the code field is
 * empty, so an empty send has no effect.
 */
package com.tordetix.nsdk;

class EmptyRunnable implements Runnable {
    final SendCodeClickListener outer;

    EmptyRunnable(SendCodeClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        // Nothing is done when the code input is empty.
    }
}
