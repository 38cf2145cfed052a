/*
 * Writes the format that ThumbnailListParser reads back: the WEBVTT header, then for each
 * thumbnail a blank line, a timing line and the uri as the cue text.
 */
package thumbnail.cache

import com.bitmovin.player.api.media.thumbnail.Thumbnail
import java.io.OutputStream

/**
 * Writes thumbnails as a WebVTT thumbnail track: one cue per thumbnail, its image uri with the
 * `#xywh` fragment of its tile.
 */
object ThumbnailWriter {
    @JvmStatic
    fun write(outputStream: OutputStream, thumbnails: List<Thumbnail>) {
        // use closes the writer, and with it the caller's output stream, when writing ends or
        // fails.
        outputStream.bufferedWriter().use { writer ->
            writer.write("WEBVTT\n")
            for (thumbnail in thumbnails) {
                writer.write("\n${time(thumbnail.start)} --> ${time(thumbnail.end)}\n${thumbnail.uri}")
                if (thumbnail.width > 0 && thumbnail.height > 0) {
                    writer.write("#xywh=${thumbnail.x},${thumbnail.y},${thumbnail.width},${thumbnail.height}")
                }
                writer.write("\n")
            }
        }
    }

    private fun time(seconds: Double): String {
        val millis = Math.round(seconds * 1000)
        // 3723.5 s rounds to 3_723_500 ms and prints as 01:02:03.500; hours are not wrapped.
        return String.format("%02d:%02d:%02d.%03d", millis / 3_600_000, millis / 60_000 % 60, millis / 1000 % 60, millis % 1000)
    }
}
