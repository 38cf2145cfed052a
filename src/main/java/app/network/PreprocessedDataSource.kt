package app.network

import app.scope.ScopeFactory
import com.bitmovin.media3.datasource.DataSource
import com.bitmovin.media3.datasource.HttpDataSource
import com.bitmovin.player.api.network.HttpRequest
import com.bitmovin.player.api.network.HttpRequestType
import com.bitmovin.player.api.network.HttpResponse
import com.bitmovin.player.api.network.PreprocessHttpResponseCallback
import java.io.ByteArrayInputStream
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

internal class PreprocessedDataSource(
    private val httpRequest: HttpRequest,
    private val preprocessHttpResponseCallback: PreprocessHttpResponseCallback,
    private val dataSourceType: HttpRequestType,
    private val baseDataSource: HttpDataSource,
    private val scopeProvider: ScopeFactory,
    overallBytesToRead: Long,
) {

    private var bytesStream: ByteArrayInputStream? = null
    /**
     * Values above Int.MAX_VALUE cannot fit a byte array, so they fail through
     * MaxBytesToReadProvider instead of being truncated.
     */
    private val maxBytesToRead =
        overallBytesToRead.toIntLimit(MaxBytesToReadProvider)

    /**
     * Reads up to [length] bytes from the underlying [ByteArrayInputStream] to [buffer].
     *
     * @param buffer the array that the read bytes are to be written to.
     * @param offset the start offset in array [buffer] at which the data is written.
     * @param length the maximum number of bytes to read.
     * @return the number of bytes actually read or -1 if the end of the stream has been reached.
     */
    fun read(buffer: ByteArray, offset: Int, length: Int): Int =
        bytesStream?.read(buffer, offset, length) ?: -1

    fun close() {
        bytesStream?.close()
    }

    /**
     * Each call reads the whole body again and replaces bytesStream; read returns -1 until this
     * has run once.
     */
    fun available2(): Int = loadStream().available()

    private fun applyPreprocessCallback(initialResponse: HttpResponse): HttpResponse {
        val preprocessedHttpResponseFuture = preprocessHttpResponseCallback.preprocessHttpResponse(
            dataSourceType, initialResponse
        )

        // A null future, or a future yielding null, keeps the unmodified response; get blocks
        // until the callback finishes.
        return preprocessedHttpResponseFuture?.get() ?: initialResponse
    }

    private fun buildResponse(bodyBytes: ByteArray): HttpResponse = HttpResponse(
        request = httpRequest,
        url = baseDataSource.uri?.toString() ?: error("Uri in DataSource must not be null"),
        status = baseDataSource.responseCode,
        headers = baseDataSource.responseHeaders.toSingleValueHeaders(),
        body = bodyBytes
    )

    private suspend fun readBody(dataSource: DataSource): ByteArray {
        // Reading runs in the scope provider's context while runBlocking holds the calling thread.
        return withContext(scopeProvider.scopeProvider.ioScope) {
            // -1 means that no upper bound for the bytes to read was given
            if (maxBytesToRead != -1) readBounded(dataSource, maxBytesToRead)
            else readUnbounded(dataSource)
        }
    }

    /**
     * Order matters: body first, then the response built from the source's status and headers,
     * then the callback whose result becomes the readable stream.
     */
    private fun loadStream(): ByteArrayInputStream = runBlocking {
        val bodyBytes = readBody(baseDataSource)
        val initialResponse = buildResponse(bodyBytes)
        val preprocessedResponse = applyPreprocessCallback(initialResponse)
        ByteArrayInputStream(preprocessedResponse.body).also {
            bytesStream = it
        }
    }

    private object MaxBytesToReadProvider : () -> Int {
        override fun invoke(): Nothing =
            error("overallBytesToRead must be <= 2147483647")
    }
}
