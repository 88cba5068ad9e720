package com.welrovan.sdk.billing.service

import com.welrovan.sdk.core.logger.Logger
import java.net.InetAddress
import java.net.UnknownHostException

/**
 * Resolves hosts and reads or stores their IP addresses in the [IpAddressCache].
 */
class IpAddressCacheManager {

    /**
     * Attempts to get the cached IP address for a given domain.
     *
     * @param host The hostname for which to retrieve the cached IP.
     * @return The cached IP address as a [String] if available and not empty, otherwise null.
     */
    operator fun get(host: String): String? {
        return IpAddressCache[host]
    }

    /**
     * Caches the IP address of a given host after a successful connection.
     *
     * @param originalHost The host that was successfully connected to.
     */
    fun cacheIp(originalHost: String?) {
        // A null host is ignored without logging.
        if (originalHost != null) {
            try {
                // Resolves again through the system resolver and caches only the first address
                // returned, which may be IPv4 or IPv6.
                val currentIpAddress = InetAddress.getByName(originalHost).hostAddress
                IpAddressCache.put(originalHost, currentIpAddress)
            } catch (ipEx: UnknownHostException) {
                Logger.logError(
                    "Could not resolve IP for caching after successful request for $originalHost: ${ipEx.message}",
                    ipEx
                )
            }
        }
    }
}
