/* Stand-in for the billing SDK's backend-request preferences (com.welrovan.sdk.billing): the IP cache, one preference key per domain. */
package com.welrovan.sdk.billing.sharedpreferences

import android.content.Context
import java.util.concurrent.ConcurrentHashMap

class BackendRequestsSharedPreferences(context: Context) {
    private val preferences = context.getSharedPreferences("backend_requests_ip_cache", Context.MODE_PRIVATE)

    fun getIpAddressesCache(): ConcurrentHashMap<String, String> {
        val map = ConcurrentHashMap<String, String>()
        for ((domain, ip) in preferences.all) {
            if (ip is String) {
                map[domain] = ip
            }
        }
        return map
    }

    fun setIpAddressesCache(domainName: String, ipAddress: String?) {
        if (ipAddress == null) {
            preferences.edit().remove(domainName).apply()
        } else {
            preferences.edit().putString(domainName, ipAddress).apply()
        }
    }
}
