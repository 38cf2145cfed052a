/*
 * Decodes WebVTT bytes into thumbnails, one for each cue group that has text, and resolves image
 * URLs against uri.
 */
package thumbnail

import com.bitmovin.media3.extractor.text.SubtitleDecoderException
import com.bitmovin.media3.extractor.text.SubtitleParser
import com.bitmovin.player.api.media.thumbnail.Thumbnail
import java.io.IOException
import media.collect
import subtitle.WebVttDecoder

class WebVttThumbnailParser(private val webVttDecoder: WebVttDecoder) : ThumbnailParser {
    override fun parse(byteArray: ByteArray, uri: String): List<Thumbnail> {
        try {
            // Gathers every cue group handed to the consumer by the decoder
            return collect { consumer ->
                webVttDecoder.parse(byteArray, SubtitleParser.OutputOptions.allCues(), consumer)
            }
                .mapNotNull { ThumbnailUtils.toThumbnail(it, uri) }
        } catch (e: SubtitleDecoderException) {
            // Wraps the decoder error so ThumbnailTrackSource can catch it as an IOException and
            // still read the original error as its cause.
            throw IOException(e)
        }
    }
}
