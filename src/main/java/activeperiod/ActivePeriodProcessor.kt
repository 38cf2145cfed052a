/*
 * For DASH sources, watches the store's active period id and emits a SourceEvent.PeriodChanged
 * each time playback moves to a new playlist period that the manifest can resolve. The period uid
 * flow is combined with the window information flow, so a change to either one re-runs the check.
 * The currentPeriod field holds the last reported period; it is set only after an event is
 * emitted. Calling dispose cancels the scope and stops the collection.
 */
package activeperiod

import com.bitmovin.media3.exoplayer.dash.manifest.DashManifest
import lifecycle.CastDisposable
import app.events.EventEmitter4 as EventEmitter
import app.playback5.PeriodUid
import app.playback3.PlayerController
import app.playback3.getWindowForSource
import app.scope.ScopeFactory
import app.playback4.PlaylistSources
import player.state.ExtendedStateStore
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.event.data.PeriodData
import com.bitmovin.player.api.source.SourceType
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

internal class ActivePeriodProcessor(
    private val sourceId: String,
    scopeProvider: ScopeFactory,
    sourceProvider: PlaylistSources,
    private val store: ExtendedStateStore,
    private val eventEmitter: EventEmitter,
    private val exoPlayer: PlayerController,
) : CastDisposable {

    private val scope = scopeProvider.createMainScope("ActivePeriodProcessor")

    /**
     * Null until the first event, so the first PeriodChanged carries null as its old period data.
     */
    private var currentPeriod: PeriodHolder? = null

    init {
        val source = sourceProvider.getSource(sourceId)
        // Period changes are only tracked for DASH sources.
        if (source.config.type == SourceType.Dash) {
            scope.launch {
                processPeriods()
            }
        }
    }

    private suspend fun processPeriods() {
        val emitter = store.stateHolder.activePeriodId.source
        val mask = store.stateHolder.windowInformation.source
        // The window value is ignored; its updates re-run a uid that was skipped earlier, for
        // example while the window was a placeholder. combine waits until both flows have emitted
        // once.
        val combinedFlow = combine(PeriodFlow(emitter), mask) { periodUid, _ ->
            periodUid
        }
        combinedFlow.collect { value ->
            if (value == currentPeriod?.uid) {
                return@collect
            }

            val timeline = exoPlayer.currentTimeline
            val window = timeline.getWindowForSource(sourceId)
            // currentPeriod stays unchanged here, so the same uid is tried again on the next
            // emission.
            if (window.isPlaceholder) {
                return@collect
            }

            val dashManifest = window.manifest as? DashManifest ?: return@collect
            // A uid the timeline cannot map to an index is skipped without any event.
            val periodIndex = timeline.indexOf(value, sourceId) ?: return@collect

            val newPeriodId = dashManifest.getPeriod(periodIndex).id
            val oldPeriodData = currentPeriod?.let { p ->
                PeriodData(p.manifestPeriodId)
            }
            val newPeriodData = PeriodData(newPeriodId)

            eventEmitter.emit(
                SourceEvent.PeriodChanged(oldPeriodData, newPeriodData),
            )

            // Updated after emitting, so the next event's old data is this period's manifest id.
            currentPeriod = PeriodHolder(value, newPeriodId)
        }
    }

    override fun dispose() {
        scope.cancel()
    }

    // Passes on only the playlist period uids emitted by the upstream flow.
    private class PeriodFlow(private val upstream: Flow<Any?>) : Flow<PeriodUid.PlaylistUid> {
        override suspend fun collect(collector: FlowCollector<PeriodUid.PlaylistUid>) {
            upstream.collect(FilteredCollector(collector))
        }

        private class FilteredCollector(
            private val downstream: FlowCollector<PeriodUid.PlaylistUid>,
        ) : FlowCollector<Any?> {
            /**
             * Values of any other type, including null, are dropped.
             */
            override suspend fun emit(value: Any?) {
                if (value is PeriodUid.PlaylistUid) {
                    downstream.emit(value)
                }
            }
        }
    }
}
