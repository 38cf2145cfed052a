/*
 * Adapts WebVttThumbnailParser to the media3 ParsingLoadable parser: the whole stream is read into
 * memory, then parsed with a new WebVttDecoder, with the loaded uri passed along as the base.
 */
package thumbnail.cache

import android.net.Uri
import com.bitmovin.media3.exoplayer.upstream.ParsingLoadable
import com.bitmovin.player.api.media.thumbnail.Thumbnail
import java.io.InputStream
import subtitle.WebVttDecoder
import thumbnail.WebVttThumbnailParser

/**
 * Reads a WebVTT thumbnail track into its thumbnails, their image uris resolved against the track.
 */
class ThumbnailListParser : ParsingLoadable.Parser<List<Thumbnail>> {
    override fun parse(uri: Uri, inputStream: InputStream): List<Thumbnail> =
        WebVttThumbnailParser(WebVttDecoder()).parse(inputStream.readBytes(), uri.toString())
}
