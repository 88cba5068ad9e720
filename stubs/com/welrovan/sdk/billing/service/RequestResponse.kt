/* Stand-in for the billing SDK's backend request result (com.welrovan.sdk.billing): code, body, exception. */
package com.welrovan.sdk.billing.service

data class RequestResponse(
    val responseCode: Int,
    val response: String?,
    val exception: Exception?,
)
