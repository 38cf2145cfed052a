/*
 * Converts a metadata time that is relative to a playlist period into source-relative seconds, and
 * reads the entry type of resolved metadata. computeDuration and entryType only forward to the
 * private implementations. The base offset is the window duration plus the period's position in
 * its window. VOD adds the entry time directly, while live passes the sum through offsetForSource
 * with the source's configured type.
 */
package app.playback.sync

import app.hls.toSeconds
import app.live.durationOf
import app.live.isVod
import app.live.offsetForSource
import app.playback3.PlayerController
import app.playback3.getPeriodByUid
import app.playback4.PlayerSource
import app.playback5.PeriodUid
import com.bitmovin.player.api.metadata.Metadata
import player.state.PlayerStore3
import player.state.StoreCallbacks
import player.state.get

internal object ScteUtils {
    fun computeDuration(
        duration: Double,
        source: PlayerSource,
        uid: PeriodUid.PlaylistUid,
        store: StoreCallbacks,
        exoPlayer: PlayerController
    ) = calculateDuration(
        duration = duration,
        source = source,
        uid = uid,
        store = store,
        exoPlayer = exoPlayer
    )

    fun entryType(metadata: Metadata) = readEntryType(metadata)

    private fun calculateDuration(
        duration: Double,
        source: PlayerSource,
        uid: PeriodUid.PlaylistUid,
        store: StoreCallbacks,
        exoPlayer: PlayerController
    ): Double? {
        // Reads the store registered for this source id.
        val playerStore = store[PlayerStore3::class, source.id]
        // A null result means no adjustment is possible, and callers then keep the unadjusted
        // time.
        val live = playerStore.windowInformation.value ?: return null
        val period = exoPlayer.currentTimeline.getPeriodByUid(uid.uid) ?: return null
        // The window duration plus the period's position in its window forms the base offset
        // before the entry time is added.
        val adjustedMillis = live.durationOf() + period.positionInWindowMs
        // For VOD, a 60,000 ms window, a 2,000 ms period position and a 3.5 s entry give 62 + 3.5
        // = 65.5 s.
        val computed = if (live.isVod()) {
            adjustedMillis.toSeconds() + duration
        } else {
            // Live sources hand the same sum to offsetForSource, which maps it according to the
            // source type.
            live.offsetForSource(
                offset = adjustedMillis.toSeconds() + duration,
                sourceType = source.config.type
            )
        }
        return computed
    }

    private fun readEntryType(metadata: Metadata): String? {
        // Only the first entry is read; metadata with no entry at index 0 yields null.
        return metadata.get(0)?.type
    }
}
