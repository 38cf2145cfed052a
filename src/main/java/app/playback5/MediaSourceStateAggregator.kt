/*
 * Feeds one source's media-source callbacks and player timeline changes into playback callbacks,
 * track translators and the state store. The player listener records each timeline.
 * onPeriodCreated later uses that timeline to resolve a period id and run track selection, adding
 * any subtitle formats recorded earlier. Most work is launched on a main scope, so it runs after
 * the callback returns, and dispose cancels whatever is still pending. After onSourceError,
 * timeline changes and new periods are ignored.
 */
package app.playback5

import app.buffer.BufferLevelUpdater
import app.events.EventEmitter4
import app.playback3.PlayerController
import app.playback3.findWindowOrNull
import app.playback4.PlaybackCallbacks
import activeperiod.TrackCallback
import activeperiod.TrackListCallback
import app.scope.ScopeFactory
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.media3.common.Format
import com.bitmovin.media3.common.Player
import com.bitmovin.media3.common.Timeline
import com.bitmovin.media3.exoplayer.trackselection.ExoTrackSelection
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import player.state.ExtendedStateStore
import player.state.SourceAction
import com.bitmovin.media3.exoplayer.trackselection.MappingTrackSelector as TrackSelector

internal class MediaSourceStateAggregator(
    private val sourceId: String,
    scopeProvider: ScopeFactory,
    private val store: ExtendedStateStore,
    private val exoPlayer: PlayerController,
    private val sourceStateListener: PlaybackCallbacks,
    private val mediaTrackTranslator: TrackCallback,
    private val bufferUpdateService: BufferLevelUpdater,
    private val trackSelectionTranslator: TrackListCallback,
    private val trackSelector: TrackSelector,
    private val eventEmitter: EventEmitter4
) : MediaSourceListener {
    private var lastTimeline: Timeline? = null
    private var staticTimeline = false
    /**
     * Set on the first active-period dispatch or by an error, so SetActivePeriodId is sent at most
     * once and never once an error has arrived first.
     */
    private var reported = false
    /**
     * Set only by onSourceError and never cleared here; while true, timeline changes and created
     * periods are ignored.
     */
    private var preparing = false
    private val scope = scopeProvider.createMainScope("MediaSourceStateAggregator")
    /**
     * Captured once at construction and reused for every selectTracks call.
     */
    private val renderers = exoPlayer.getRendererCapabilities()
    private var subtitleFormats: List<*> = emptyList<Any?>()

    // Remembers the latest timeline and stops reacting once this source's window is no longer flagged by `l`.
    private val playerListener = object : Player.Listener {
        override fun onTimelineChanged(
            timeline: Timeline,
            reason: Int
        ) {
            if (preparing) return

            lastTimeline = timeline
            // After a non-placeholder window has been seen, later timelines are still stored but
            // onStop is not launched again; a placeholder window followed by a real one yields
            // exactly one onStop.
            if (staticTimeline) return

            timeline.findWindowOrNull(sourceId)?.let { window ->
                staticTimeline = !window.isPlaceholder
                if (staticTimeline) {
                    scope.launch { sourceStateListener.onStop() }
                }
            }
        }
    }.also(exoPlayer::addListener)

    override fun onSourceError(mediaSource: com.bitmovin.media3.exoplayer.source.MediaSource) {
        reported = true
        preparing = true
        staticTimeline = false
        scope.launch {
            sourceStateListener.onError()
        }
    }

    override fun onSourceReleased() {
        scope.launch { bufferUpdateService.updateBufferLevels() }
    }

    override fun onSourceStarted(mediaSource: com.bitmovin.media3.exoplayer.source.MediaSource) {
        scope.launch { sourceStateListener.onStart() }
    }

    override fun onSourceTimeline(mediaSource: com.bitmovin.media3.exoplayer.source.MediaSource, timeline: Timeline) {
    }

    override fun onTrackSelections(
        periodUid: Any,
        exoTrackSelections: Array<ExoTrackSelection?>
    ) {
        scope.launch {
            // The raw uid is matched against period ids already known for video qualities or
            // audio; if no id matches, the selection is dropped without any event.
            val periodId = (store.stateHolder.availableVideoQualities.value.keys + store.stateHolder.availableAudio.value.keys).firstOrNull { it.matchesSelection(PeriodUid.create(periodUid)) }
                ?: return@launch

            trackSelectionTranslator.onTracks(exoTrackSelections, periodId)
        }
    }

    override fun onSubtitleFormats(subtitleFormats: List<*>) {
        this.subtitleFormats = subtitleFormats
    }

    override fun onPeriodCreated(
        initialPeriodUid: Any,
        mediaPeriod: com.bitmovin.media3.exoplayer.source.MediaPeriod,
    ): Unit = when {
        preparing -> Unit
        else -> {
            // Subtitle groups come only from an earlier onSubtitleFormats call, and any entry that
            // is not a Format is skipped.
            val trackGroups = mediaPeriod.trackGroups.withTrackGroups(subtitleFormats.filterIsInstance<Format>())
            val timeline = lastTimeline
            val window = timeline?.findWindowOrNull(sourceId)
            val periodId = if (timeline == null || window == null) {
                null
            } else {
                timeline.getPeriodUid(initialPeriodUid, window)
            }

            // If the listener has not yet stored a timeline, or the timeline has no window for
            // sourceId, selection is skipped and only a warning is emitted.
            if (timeline == null || periodId == null) {
                eventEmitter.emit(SourceEvent.Warning(SourceWarningCode.General, "Timing information for the source is missing. Track information might be incomplete or missing."))
            } else {
                // Selection runs synchronously on the calling thread; only forwarding its tracks
                // is deferred to the scope.
                val selection = trackSelector.selectTracks(
                    renderers,
                    trackGroups,
                    com.bitmovin.media3.exoplayer.source.MediaSource.MediaPeriodId(periodId.playlistUid.uid),
                    timeline,
                    true
                )
                scope.launch {
                    val tracks = selection.tracks
                    mediaTrackTranslator.onTrack(periodId, tracks)

                    // The flag is checked when the coroutine runs, so an error arriving before
                    // then also suppresses the dispatch.
                    if (!reported) {
                        reported = true
                        store.dispatch(SourceAction.SetActivePeriodId(sourceId, periodId.playlistUid))
                    }
                }
            }
            Unit
        }
    }

    override fun dispose() {
        // The listener is removed before the scope is cancelled, so a late timeline change cannot
        // launch onStop into a scope that is being torn down.
        exoPlayer.removeListener(playerListener)
        scope.cancel()
    }
}
