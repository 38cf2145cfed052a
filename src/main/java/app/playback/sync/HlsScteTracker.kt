/*
 * Watches this source's live window information and, for each new non-null distinct value, reads
 * the HLS media playlist that the player's current timeline holds for the source. When that
 * playlist differs from the last one handled, its SCTE tags are filtered against the window
 * duration. Tags that ScteFilter.filterUnseen returns are emitted as MetadataParsed events of type
 * "SCTE". The whole filtered set then replaces the contents of the TrackFilter schedule.
 * lastPlaylist and seenTags carry over between updates, all work runs on a scope from the factory,
 * and dispose cancels it.
 */
package app.playback.sync

import app.events.EventEmitter4
import app.hls.TrackFilter
import app.live.LiveWindowInformation
import app.live.durationOf
import app.playback3.PlayerController
import app.playback3.getSourceTag
import app.scope.ScopeFactory
import com.bitmovin.media3.exoplayer.hls.playlist.HlsMediaPlaylist
import com.bitmovin.player.api.event.SourceEvent
import app.playerapi.MetadataConverter
import com.bitmovin.media3.common.Timeline
import com.bitmovin.media3.exoplayer.hls.playlist.ScteTag
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import player.state.ExtendedStateStore

internal class HlsScteTracker(
    private val sourceId: String,
    scopeProvider: ScopeFactory,
    private val store: ExtendedStateStore,
    private val eventEmitter: EventEmitter4,
    private val exoPlayer: PlayerController,
    private val schedule: TrackFilter
) : ScteMetadataTranslator {
    // variables //
    private var lastPlaylist: HlsMediaPlaylist? = null

    /**
     * Handed to ScteFilter.filterUnseen on every update and kept for the tracker's lifetime, so
     * what counts as already seen builds up across playlists.
     */
    private val seenTags = HashSet<Any?>()
    private val scope = scopeProvider.createScope()

    // init //
    init {
        // Collection starts at construction, so the first non-null window value triggers an
        // update. filterNotNull ignores absent windows, and distinctUntilChanged skips an update
        // when an equal window value repeats.
        store.stateHolder.windowInformation.source.filterNotNull().distinctUntilChanged()
            .onEach { updateFromTimeline(exoPlayer.currentTimeline, it) }
            .launchIn(scope)
    }

    // functions //
    private fun emitScteMetadata(playlist: HlsMediaPlaylist, timeUs: Long) {
        // timeUs is the window duration in microseconds, and ScteFilter alone decides which
        // playlist tags pass this cut.
        val scteTags = ScteFilter.filterFrom(
            tags = playlist.scteTags,
            after = timeUs
        )

        // only tags that were not seen before are emitted, all remaining tags get scheduled
        ScteFilter.filterUnseen(
            scteTags = scteTags,
            seenTags = seenTags
        ).forEach {
            eventEmitter.emit(
                SourceEvent.MetadataParsed(
                    metadata = it,
                    type = "SCTE"
                )
            )
        }

        scheduleScteTags(scteTags)
    }

    private fun updateFromTimeline(timeline: Timeline, windowInformation: LiveWindowInformation) {
        val latestPlaylist = timeline.getSourceTag(sourceId)?.mediaPlaylist

        // An unchanged playlist returns early, so its tags are neither emitted nor rescheduled
        // again; two nulls in a row also return here.
        if (lastPlaylist == latestPlaylist) {
            return
        }

        // Stored before the null check, so a missing playlist resets the comparison: the sequence
        // A, null, A processes A twice.
        lastPlaylist = latestPlaylist

        if (latestPlaylist != null) {
            // Converts the millisecond window duration to microseconds, so 30,000 ms becomes
            // 30,000,000.
            emitScteMetadata(
                playlist = latestPlaylist,
                timeUs = windowInformation.durationOf() * 1000
            )
        }
    }

    private fun scheduleScteTags(tags: List<ScteTag>) {
        // Cleared first so the schedule holds only the tags of the current playlist.
        schedule.clear()

        tags.forEach { tag ->
            val metadata = MetadataConverter.toScteMetadata(tag)
            // Integer division turns microseconds into milliseconds and truncates, so 1,500,999 µs
            // is scheduled at 1500 ms.
            schedule.add(MetadataHolder(metadata, "SCTE"), tag.timeUs / 1000, 0)
        }
    }

    override fun dispose() {
        // Stops the window collection started in init; lastPlaylist and the schedule keep their
        // last contents.
        scope.cancel()
    }
}
