/*
 * Watches one source's live window and parses its date ranges whenever the window changes and the
 * source's media playlist differs from the last one handled. On success the ranges are shifted by
 * the window end time in seconds. MetadataParsed events go out only for IDs not seen before, and
 * then the schedule is rebuilt from scratch with every range. A parse failure becomes a
 * MetadataParsingFailed warning. The last playlist and the seen ID set carry state between
 * updates; dispose cancels the collection and clears the IDs.
 */
package app.injection

import app.errors.SourceDeficiencyService
import app.events.EventEmitter4
import app.hls.TrackFilter
import app.hls.toMillis
import app.hls.toSeconds
import app.playback.sync.MetadataHolder
import app.playback3.PlayerController
import app.playback3.getSourceTag
import app.scope.ScopeFactory
import com.bitmovin.media3.exoplayer.hls.playlist.HlsMediaPlaylist
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.metadata.daterange.DateRangeMetadata
import player.state.ExtendedStateStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * DATERANGE source:
 * - Parse metadata whenever the live window changes and the source's media playlist differs from the last one
 * - Emit MetadataParsed for date ranges with new IDs
 * - Refresh schedule
 * - Report failures via DeficiencyService
 */
internal class DateRangeSourceImpl(
    private val sourceId: String,
    scopeProvider: ScopeFactory,
    store: ExtendedStateStore,
    private val eventEmitter: EventEmitter4,
    private val exoPlayer: PlayerController,
    private val schedule: TrackFilter,
    private val metadataParser: HlsPlaylistLoaderFactory,
    private val deficiencyService: SourceDeficiencyService
) : LoaderContract {

    /**
     * All window collection runs in this scope, so cancelling it in dispose stops any further
     * processing.
     */
    private val scope: CoroutineScope = scopeProvider.createMainScope()

    // Last media playlist handled for this source
    private var playlist: HlsMediaPlaylist? = null

    // Track seen IDs to avoid duplicate events
    private val seenIds = mutableSetOf<String>()

    init {
        // distinctUntilChanged drops repeated equal windows. The playlist check below also drops
        // windows whose playlist is unchanged.
        store
            .stateHolder.windowInformation.source.filterNotNull()
            .distinctUntilChanged()
            .onEach { lw ->
                val sourcePair = exoPlayer.currentTimeline.getSourceTag(sourceId) ?: return@onEach
                // When the source has no tag in the current timeline, the window is skipped before
                // playlist is touched. An equal playlist is not parsed again, even if the window
                // moved.
                if (playlist == sourcePair.mediaPlaylist) return@onEach

                playlist = sourcePair.mediaPlaylist
                // The window end time becomes the offset that every start date is shifted by.
                processPlaylist(sourcePair.mediaPlaylist, lw.endTime.toSeconds())
            }
            .launchIn(scope)
    }

    private fun processPlaylist(playlist: HlsMediaPlaylist, startSeconds: Double) {
        val result = metadataParser.create(playlist)
        when (result) {
            is DateRangeResult.DateRangeSuccess -> {
                val dateRanges = DateRangeShifter.shiftDateRanges(result.metadata, startSeconds)
                // Ranges that reappear in a later playlist are scheduled again but not announced
                // again.
                val newOnes = filterNewRanges(dateRanges)

                rememberIds(newOnes.map { it.id })

                // Emit events for first-time IDs
                newOnes.forEach { dr ->
                    eventEmitter.emit(
                        SourceEvent.MetadataParsed(
                            metadata = com.bitmovin.player.api.metadata.Metadata(
                                entries = listOf(dr),
                                startTime = dr.startDate
                            ),
                            type = "DATERANGE"
                        )
                    )
                }

                // Refresh schedule with all ranges, including previously seen ones
                schedule.clear()
                // Because the schedule was cleared just above, it ends up holding exactly the
                // latest playlist's ranges; a missing duration is scheduled as 0 ms.
                dateRanges.forEach { dr ->
                    schedule.add(
                        metadata = MetadataHolder(
                            metadata = com.bitmovin.player.api.metadata.Metadata(
                                entries = listOf(dr),
                                startTime = dr.startDate
                            ),
                            type = "DATERANGE"
                        ),
                        startTimeMilliseconds = dr.startDate.toMillis(),
                        durationMilliseconds = dr.duration?.toMillis() ?: 0L
                    )
                }
            }

            is DateRangeResult.DateRangeError -> {
                // On failure the earlier schedule and seen IDs are left as they were.
                deficiencyService.reportWarning(
                    warningCode = SourceWarningCode.MetadataParsingFailed,
                    result.message
                )
            }
        }
    }

    /**
     * Keeps input order and checks only against IDs stored by earlier calls.
     */
    private fun filterNewRanges(scheduledRanges: List<DateRangeMetadata>): List<DateRangeMetadata> {
        val newRanges = mutableListOf<DateRangeMetadata>()
        scheduledRanges.forEach { m ->
            if (!seenIds.contains(m.id)) newRanges.add(m)
        }
        return newRanges
    }

    private fun rememberIds(ids: List<String>) {
        seenIds.addAll(ids)
    }

    /**
     * The playlist field is not reset, so only the ID set starts empty again.
     */
    override fun dispose() {
        scope.cancel()
        seenIds.clear()
    }
}
