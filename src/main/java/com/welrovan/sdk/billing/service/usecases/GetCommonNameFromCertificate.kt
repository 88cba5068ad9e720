package com.welrovan.sdk.billing.service.usecases

import com.welrovan.sdk.billing.usecases.UseCase
import java.security.cert.X509Certificate

/**
 * Extracts the first Common Name (CN) from an X.509 certificate.
 */
object GetCommonNameFromCertificate : UseCase() {
    /**
     * Retrieves the first Common Name (CN) found in the certificate's subject distinguished name.
     *
     * @param cert The X509Certificate object from which to extract the CN.
     * @return The Common Name as a [String] if found within the subject, otherwise null.
     */
    operator fun invoke(
        cert: X509Certificate
    ): String? {
        val dn: String = cert.subjectX500Principal.getName("RFC2253")
        // Takes the first "CN=" in the RFC 2253 string, which lists the most specific attribute
        // first, so with nested names it may not be the outermost CN.
        val cnStartIndex = dn.indexOf("CN=")
        if (cnStartIndex != -1) {
            // The value ends at the next comma; an escaped comma inside the CN would cut it short.
            // Example: "CN=a.com,O=X" gives "a.com".
            var cnEndIndex = dn.indexOf(",", cnStartIndex)
            if (cnEndIndex == -1) {
                cnEndIndex = dn.length
            }
            // The offset 3 skips the "CN=" prefix itself.
            return dn.substring(cnStartIndex + 3, cnEndIndex)
        }
        return null
    }
}
