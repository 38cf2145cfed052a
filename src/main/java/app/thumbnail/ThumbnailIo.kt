package app.thumbnail

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import java.io.ByteArrayOutputStream
import java.io.InputStream

val logger: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger(ThumbnailSource2::class.java)

/**
 * Runs the given code block by using a half-open check (aka it first checks if the scope is
 * active)
 */
inline fun <T> CoroutineScope.runTraced(action: () -> T): T {
    // Throws CancellationException before running the block if the scope is already cancelled;
    // cancellation during the block is not checked.
    ensureActive()
    return action()
}

/**
 * Reads until end of stream, so it blocks until the source closes; the buffer size only sets the
 * chunk length.
 */
fun InputStream.readFully(bufferSize: Int = 1024): ByteArray {
    return ByteArrayOutputStream().use { byteArrayOutputStream ->
        val dataBuffer = ByteArray(bufferSize)
        var bytesRead: Int
        // A read of 0 bytes writes nothing and loops again; only -1 ends the loop.
        while (this.read(dataBuffer).also { bytesRead = it } != -1) {
            byteArrayOutputStream.write(dataBuffer, 0, bytesRead)
        }
        byteArrayOutputStream.toByteArray()
    }
}
