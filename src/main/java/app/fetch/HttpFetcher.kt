/*
 * Performs one GET request to a fixed URL on the IO dispatcher and maps the outcome to a
 * LoadResult: a 2xx status gives the body as LoadSuccess, any other status gives LoadError.Http
 * with the error body and code, and an IOException gives LoadError.Http with its message.
 */
package app.fetch

import app.vast.LoadError
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.vast.LoadFailure
import app.vast.LoadResult
import app.vast.LoadSuccess

private const val MIN_HTTP_ERROR_CODE = 0

class HttpFetcher(private val url: String) : Fetcher {

    override suspend fun fetch(): LoadResult<String> = withContext(Dispatchers.IO) {
        // Declared outside try so finally can disconnect it even when opening or reading fails.
        var connection: HttpURLConnection? = null
        try {
            connection = (URL(url).openConnection() as HttpURLConnection).apply {
                requestMethod = "GET"
            }

            val responseCode = connection.responseCode

            if (StreamUtils.isSuccess(responseCode)) {
                val body = StreamUtils.readText(connection.inputStream)
                LoadSuccess(body)
            } else {
                // errorStream may be null, in which case the error carries an empty body.
                val body = connection.errorStream?.let { StreamUtils.readText(it) } ?: ""
                LoadFailure(LoadError.Http(body, responseCode))
            }
        } catch (exception: IOException) {
            LoadFailure(
                LoadError.Http(
                    exception.message ?: "Unknown error",
                    MIN_HTTP_ERROR_CODE,
                ),
            )
        } finally {
            connection?.disconnect()
        }
    }
}
