package com.welrovan.sdk.billing.service

import com.welrovan.sdk.billing.helpers.WalletUtils
import com.welrovan.sdk.billing.sharedpreferences.BackendRequestsSharedPreferences
import com.welrovan.sdk.core.logger.Logger
import java.util.concurrent.ConcurrentHashMap

/**
 * Utility class to manage caching of resolved IP addresses.
 */
object IpAddressCache {

    private val backendRequestsSharedPreferences: BackendRequestsSharedPreferences by lazy {
        BackendRequestsSharedPreferences(WalletUtils.context)
    }

    /**
     * Loaded from shared preferences on first access only, so later reads come from memory; put
     * keeps both stores in step.
     */
    private val concurrentHashMap: ConcurrentHashMap<String, String> by lazy {
        backendRequestsSharedPreferences.getIpAddressesCache()
    }

    /**
     * Adds a domainName and it's ipAddress to the IPs Cache
     *
     * @param domainName String with the domain name to get the IP
     * @param ipAddress String with the IP address for that domain
     */
    fun put(domainName: String?, ipAddress: String?) {
        if (!domainName.isNullOrEmpty()) {
            // Preferences are written before the in-memory map, including a null IP, so the
            // persisted entry is cleared or replaced too.
            backendRequestsSharedPreferences.setIpAddressesCache(domainName, ipAddress)
            if (ipAddress != null) {
                // ConcurrentHashMap rejects null values, so a null IP removes the entry instead of
                // storing it.
                concurrentHashMap[domainName] = ipAddress
            } else {
                concurrentHashMap.remove(domainName)
            }
            Logger.logDebug("Cached IP $ipAddress for domain $domainName")
        }
    }

    /**
     * Get the cached IP address for the requested domain
     *
     * @return IP address as a String
     */
    operator fun get(domainName: String?): String? {
        // Null or empty domains never reach the map, whose keys cannot be null, and simply report
        // no cached IP.
        if (!domainName.isNullOrEmpty()) {
            val ipAddress = concurrentHashMap[domainName]
            if (ipAddress != null) {
                Logger.logDebug("Retrieved cached IP $ipAddress for domain $domainName")
            }
            return ipAddress
        }
        return null
    }
}
