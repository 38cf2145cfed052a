package app.live

import app.cast.CastMessagingService
import app.event.PlayerEvent2
import app.events.EventEmitter3
import app.playback4.PlaybackControls
import app.playback4.PlayerSettings
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.live.TargetSynchronizationConfig
import player.PlayerState

class CastTimeSync(
    private val castMessagingService: CastMessagingService,
    private val eventEmitter: EventEmitter3,
    private val configService: PlayerSettings,
) : CastTimeSyncContract {
    private var playbackState: PlayerState? = null
    override lateinit var playbackService: PlaybackControls
    override var targetLatency: Double? = null
        private set
    override var catchupConfig: TargetSynchronizationConfig? = null
        private set
    override var fallbackConfig: TargetSynchronizationConfig? = null
        private set
    override val duration: Double
        get() = when {
            // A live stream has no finite end. Without a received state, -1.0 marks an unknown
            // duration.
            playbackService.isLive -> Double.POSITIVE_INFINITY
            else ->
                playbackState?.duration ?: -1.0
        }
    override val timeShift: Double get() = playbackState?.timeShift ?: 0.0
    override val playbackSpeed: Double get() = 0.0
    /**
     * Yields 0.0 when no state has arrived, when time shifting is off, or when the reported shift
     * exceeds the configured buffer depth.
     */
    override val maxTimeShift: Double
        get() =
            playbackState
                ?.maxTimeShift
                ?.takeIf { configService.currentConfig().playbackConfig.isTimeShiftEnabled }
                ?.takeIf { it <= configService.timeShiftBufferDepth }
                ?: 0.0
    override val latency: Double? get() = null

    init {
        castMessagingService.subscribe(PlayerEvent2.PlayerState::class, ::onPlayerState)
    }

    private fun onPlayerState(state: PlayerEvent2.PlayerState) {
        // Compared before playbackState is overwritten, because the check needs the previous
        // state.
        val hasChangedPlayback =
            PlaybackStates.hasStatusChanged(
                newState = state.playerState,
                oldState = playbackState,
            )
        playbackState = state.playerState
        // Only emitted when time or duration differs, so repeated identical states do not flood
        // listeners.
        if (hasChangedPlayback) eventEmitter.emit(PlayerEvent.CastTimeUpdated())
    }

    override fun dispose() {
        playbackState = null
        // Unsubscribes by a fresh function reference, so removal depends on the messaging service
        // matching references by equality.
        castMessagingService.unsubscribe(::onPlayerState)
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
}
