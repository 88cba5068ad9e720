/* Stand-in for the billing SDK's logger (com.welrovan.sdk.core): writes to android.util.Log. */
package com.welrovan.sdk.core.logger

import android.util.Log

object Logger {
    private const val TAG = "WelrovanBilling"

    fun logDebug(message: String) {
        Log.d(TAG, message)
    }

    fun logError(message: String, throwable: Throwable? = null) {
        Log.e(TAG, message, throwable)
    }
}
