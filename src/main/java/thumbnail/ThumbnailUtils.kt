/*
 * Turns one decoded WebVTT cue group into a Thumbnail. The cue text holds an image URL with an
 * optional fragment such as "#xywh=0,0,160,90", which gives the crop rectangle. The image URL is
 * resolved against the directory of the track URL.
 */
package thumbnail

import android.net.Uri
import com.bitmovin.media3.common.util.UriUtil
import com.bitmovin.media3.extractor.text.CuesWithTiming
import com.bitmovin.player.api.media.thumbnail.Thumbnail
import java.util.Locale
import app.hls.toSeconds
import app.hls.toUri

internal object ThumbnailUtils {
    /**
     * A relative reference resolves against baseUri with a trailing slash added, so a base ending
     * in /thumbs and the reference 1.jpg give .../thumbs/1.jpg instead of replacing thumbs.
     */
    private fun resolveUri(uri: Uri, baseUri: Uri): Uri {
        return if (uri.isAbsolute) {
            uri
        } else {
            UriUtil.resolveToUri("$baseUri/", uri.toString())
        }
    }

    fun toThumbnail(sample: CuesWithTiming, uri: String): Thumbnail? =
        buildThumbnail(sample, uri)

    private fun buildThumbnail(sample: CuesWithTiming, uri: String): Thumbnail? {
        // Only the first cue is read. A null or blank text returns null, and the parser drops that
        // entry.
        val cue = sample.cues.first()
        if (cue.text?.isBlank() != false) {
            return null
        }

        val cueText = cue.text.toString()
        // Appending "" guarantees a second element, so text without "#" gives an empty
        // offsetString and leaves the crop unset.
        val (imageUrl, offsetString) = cueText.split("#", limit = 2) + listOf("")

        // -1 marks any value the fragment did not supply or did not give as an integer.
        var x = -1
        var y = -1
        var width = -1
        var height = -1

        // Fragment such as "xywh=0,0,160,90": each letter of the key picks the value at the same index
        if (offsetString.contains("=")) {
            val (type, string) = offsetString.split("=", limit = 2)
            val values = string.split(",")
            val chars = type.lowercase(Locale.getDefault()).toCharArray()
            for ((char, value) in chars.zip(values)) {
                val number = value.toIntOrNull() ?: continue
                when {
                    char == 'x' -> x = number
                    char == 'y' -> y = number
                    char == 'w' -> width = number
                    char == 'h' -> height = number
                }
            }
        }

        val startTime = (sample.startTimeUs / 1000).toSeconds()
        val endTime = (sample.endTimeUs / 1000).toSeconds()
        val parsedImageUri = imageUrl.toUri()
        // Drops the last path segment, the track file name, to get the directory that relative
        // image paths resolve against.
        val basePath = uri.substringBeforeLast("/")
        val baseUri = basePath.toUri()
        val finalImageUri = resolveUri(parsedImageUri, baseUri)

        return Thumbnail(
            startTime,
            endTime,
            x,
            y,
            width,
            height,
            finalImageUri,
            cueText
        )
    }
}
