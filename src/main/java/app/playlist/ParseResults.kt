/*
 * Gives parsers a result that callers can branch on exhaustively with when, where a failure
 * carries a source warning instead of an exception.
 */
package app.playlist

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.thumbnail.Thumbnail

/** An #EXT-X-IMAGE-STREAM-INF tag parsed, or the warning telling why not. */
internal sealed class ImageTrackResult {
    data class Success(val streamInfo: ImageStreamInfo) : ImageTrackResult()
    data class Failure(val warning: SourceEvent.Warning) : ImageTrackResult()
}

/** An image media playlist parsed into thumbnails, or the warning telling why not. */
internal sealed class PlaylistParseResult {
    /**
     * The list's type allows an empty Success, so callers cannot treat Success as proof of any
     * thumbnail.
     */
    data class Success(val thumbnails: List<Thumbnail>) : PlaylistParseResult()
    data class Failure(val warning: SourceEvent.Warning) : PlaylistParseResult()
}
