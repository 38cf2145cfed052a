/*
 * Derives live time-shift values from the active source's live window held in the session store.
 * On construction, a coroutine follows source changes. For each source it clears the sync offset
 * and takes the first live window, computing the gap between resolved real time and the window
 * start. It stores that gap in the source's entry unless a value is already there. The three
 * getters read the current window and this offset, returning 0.0 when the active source has no
 * live window. dispose cancels the scope, which ends the observation.
 */
package app.live

import app.hls.NumberParser
import app.hls.TimeSource
import app.hls.resolveTime
import app.playback3.PlayerController
import app.playback4.PlaylistSources
import app.scope.ScopeFactory
import com.bitmovin.player.api.PlayerConfig
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import player.state.flow
import app.live.TimeShiftController as PlaybackTimeProvider
import app.live.LiveWindowInformation as WindowInformation
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import player.state.PlayerStore3
import player.state.SessionStore
import player.state.SourceAction
import player.state.observeStates

internal class LivePlaybackTracker(
    private val store: SessionStore,
    private val exoPlayer: PlayerController,
    private val timeProvider: TimeSource,
    scopeProvider: ScopeFactory,
    private val playerConfig: PlayerConfig,
    private val sourceProvider: PlaylistSources,
) : PlaybackTimeProvider {
    private val scope = scopeProvider.createScope()
    private var syncOffset: Seconds? = null

    /**
     * Resolved again on every access, and keyed by requireActiveSource's id rather than by the
     * session holder's active source id, which findLiveWindow uses.
     */
    private val sourceStore get() = store.createEntry(PlayerStore3::class, sourceProvider.requireActiveSource().id) as PlayerStore3

    init {
        scope.launch {
            observeStates(store.sessionHolder) { sourceId ->
                syncOffset = null
                collectLiveWindow(
                    store.createEntry(PlayerStore3::class, sourceId) as PlayerStore3,
                    sourceId,
                )
            }
        }
    }

    /**
     * Example: start position 60 s, sync offset 5, target latency 3 gives a correction of 2 and
     * -(60 + 2) = -62. A minTimeShiftBufferDepth of -40 returns -62, while -100 returns 0.0
     * because -62 is greater.
     */
    override fun getMaxTimeShift(): Seconds =
        when {
            !playerConfig.playbackConfig.isTimeShiftEnabled -> 0.0
            else ->
                findLiveWindow()?.let { liveWindow ->
                    val currentSyncOffset = syncOffset
                    val targetLatency = requireTargetLatency()
                    // The correction only applies when both offsets are known
                    val latencyCorrection =
                        if (currentSyncOffset != null && targetLatency != null) currentSyncOffset - targetLatency else 0.0
                    val maxTimeShift =
                        -(NumberParser.ticksToSeconds(liveWindow.startPositionInWindow) + latencyCorrection)
                    if (maxTimeShift > sourceProvider.requireActiveSource().liveConfig.minTimeShiftBufferDepth) {
                        0.0
                    } else {
                        maxTimeShift
                    }
                } ?: 0.0
        }

    /**
     * Position minus window offset, both in ticks, converted to seconds.
     */
    override fun getLiveOffset(): Seconds =
        findLiveWindow()?.let { liveWindow ->
            NumberParser.ticksToSeconds(exoPlayer.currentPosition - computeWindowOffset(liveWindow))
        } ?: 0.0

    /**
     * Reports the window offset in seconds, not a rate.
     */
    override fun getPlaybackSpeed(): Seconds =
        findLiveWindow()?.let { liveWindow ->
            NumberParser.ticksToSeconds(computeWindowOffset(liveWindow))
        } ?: 0.0

    override fun dispose() {
        scope.cancel()
    }

    /**
     * take(1) means only the first live window per source is used, so later window updates do not
     * recompute the offset.
     */
    private suspend fun collectLiveWindow(playerStore: PlayerStore3, sourceId: String) {
        playerStore.windowInformation
            .flow
            .liveWindowOnly()
            .take(1)
            .collect { liveWindow ->
                syncOffset =
                    NumberParser.ticksToSeconds(
                        timeProvider.resolveTime(liveWindow.seekOffset) -
                            (liveWindow.startTime + liveWindow.startPositionInWindow),
                    )
                // A value already stored for the source is kept, so this first computed offset
                // never overwrites it.
                if (playerStore.liveEdgeOffsetToRealTime.value == null) {
                    store.dispatch(
                        SourceAction.SetLiveEdgeOffsetToRealTime(
                            sourceId,
                            syncOffset,
                        ),
                    )
                }
            }
    }

    /**
     * Without a target latency, the window's start position is used. Otherwise the result is the
     * resolved seek offset minus the latency and the start time; for example, 1000 ticks minus a
     * latency of 200 ticks minus a start of 500 gives 300.
     */
    private fun computeWindowOffset(liveWindow: LiveWindowInfo): Ticks =
        when (val targetLatency = requireTargetLatency()) {
            null -> liveWindow.startPositionInWindow
            else ->
                timeProvider.resolveTime(liveWindow.seekOffset) -
                    NumberParser.secondsToTicks(targetLatency) - liveWindow.startTime
        }

    /**
     * Null when the active source's window is missing or is not a live window.
     */
    private fun findLiveWindow(): LiveWindowInfo? =
        (store.createEntry(PlayerStore3::class, store.sessionHolder.activeSourceId.value) as PlayerStore3)
            .windowInformation.value as? LiveWindowInfo

    private fun requireTargetLatency(): Seconds? =
        sourceStore.liveEdgeOffsetToRealTime.value as Seconds?
}

// Passes on only live window information
private class LiveWindowFlow(
    private val source: Flow<WindowInformation?>,
) : Flow<LiveWindowInfo> {
    /**
     * Each collection wraps the downstream collector and collects the source again.
     */
    override suspend fun collect(collector: FlowCollector<LiveWindowInfo>) {
        source.collect(PlayheadFilter(collector))
    }

    private class PlayheadFilter(
        private val downstream: FlowCollector<LiveWindowInfo>,
    ) : FlowCollector<WindowInformation?> {
        override suspend fun emit(value: WindowInformation?) {
            // Null and non-live values are dropped.
            if (value is LiveWindowInfo) downstream.emit(value)
        }
    }
}

private fun Flow<WindowInformation?>.liveWindowOnly(): Flow<LiveWindowInfo> = LiveWindowFlow(this)
