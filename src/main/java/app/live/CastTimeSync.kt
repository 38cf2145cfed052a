/*
 * Mirrors playback timing reported over a cast messaging channel. The constructor registers a
 * listener for player-state messages, and each message replaces the stored state. A cast time
 * update event is emitted only when current time or duration differs from the previous state.
 * Duration, time shift and maximum time shift are read from that state, with defaults when none
 * has arrived, while target latency and the two synchronization configs are only stored and
 * returned. setPlaybackRate must run before getDuration, because the playback controls live in a
 * lateinit field.
 */
package app.live

import app.cast.CastMessagingService
import app.cast.addListener
import app.cast.removeListener
import app.event.PlayerEvent2
import app.events.EventEmitter3
import app.playback4.PlaybackControls
import app.playback4.PlayerSettings
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.live.TargetSynchronizationConfig
import player.PlayerState

internal class CastTimeSync(
    private val castMessagingService: CastMessagingService,
    private val eventEmitter: EventEmitter3,
    private val configService: PlayerSettings,
) : LatencyController {
    private var playbackState: PlayerState? = null
    private lateinit var playbackService: PlaybackControls
    private var targetLatency: Double? = null
        private set
    private var catchupConfig: TargetSynchronizationConfig? = null
        private set
    private var fallbackConfig: TargetSynchronizationConfig? = null
        private set
    override fun getDuration(): Double =
        when {
            // Live playback reports infinite duration whatever the received state says; a non-live
            // source with no state yet gives -1.0.
            playbackService.isLive -> Double.POSITIVE_INFINITY
            else ->
                playbackState?.duration ?: -1.0
        }
    override fun getTimeShift(): Double = playbackState?.timeShift ?: 0.0
    override fun getPlaybackSpeed(): Double = 0.0
    /**
     * Yields 0.0 when no state has arrived, when time shift is disabled, or when the reported
     * value exceeds minTimeShiftBufferDepth2; for example, with a limit of -20, a reported -30 is
     * kept and -10 becomes 0.0.
     */
    override fun getMaxTimeShift(): Double =
            playbackState
                ?.maxTimeShift
                ?.takeIf { configService.playerConfig.playbackConfig.isTimeShiftEnabled }
                ?.takeIf { it <= configService.minTimeShiftBufferDepth2 }
                ?: 0.0
    override fun getLatency(): Double? = null

    init {
        castMessagingService.addListener(PlayerEvent2.PlayerState::class, ::onPlayerState)
    }

    private fun onPlayerState(state: PlayerEvent2.PlayerState) {
        // The comparison has to happen before the stored state is replaced, and the first message
        // always counts as a change because the old state is null.
        val hasChangedPlayback =
            PlaybackStates.hasStatusChanged(
                newState = state.playerState,
                oldState = playbackState,
            )
        playbackState = state.playerState
        if (hasChangedPlayback) eventEmitter.emit(PlayerEvent.CastTimeUpdated())
    }

    override fun dispose() {
        // With the state cleared, the getters fall back to their defaults.
        playbackState = null
        castMessagingService.removeListener(::onPlayerState)
    }

    override fun setLatency(value: Double?) {
        targetLatency = value
    }

    override fun setCatchupConfig(config: TargetSynchronizationConfig?) {
        catchupConfig = config
    }

    override fun setFallbackConfig(config: TargetSynchronizationConfig?) {
        fallbackConfig = config
    }

    override fun getTargetLatency() = targetLatency

    override fun setPlaybackRate(playbackControls: PlaybackControls) {
        playbackService = playbackControls
    }

    override fun getCatchupConfig() = catchupConfig

    override fun getFallbackConfig() = fallbackConfig
}
