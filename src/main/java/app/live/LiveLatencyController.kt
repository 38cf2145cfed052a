/*
 * Drives live latency and DVR checks for whichever source is active. Each change of active source
 * applies that source's live config and replaces the previous watcher coroutine. The watcher
 * combines the source's window information with the playback state. While playing, each playback
 * time update adjusts latency and checks the DVR window. While paused, a 100 ms loop holds the
 * target latency at the current latency until the DVR check fires. Every loop descends from the
 * main scope, so dispose stops them all. setPlaybackRate must be called before tracking or
 * getDuration runs, because the playback controls are lateinit.
 */
package app.live

import app.events.EventEmitter3
import app.events.emitIncorrectApiUsageWarning
import app.hls.NumberParser
import app.playback2.PlaybackState
import app.playback3.PlayerController
import app.playback3.getWindowAtIndexOrNull
import app.playback4.PlaybackControls
import app.playback4.PlayerSettings
import app.playback4.PlaylistSources
import app.scope.ScopeFactory
import com.bitmovin.media3.common.C
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.live.SourceLiveConfig
import com.bitmovin.player.api.live.TargetSynchronizationConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.combine
import player.state.PlayerStore3
import player.state.SessionStore
import player.state.flow
import player.state.SourceAction
import kotlin.math.max

