/*
 * Sends an HTTP POST on the I/O scope taken from the given ScopeFactory and turns the outcome into
 * a SourceFailure. post only switches context. loadRequest opens the connection, applies timeouts
 * and headers, writes the optional body, reads the response and always disconnects.
 */
package app.playback4

import app.scope.ScopeFactory
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.withContext

internal class UrlRequestLoader(private val scopeProvider: ScopeFactory): HttpRequester2 {

    override suspend fun post(
        url: URL,
        mimeType: MimeType,
        headers: Map<String, String>,
        content: String?,
        durationLimit: Long?,
    ) = withContext(scopeProvider.scopeProvider.ioScope) {
        loadRequest(
            url = url,
            mimeType = mimeType,
            content = content,
            durationLimit = durationLimit,
            headers = headers,
        )
    }
}

/**
 * Any reply the server gives comes back as a MessageFailure holding its body (null when it has
 * none); a request that can't be sent or read comes back as an IoFailure.
 */
private fun loadRequest(
    url: URL,
    mimeType: MimeType,
    content: String?,
    durationLimit: Long?,
    headers: Map<String, String>,
): SourceFailure = try {
    val connection = url.openConnection() as HttpURLConnection
    try {
        // A null limit leaves the connection's default timeouts. Otherwise the same millisecond
        // value bounds both connecting and each read.
        durationLimit?.toInt()?.let {
            connection.connectTimeout = it
            connection.readTimeout = it
        }
        connection.requestMethod = "POST"
        HttpUtils.prepareRequest(connection, mimeType, headers)
        if (content != null) {
            connection.doOutput = true
            HttpUtils.writePayload(connection, content)
        }
        // Reading responseCode sends the request. Non-success codes read errorStream, which may be
        // null, giving a MessageFailure with null text.
        val stream = if (HttpUtils.isSuccess(connection.responseCode)) connection.inputStream else connection.errorStream
        SourceFailure.MessageFailure(stream?.let { HttpUtils.readText(it) })
    } finally {
        // Runs even when writing or reading throws, before the outer catch converts the
        // IOException.
        connection.disconnect()
    }
} catch (e: IOException) {
    SourceFailure.IoFailure(e.message, e)
}
