/*
 * Adapts a media3 player to playback controls that handle a DVR (time-shift) window. At
 * construction it registers listeners that turn first-frame, dropped-frame and video-size
 * callbacks into player events. Unless a tweak allows main-content decoding during ads, it also
 * watches ad and playback state in the session store to switch video rendering. A
 * DVR-window-exceeded event sets a flag and jumps to live at once if playback is active, otherwise
 * on the next play(). Seeks go through seekService and time shifts through timeShiftService;
 * dispose() cancels the scope and unregisters the listeners.
 */
package app.playback4

import app.events.EventEmitter3
import app.hls.SubtitleUtils
import app.live.SeekHandler
import app.playback2.PlaybackState
import app.playback2.isActive
import app.playback3.PlayerController
import app.scope.ScopeFactory
import com.bitmovin.media3.common.PlaybackParameters
import com.bitmovin.media3.common.Player
import com.bitmovin.media3.common.VideoSize
import com.bitmovin.media3.exoplayer.analytics.AnalyticsListener
import com.bitmovin.player.api.SeekMode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.playlist.ReplayMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import player.state.SessionStore
import player.state.play
import player.state.resetState

internal class DvrPlaybackController(
    scopeProvider: ScopeFactory,
    private val store: SessionStore,
    private val eventEmitter: EventEmitter3,
    private val configService: PlayerSettings,
    private val exoPlayer: PlayerController,
    private val sourceProvider: PlaylistSources,
    private val timeShiftService: SeekablePlayer,
    private val seekService: SeekHandler
) : PlaybackControls {

    private var speed: Float = 1.0f
    override fun getPlaybackSpeed(): Float = speed
        /**
         * Zero or negative values are ignored, and the current pitch is kept: with pitch 1.0, a
         * value of 2.0 gives PlaybackParameters(2.0, 1.0).
         */
        override fun setPlaybackSpeed(value: Float) {
            if (value <= 0f) return
            speed = value

            val playbackParams = exoPlayer.getPlaybackParameters()
            val updatedParams = PlaybackParameters(
                value,
                playbackParams.pitch
            )
            exoPlayer.setPlaybackParameters(updatedParams)
        }

    private var droppedFrames: Int = 0
    private var dvrWindowExceeded: Boolean = false
    private var pending: Boolean = false
    private var disposed: Boolean = false
    private val scope: CoroutineScope = scopeProvider.createScope()

    private val playerListener = object : Player.Listener {
        override fun onRenderedFirstFrame() {
            eventEmitter.emit(PlayerEvent.RenderFirstFrame())
        }
    }

    private val analyticsListener = object : AnalyticsListener {
        override fun onDroppedVideoFrames(eventTime: AnalyticsListener.EventTime, droppedFrameCount: Int, elapsedMs: Long) {
            // The total adds up across callbacks: batches of 3 and then 5 leave 8. The emitted
            // event carries only this batch's count and its elapsed time in seconds.
            droppedFrames = getDroppedVideoFrames() + droppedFrameCount
            eventEmitter.emit(
                PlayerEvent.DroppedVideoFrames(droppedFrameCount, SubtitleUtils.millisToSeconds(elapsedMs))
            )
        }

        override fun onVideoSizeChanged(eventTime: AnalyticsListener.EventTime, videoSize: VideoSize) {
            // UNKNOWN yields null, so no event is emitted. A height of zero falls back to 1.0.
            // Otherwise the ratio is width times pixelWidthHeightRatio over height: 1440x1080 with
            // a pixel ratio of 4/3 gives 1920/1080, about 1.78.
            val aspectRatio = videoSize.takeIf { it != VideoSize.UNKNOWN }?.let { size ->
                if (size.height == 0) 1.0f else (size.width * size.pixelWidthHeightRatio) / size.height
            }

            aspectRatio?.let {
                eventEmitter.emit(
                    PlayerEvent.VideoSizeChanged(
                        width = videoSize.width,
                        height = videoSize.height,
                        aspectRatio = it
                    )
                )
            }
        }
    }

    init {
        eventEmitter.on(PlayerEvent.DvrWindowExceeded::class, ::onDvrWindowExceeded)
        // This is the private no-argument reset of the local counters and flags, not the store
        // reset used by loadSource.
        resetState()
        exoPlayer.addListener(playerListener)
        exoPlayer.addAnalyticsListener(analyticsListener)
        if (!configService.playerConfig.tweaksConfig.enableMainContentDecodingDuringAds) {
            observeAdState()
        }
    }

    private fun onDvrWindowExceeded(event: PlayerEvent.DvrWindowExceeded) {
        if (disposed) return
        dvrWindowExceeded = true
        // When playback is not active the flag stays set, and play() performs the jump to live
        // instead.
        if (getPlaybackState().isActive) {
            seekToLive()
        }
    }

    private fun loadSource(to: PlayerSource, position: Double, forceSendInitEvent: Boolean) {
        // After playback has finished, the store state is reset before seeking, so the new seek
        // starts from fresh session state.
        if (getPlaybackState() == PlaybackState.Finished) {
            resetState(store)
        }
        seekService.onSeek(to, position, forceSendInitEvent)
    }

    private fun getPlaybackState(): PlaybackState {
        return store.getSessionHolder().playback.value
    }

    private fun observeAdState() {
        // Decoding is switched off while an ad plays and playback is not active, and on otherwise.
        combine(
            store.getSessionHolder().activeAdBreak.source,
            store.getSessionHolder().playback.source
        ) { isRunningAd, playbackState ->
            if (isRunningAd && !playbackState.isActive) {
                exoPlayer.setVideoRenderingEnabled(false)
            } else {
                exoPlayer.setVideoRenderingEnabled(true)
            }
        }.launchIn(scope)
    }

    private fun resetState() {
        droppedFrames = 0
        dvrWindowExceeded = false
        pending = false
    }

    private fun seekToLive() {
        // The flag is cleared before the time shift, and timeShiftTo clears it again after
        // seeking.
        dvrWindowExceeded = false
        timeShift(0.0)
    }

    override fun dispose() {
        scope.cancel()
        eventEmitter.off(::onDvrWindowExceeded)
        exoPlayer.run {
            removeListener(playerListener)
            removeAnalyticsListener(analyticsListener)
        }
        // Set last. onDvrWindowExceeded checks it to ignore any event that still arrives.
        disposed = true
    }

    override fun reset() {
        // LastSource restarts from the last source and every other mode from the first, at
        // position 0 without a forced init event. An empty source list makes first() or last()
        // throw.
        val startIndexSource = when (configService.playlistOptions.replayMode) {
            ReplayMode.LastSource -> sourceProvider.sources.last()
            else -> sourceProvider.sources.first()
        }

        seekService.onSeek(startIndexSource, 0.0, false)
        play(store, eventEmitter)
    }

    /**
     * With no active source, the content counts as not live.
     */
    override fun isLive(): Boolean = sourceProvider.activeSource()?.isLive ?: false

    override fun timeShiftTo(position: Double, forceSendInitEvent: Boolean) {
        timeShiftService.seekInternal(position, forceSendInitEvent, null)
        // The flag is cleared only after seekInternal returns.
        dvrWindowExceeded = false
    }

    override fun setSeekMode(value: SeekMode) {
        exoPlayer.setSeekParameters(value.toInternal)
    }

    override fun pause() {
        exoPlayer.setPlayWhenReady(false)
    }

    override fun play() {
        // playWhenReady is set first. If the window was exceeded while inactive, the player then
        // jumps to live through timeShift(0.0).
        exoPlayer.setPlayWhenReady(true)
        if (dvrWindowExceeded) {
            seekToLive()
        }
    }

    override fun loadSource(to: PlayerSource, position: Double) {
        // The public overload always forces the init event.
        loadSource(to, position, true)
    }

    override fun seekTo(position: Double, forceSendInitEvent: Boolean) {
        // Seeks stay within the source returned by sourceProvider.requireActiveSource().
        loadSource(sourceProvider.requireActiveSource(), position, forceSendInitEvent)
    }

    override fun seek(position: Double) {
        seekTo(position, true)
    }

    /**
     * Like seek, a time shift always forces the init event.
     */
    override fun timeShift(position: Double) {
        timeShiftTo(position, true)
    }

    override fun getDroppedVideoFrames(): Int = droppedFrames
}
