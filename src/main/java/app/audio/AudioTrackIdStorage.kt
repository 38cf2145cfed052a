/*
 * findTrackGroup may return null, so callers must handle an id that has no group.
 */
package app.audio

import com.bitmovin.media3.common.TrackGroup

/** The ids a source's audio tracks get: one per track group, and the group back from its id. */
interface AudioTrackIdStorage {
    fun getTrackId(trackGroup: TrackGroup): String

    fun findTrackGroup(trackId: String): TrackGroup?
}
