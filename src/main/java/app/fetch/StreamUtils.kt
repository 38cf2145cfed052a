package app.fetch

import java.io.Closeable
import java.io.InputStream
import java.util.concurrent.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

object StreamUtils {
    /**
     * Closes the stream on return, failure or cancellation and decodes the bytes as UTF-8.
     */
    suspend fun readText(stream: InputStream): String =
        stream.use { closeOnCancel(it) { input -> String(input.readBytes(), Charsets.UTF_8) } }

    fun isSuccess(code: Int) =
        code in 200..299

    // Runs the block in a child coroutine and closes the resource when the call is cancelled
    private suspend fun <T : Closeable, R> closeOnCancel(resource: T, block: suspend (T) -> R): R =
        coroutineScope {
            try {
                async { block(resource) }.await()
            } catch (exception: CancellationException) {
                // Closing the resource can unblock a read stuck in blocking I/O; rethrowing keeps
                // the cancellation in effect.
                resource.close()
                throw exception
            }
        }
}
