/*
 * Forwards an HLS image stream tag to the given parser unchanged and returns its result.
 */
package app.playlist

import app.hls.HlsTagParser

/** The image stream tag parser as SourceThumbnailProvider calls it. */
internal object ImageStreamParser {
    fun parseImageStreamTag(parser: HlsTagParser, tag: String) = parser.parseImageStreamTag(tag)
}
