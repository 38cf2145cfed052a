/*
 * Outcome of one thumbnail load: Success carries the raw bytes, Failure a source warning. Success
 * compares, hashes and prints the array's contents, because a plain ByteArray uses identity
 * equality.
 */
package app.thumbnail

import com.bitmovin.player.api.event.SourceEvent

sealed class ThumbnailLoaderResult {

    class Success(val data: ByteArray) : ThumbnailLoaderResult() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Success

            return data.contentEquals(other.data)
        }

        override fun hashCode(): Int {
            return data.contentHashCode()
        }

        override fun toString(): String {
            return "Success(data=${data.contentToString()})"
        }
    }

    data class Failure(val warning: SourceEvent.Warning) : ThumbnailLoaderResult()
}
