package com.welrovan.sdk.billing.service.usecases

import com.welrovan.sdk.billing.usecases.UseCase
import com.welrovan.sdk.core.logger.Logger
import java.security.cert.CertificateParsingException
import java.security.cert.X509Certificate

/**
 * Use case to extract Subject Alternative Names (SANs) from an X.509 certificate.
 */
object GetSubjectAlternativeNames : UseCase() {

    /**
     * Invokes the use case to obtain the Subject Alternative Names from the given X.509 certificate.
     *
     * @param x509Certificate The X.509 certificate from which to extract SANs.
     * @return A [Set] containing the extracted Subject Alternative Name strings. Returns an empty set if an error occurs.
     */
    operator fun invoke(
        x509Certificate: X509Certificate
    ): Set<String> {
        val subjectAlternativeNames = mutableSetOf<String>()
        try {
            // subjectAlternativeNames returns null when the certificate has no SAN extension;
            // iterating it then throws, and the generic catch turns that into an empty set.
            for (name in x509Certificate.subjectAlternativeNames) {
                // Non-DNS entries such as IP addresses yield null and are skipped; the set drops
                // duplicate names.
                getName(name)?.let {
                    subjectAlternativeNames.add(it)
                }
            }
        } catch (e: CertificateParsingException) {
            Logger.logError("Failed to get Subject Alternative Names: ${e.message}", e)
            return emptySet()
        } catch (e: Exception) {
            Logger.logError("Failed to get Subject Alternative Names: ${e.message}", e)
            return emptySet()
        }
        return subjectAlternativeNames
    }

    /**
     * Extracts a DNS name from a Subject Alternative Name list item.
     *
     * @param name A list representing a Subject Alternative Name entry. The first element
     *             is an integer indicating the type of name (e.g., 2 for DNS name),
     *             and the second element is the data associated with that type.
     * @return The DNS name as a [String] if the input list represents a DNS name,
     *         or null otherwise.
     */
    private fun getName(name: List<*>): String? {
        // Entries shorter than two elements cannot carry a value and are ignored.
        if (name.size >= 2) {
            // Each entry is a list of [type, value], and type 2 is a DNS name, whose value is a
            // String.
            when (name[0] as Int) {
                2 -> { // DNS Name
                    return name[1] as String
                }
            }
        }
        return null
    }
}
