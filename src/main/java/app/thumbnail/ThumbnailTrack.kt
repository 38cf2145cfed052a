/*
 * Groups thumbnails into a track: SingleQualityThumbnailTrack holds only the list, while
 * AdaptiveThumbnailTrack also records the Resolution those thumbnails belong to.
 */
package app.thumbnail

import app.hls.Resolution
import com.bitmovin.player.api.media.thumbnail.Thumbnail

sealed class ThumbnailTrack {

    abstract val thumbnails: List<Thumbnail>

    data class SingleQualityThumbnailTrack(
        override val thumbnails: List<Thumbnail>
    ) : ThumbnailTrack()

    data class AdaptiveThumbnailTrack(
        override val thumbnails: List<Thumbnail>,
        val resolution: Resolution
    ) : ThumbnailTrack()
}
