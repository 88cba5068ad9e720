package com.welrovan.sdk.billing.service.usecases

import com.welrovan.sdk.billing.service.RequestResponse
import com.welrovan.sdk.billing.usecases.UseCase
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader

/**
 * Reads the content of the input stream and creates the response of the request.
 */
object GetRequestResponseFromInputStream : UseCase() {
    /**
     * Reads the content of the input stream and creates the response of the request.
     *
     * @param inputStream The input stream from the HTTP connection.
     * @param responseCode The HTTP response code.
     *
     * @return A [RequestResponse] object containing the successful response data.
     */
    operator fun invoke(
        inputStream: InputStream,
        responseCode: Int,
    ): RequestResponse {
        // Decodes with the platform default charset.
        val `in` = BufferedReader(InputStreamReader(inputStream))
        var inputLine: String?
        val response = StringBuilder()
        // readLine strips line terminators, so a multi-line body is joined without newlines.
        while (`in`.readLine().also { inputLine = it } != null) {
            response.append(inputLine)
        }
        // The reader is not closed if reading throws; closing it also closes the underlying input
        // stream.
        `in`.close()
        return RequestResponse(
            responseCode,
            response.toString(),
            null
        )
    }
}
