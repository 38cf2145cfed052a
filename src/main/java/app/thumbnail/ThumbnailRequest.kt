/*
 * Closed set of thumbnail sources, so a when over it needs no else branch; both cases carry the
 * URL to load.
 */
package app.thumbnail

import app.playlist.ImageStreamInfo

/** What to load thumbnails from: a WebVTT thumbnail track, or the image streams of an HLS playlist. */
internal sealed class ThumbnailRequest {
    data class Source(val url: String) : ThumbnailRequest()

    data class HlsRequest(val url: String, val streams: List<ImageStreamInfo>) : ThumbnailRequest()
}
