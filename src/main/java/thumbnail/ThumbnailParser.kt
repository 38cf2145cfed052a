/*
 * The uri lets an implementation resolve image references relative to the track.
 */
package thumbnail

import com.bitmovin.player.api.media.thumbnail.Thumbnail

/** Turns a thumbnail track's bytes into thumbnails; uri is where the track was loaded from. */
interface ThumbnailParser {
    fun parse(byteArray: ByteArray, uri: String): List<Thumbnail>
}
