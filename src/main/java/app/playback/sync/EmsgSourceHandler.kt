/*
 * Turns DASH manifest event streams into metadata events and schedule entries for one source. Each
 * distinct, non-null live-window update from the state store triggers a lookup of this source's
 * window in the player timeline. A processing pass runs only when the manifest found differs from
 * the last one handled. That pass emits MetadataParsed for events absent from the previous pass,
 * remembers the current set, and rebuilds the schedule from it. dispose stops the collection by
 * cancelling the scope.
 */
package app.playback.sync

import app.events.EventEmitter4 as EventEmitter
import app.hls.TrackFilter
import app.hls.SubtitleUtils.millisToSeconds
import app.hls.toMillis
import app.live.LiveWindowInformation
import app.live.isLive
import app.playback3.PlayerController
import app.playback3.findWindowOrNull
import app.scope.ScopeFactory
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.metadata.Metadata
import com.bitmovin.media3.exoplayer.dash.manifest.DashManifest
import lifecycle.CastDisposable
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import player.state.ExtendedStateStore

internal class EmsgSourceHandler(
    scopeProvider: ScopeFactory,
    private val sourceId: String,
    private val store: ExtendedStateStore,
    private val eventEmitter: EventEmitter,
    private val exoPlayer: PlayerController,
    private val schedule: TrackFilter,
) : CastDisposable {

    /**
     * Owns the flow collection started in init; cancelled in dispose.
     */
    private val scope = scopeProvider.createScope()
    private var currentManifest: DashManifest? = null
    /**
     * Metadata built from the last processed manifest, checked by set membership so events
     * repeated in a refreshed manifest are not emitted twice.
     */
    private var seenMetadata: Set<Metadata> = emptySet()

    init {
        store.stateHolder
            .windowInformation.source
            .filterNotNull()
            .distinctUntilChanged()
            .onEach { liveInfo ->
                val newManifest = exoPlayer.currentTimeline.findWindowOrNull(sourceId)?.toManifest()

                // A null result, such as a missing window or a non-DASH manifest, leaves
                // currentManifest and seenMetadata as they were.
                if (currentManifest != newManifest) {
                    newManifest?.let { manifest ->
                        currentManifest = manifest
                        processManifest(manifest, liveInfo)
                    }
                }
            }
            .launchIn(scope)
    }

    private fun processManifest(manifest: DashManifest, liveInfo: LiveWindowInformation) {
        val newSeenMetadata = mutableSetOf<Metadata>()

        manifest.getPeriods().forEach { period ->
            period.eventStreams.forEach { eventStream ->
                eventStream.presentationTimesUs
                    .zip(eventStream.events)
                    .forEach { (timeUs, event) ->
                        var startTimeMs = period.startMs + timeUs / 1000

                        // Live streams report event times relative to the availability start
                        if (liveInfo.isLive()) startTimeMs += manifest.availabilityStartTimeMs

                        Metadata(
                            listOf(event.toEventMessage()),
                            millisToSeconds(startTimeMs),
                        )
                            .also { metadata ->
                                newSeenMetadata.add(metadata)
                                // Only events not produced by the previous pass are emitted; all
                                // events still go into the new set.
                                if (!seenMetadata.contains(metadata)) {
                                    eventEmitter.emit(SourceEvent.MetadataParsed(metadata, "EMSG"))
                                }
                            }
                    }
            }
        }

        // Replaced rather than merged, so an event that drops out of the manifest and later
        // returns is emitted again.
        seenMetadata = newSeenMetadata
        addMetadataToSchedule(newSeenMetadata.toList())
    }

    private fun addMetadataToSchedule(metadataList: List<Metadata>) {
        // Cleared first so the schedule mirrors only the latest manifest's events.
        schedule.clear()

        metadataList.forEach { metadata ->
            val duration = metadata.getEventMessages().firstOrNull()?.durationMs
            schedule.add(
                metadata = MetadataHolder(metadata, type = "EMSG"),
                startTimeMilliseconds = metadata.startTime.toMillis(),
                durationMilliseconds = duration ?: 0,
            )
        }
    }

    /**
     * currentManifest is not reset here, only the seen set.
     */
    override fun dispose() {
        scope.cancel()
        seenMetadata = emptySet()
    }
}
