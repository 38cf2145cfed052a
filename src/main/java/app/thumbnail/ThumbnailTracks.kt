/*
 * Helpers that narrow thumbnail tracks to one resolution and find the thumbnail covering a
 * playback time.
 */
package app.thumbnail

import app.hls.Resolution
import app.hls.manhattanDistance
import com.bitmovin.player.api.media.thumbnail.Thumbnail

/** Keeps single-quality tracks and, of the adaptive ones, the track closest to the resolution. */
internal fun List<ThumbnailTrack>.filterByResolution(resolution: Resolution): List<ThumbnailTrack> {
    val adaptive = filterIsInstance<ThumbnailTrack.AdaptiveThumbnailTrack>()
    val closest = adaptive.minByOrNull { it.resolution.manhattanDistance(resolution) }
    // With adaptive tracks A and B and a single-quality track S, where B is closer, [A, S, B]
    // becomes [S, B]. With no adaptive track, every track stays. The === keeps only that one
    // instance, and on a tie minByOrNull keeps the first.
    return filter { it !is ThumbnailTrack.AdaptiveThumbnailTrack || it === closest }
}

/** The first thumbnail whose [start, end) holds the time. */
internal fun findThumbnail(tracks: List<ThumbnailTrack>, time: Double): Thumbnail? =
    tracks.asSequence().flatMap { it.thumbnails }.firstOrNull { time >= it.start && time < it.end }
