/*
 * Holds thumbnail tracks as a list that store appends to and clear empties; findThumbnail first
 * narrows the tracks to the given resolution, then looks up the time among those left.
 */
package app.thumbnail

import app.hls.Resolution
import com.bitmovin.player.api.media.thumbnail.Thumbnail

class ThumbnailTimelineStore : ThumbnailStore {

    private var thumbnailTracks: List<ThumbnailTrack> = emptyList()

    /**
     * Add the given tracks without clearing the already added tracks
     */
    override fun store(tracks: List<ThumbnailTrack>) {
        thumbnailTracks = thumbnailTracks + tracks
    }

    override fun findThumbnail(
        time: Double,
        resolution: Resolution
    ): Thumbnail? {
        return findThumbnail(thumbnailTracks.filterByResolution(resolution), time)
    }

    override fun clear() {
        thumbnailTracks = emptyList()
    }
}
