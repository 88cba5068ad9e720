/* Stand-in for the billing SDK's wallet helper (com.welrovan.sdk.billing): holds the app context the SDK was started with. */
package com.welrovan.sdk.billing.helpers

import android.content.Context

object WalletUtils {
    lateinit var context: Context
}
