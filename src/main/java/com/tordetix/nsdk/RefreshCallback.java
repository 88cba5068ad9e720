/*
 * Callback run when the verification image in CodeVerifyDialog is tapped, so the caller can
 * provide a new image.
 */
package com.tordetix.nsdk;

interface RefreshCallback {
    void onRefresh();
}
