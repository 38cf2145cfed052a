/*
 * Reads the rest of an opened DataSource into a byte array, either into a buffer of known size
 * (readBounded) or into one that grows until end of input (readUnbounded).
 */
package app.network

import com.bitmovin.media3.datasource.DataSource
import java.io.ByteArrayOutputStream

/** -1 (no bound) stays -1; a count above Int.MAX_VALUE goes to [onOverflow]. */
internal fun Long.toIntLimit(onOverflow: () -> Int): Int =
    if (this > Int.MAX_VALUE) onOverflow() else toInt()

/** Joins repeated header values with ", " and drops the status line's null key. */
internal fun Map<String?, List<String>>.toSingleValueHeaders(): Map<String, String> =
    entries.filter { it.key != null }.associate { it.key!! to it.value.joinToString(", ") }

internal fun readBounded(dataSource: DataSource, byteCount: Int): ByteArray {
    val bytes = ByteArray(byteCount)
    var offset = 0
    while (offset < byteCount) {
        val read = dataSource.read(bytes, offset, byteCount - offset)
        if (read == -1) break
        offset += read
    }
    // A short stream is trimmed. For example, byteCount 10 with reads of 4, 3, then -1 leaves
    // offset 7 and returns a 7-byte copy. A byteCount of 0 skips the loop and returns an empty
    // array.
    return if (offset == byteCount) bytes else bytes.copyOf(offset)
}

internal fun readUnbounded(dataSource: DataSource): ByteArray {
    val out = ByteArrayOutputStream()
    val buffer = ByteArray(4096)
    while (true) {
        val read = dataSource.read(buffer, 0, buffer.size)
        if (read == -1) break
        // Appends only the count actually read; 10000 bytes might arrive as 4096, 4096 and 1808
        // before -1 ends the loop.
        out.write(buffer, 0, read)
    }
    return out.toByteArray()
}