internal class LiveLatencyController(
    scopeProvider: ScopeFactory,
    private val store: SessionStore,
    private val eventEmitter: EventEmitter3,
    private val configService: PlayerSettings,
    private val exoPlayer: PlayerController,
    private val liveEdgeProvider: TimeShiftController,
    private val lowLatencySeekService: LatencyUpdater,
    private val liveOffsetTranslator: LatencyConfig,
    private val sourceProvider: PlaylistSources,
) : LatencyController {
    /**
     * Cancelled in dispose; source watchers and both loops are children of coroutines launched
     * here, so they stop with it.
     */
    private val scope = scopeProvider.createMainScope("DefaultTimeService")

    private var lastSeekTime = -1L

    private var lastTimeShift = 0.0

    /**
     * Configured target latency from the active source's live config; it is restored to the
     * translator when the paused loop ends.
     */
    private var targetLatency: Double? = null
    private var catchupConfig: TargetSynchronizationConfig? = null
    private var fallbackConfig: TargetSynchronizationConfig? = null

    private var disposed = false
    private var playbackJob: Job? = null
    private var latencyJob: Job? = null
    /**
     * Reading it before setPlaybackRate throws UninitializedPropertyAccessException, which would
     * happen in updateLowLatencySeek or getDuration.
     */
    private lateinit var playbackService: PlaybackControls

    init {
        scope.launch {
            var sourceJob: Job? = null
            store.sessionHolder.activeSourceId.flow.collect { sourceId ->
                val source = sourceProvider.findSource(sourceId) ?: return@collect
                applyLiveConfig(source.liveConfig)
                // The old watcher is cancelled first, so only one source drives the loops at a
                // time; its playback and latency jobs are its children and stop with it.
                sourceJob?.cancel()
                sourceJob = launchSourceWatcher(this, sourceId)
            }
        }
    }

    private fun launchSourceWatcher(scope: CoroutineScope, sourceId: String): Job {
        return scope.launch {
            // The window comes from the per-source store entry for this id, not from whatever
            // source is active later.
            val flow1 = (store.createEntry(PlayerStore3::class, sourceId) as PlayerStore3).windowInformation.flow
            val flow2 = store.sessionHolder.playback.flow
            // A window that is missing, not live or has synthesized start times maps to null, which
            // falls through to cancelling both loops.
            combine(flow1, flow2) { window, state ->
                if (window == null || !window.isLive || window.areStartTimesSynthesized) null else state
            }.collect { state ->
                if (state == PlaybackState.Playing) {
                    // The tracking job is launched in the watcher's scope, so cancelling the
                    // watcher also cancels it.
                    startPlaybackTracking(this)
                    latencyJob?.cancel()
                    return@collect
                }
                // Any state other than Playing, including a null from an unusable window, stops
                // per-tick tracking.
                playbackJob?.cancel()
                if (state == PlaybackState.Paused) {
                    startLatencyLoop(this)
                } else {
                    latencyJob?.cancel()
                }
            }
        }
    }

    private fun startPlaybackTracking(scope: CoroutineScope) {
        val job = playbackJob
        // An already running job is kept, so repeated Playing emissions do not start duplicate
        // collectors.
        if (job != null && job.isActive) return
        playbackJob = scope.launch {
            lastSeekTime = -1L
            store.sessionHolder.playbackTime.flow.collect {
                updateLowLatencySeek()
                checkDvrWindowExceeded()
            }
        }
    }

    private fun startLatencyLoop(scope: CoroutineScope) {
        val job = latencyJob
        if (job != null && job.isActive) return
        latencyJob = scope.launch {
            while (isActive) {
                // Each tick pins the translator's target to the current minimum latency.
                liveOffsetTranslator.setTargetLatency(getLatency())
                if (checkDvrWindowExceeded()) {
                    // Once the check fires, the configured target replaces the pinned value and
                    // the loop cancels itself.
                    applyTargetLatency()
                    cancel()
                }
                delay(100L)
            }
        }
    }

    private fun checkDvrWindowExceeded(): Boolean {
        // The condition is evaluated once to decide on the event and again for the return value,
        // so both reads see the player's position at slightly different moments.
        if (isAtLiveEdge()) {
            eventEmitter.emit(PlayerEvent.DvrWindowExceeded())
        }
        return isAtLiveEdge()
    }

    private fun isAtLiveEdge(): Boolean {
        val window = exoPlayer.currentTimeline.getWindowAtIndexOrNull(0)
        // True when position plus buffer duration, in seconds, is below window duration plus max
        // time shift; with no window at index 0 it also counts as true.
        return if (window != null) {
            !(NumberParser.toSeconds(exoPlayer.currentPosition) +
                configService.bufferDurationSeconds >=
                NumberParser.toSeconds(window.durationMs) +
                getMaxTimeShift())
        } else {
            true
        }
    }

    private fun updateLowLatencySeek() {
        // Nothing is updated unless latency and both rates are known; any null skips the call.
        val latency = getLatency() ?: return
        val fallbackRate = liveOffsetTranslator.fallbackRate ?: return
        val catchupRate = liveOffsetTranslator.catchupRate ?: return
        lowLatencySeekService.updateLatency(
            latency,
            fallbackRate,
            catchupRate,
            catchupConfig,
            fallbackConfig,
            playbackService
        )
    }

    private fun findSourceState(): PlayerStore3? {
        val id = sourceProvider.getActiveSource()?.id
        return if (id != null) {
            // The store entry is looked up or created for the active source id.
            store.createEntry(PlayerStore3::class, id) as PlayerStore3
        } else {
            null
        }
    }

    private fun applyTargetLatency() {
        liveOffsetTranslator.setTargetLatency(targetLatency)
    }

    private fun applyLiveConfig(config: SourceLiveConfig) {
        // Per-source state is reset here so values from the previous source do not carry over.
        lastTimeShift = 0.0
        targetLatency = config.targetLatency
        setCatchupConfig(config.catchupConfig)
        setFallbackConfig(config.fallbackConfig)
        applyTargetLatency()
    }

    /**
     * Shifts of -3.0 or less are kept, and anything above becomes 0.0; for example, -2.5 gives 0.0
     * and -10.0 stays -10.0.
     */
    private fun clampTimeShift(d1: Double) =
        if (d1 <= -3.0) d1 else 0.0

    override fun setLatency(d1: Double?) {
        val source = sourceProvider.getActiveSource()
        if (source == null) {
            eventEmitter.emitIncorrectApiUsageWarning(
                "Target latency cannot be set when there is no active playback session"
            )
            return
        }
        // The new offset is always stored for the source, even when it is not applied to the
        // translator below.
        store.dispatch(
            SourceAction.SetLiveEdgeOffsetToRealTime(
                source.id,
                d1
            )
        )
        // The translator is updated only while playback sits at the live edge; when time-shifted,
        // only the stored value changes.
        if (getTimeShift() == 0.0) {
            LatencyWarnings.warnIfTargetLatencyUnreachable(eventEmitter, liveOffsetTranslator.catchupRate, d1)
            liveOffsetTranslator.setTargetLatency(d1)
        }
    }

    override fun setCatchupConfig(p: TargetSynchronizationConfig?) {
        catchupConfig = p
    }

    override fun getPlaybackSpeed(): Double =
        liveEdgeProvider.getPlaybackSpeed()

    override fun setPlaybackRate(playbackControls: PlaybackControls) {
        playbackService = playbackControls
    }

    override fun dispose() {
        disposed = true
        scope.cancel()
        liveEdgeProvider.dispose()
    }

    override fun setFallbackConfig(q1: TargetSynchronizationConfig?) {
        fallbackConfig = q1
    }

    override fun getCatchupConfig(): TargetSynchronizationConfig? {
        return catchupConfig
    }

    override fun getDuration(): Double {
        // Live streams report infinite duration; otherwise the player duration in seconds is
        // returned, or -1.0 while it is unknown.
        return if (playbackService.isLive()) {
            Double.POSITIVE_INFINITY
        } else {
            val duration = exoPlayer.duration
            // the player reports this value while the duration is unknown
            val durationOrNull = if (duration != C.TIME_UNSET) duration else null
            durationOrNull?.let { NumberParser.toSeconds(it) } ?: -1.0
        }
    }

    override fun getFallbackConfig(): TargetSynchronizationConfig? {
        return fallbackConfig
    }

    override fun getLatency(): Double? {
        return liveOffsetTranslator.getMinLatency()
    }

    override fun getMaxTimeShift(): Double {
        return liveEdgeProvider.getMaxTimeShift()
    }

    override fun getTargetLatency(): Double? {
        // This reads the offset stored by setLatency for the active source, not the targetLatency
        // field; it is null without an active source.
        val state = findSourceState() ?: return null
        return state.liveEdgeOffsetToRealTime?.value
    }

    override fun getTimeShift(): Double {
        // The clamped offset is limited from below by the max time shift; for example, an offset
        // of -10.0 with a max of -60.0 gives -10.0, and -2.0 gives 0.0.
        return max(clampTimeShift(liveEdgeProvider.getLiveOffset()), getMaxTimeShift())
    }
}
