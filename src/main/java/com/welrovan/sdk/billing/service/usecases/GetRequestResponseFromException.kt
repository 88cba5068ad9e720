package com.welrovan.sdk.billing.service.usecases

import com.welrovan.sdk.billing.service.RequestResponse
import com.welrovan.sdk.billing.usecases.UseCase
import com.welrovan.sdk.core.logger.Logger
import java.io.IOException
import java.net.HttpURLConnection

/**
 * Creates a [RequestResponse] for a request that failed with an exception.
 */
object GetRequestResponseFromException : UseCase() {

    /**
     * Used whenever no real status code can be read, so callers see a server-error code.
     */
    private const val HTTP_EXCEPTION_REQUEST_CODE = 500

    /**
     * Invokes the use case to create a [RequestResponse] from an exception during the request.
     *
     * @param urlConnection The connection used for the request, if any; its response code is used when readable.
     * @param firstException The [Exception] that occurred during the request.
     *
     * @return A [RequestResponse] object.
     */
    operator fun invoke(
        urlConnection: HttpURLConnection?,
        firstException: Exception,
    ): RequestResponse {
        Logger.logError("Failed to create backend request: $firstException")
        // Reading responseCode can itself throw, for example when the connection never got a
        // response, so it is guarded separately.
        val responseCode = try {
            // A null connection also falls back to the default code.
            urlConnection?.responseCode ?: HTTP_EXCEPTION_REQUEST_CODE
        } catch (ioException: IOException) {
            Logger.logError("Failed to read response code from request: $ioException")
            HTTP_EXCEPTION_REQUEST_CODE
        }
        // The body is always null here; the original exception is kept for the caller rather than
        // the one from reading the code.
        return RequestResponse(responseCode, null, firstException)
    }
}
