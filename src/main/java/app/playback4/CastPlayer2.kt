/*
 * Drives playback on a Cast receiver. Play, pause and seek go to the connected session's remote
 * media client on the main thread, while speed, time shift and seeks to another source go through
 * the messaging service. Player-state messages from the receiver are compared with the previous
 * snapshot to dispatch playback states to the store and emit play and pause events. A Cast state
 * listener turns device availability changes into CastAvailable or CastUnavailable events. The
 * listeners registered in init stay attached until dispose removes them.
 */
package app.playback4

import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastStateListener as CastSessionListener
import android.os.Handler
import app.cast.CastMessagingService
import app.cast.CastSourceLoader
import app.cast.addListener
import app.cast.removeListener
import app.cast.getConnectedSession
import app.events.EventEmitter3
import app.events.emitIncorrectApiUsageWarning
import app.events2.MainThreadDispatcher
import app.hls.NumberParser
import app.playback2.PlaybackState
import app.playback2.isActive
import com.bitmovin.player.api.SeekMode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.playlist.PlaylistConfig
import com.bitmovin.player.api.playlist.ReplayMode
import app.event.PlayerEvent2 as PrivateCastEvent
import com.google.android.gms.cast.MediaSeekOptions
import player.PlayerState
import player.state.PlayerAction
import player.state.SessionStore
import player.state.resetState

internal class CastPlayer2(
    private val store: SessionStore,
    private val sourceProvider: PlaylistSources,
    private val remoteSourceLoader: CastSourceLoader,
    private val castContext: CastContext,
    private val castMessagingService: CastMessagingService,
    private val mainHandler: Handler,
    private val eventEmitter: EventEmitter3,
    private val configService: PlayerSettings
) : PlaybackControls {
    /**
     * Cached locally, because every playlist load passes it as the playback speed. Cast start,
     * construction and dispose reset it to the default.
     */
    private var speed = DEFAULT_SPEED

    private var playerState = PlayerState()

    private val castSessionListener = object : CastSessionListener {
        // Starts at the no-devices value, so the first reported state that differs from it emits
        // CastAvailable.
        private var lastState = CAST_STATE_NO_DEVICES

        override fun onCastStateChanged(state: Int) {
            if (state == lastState) return

            // Only moves out of or into the no-devices state emit an event. For example, 1 to 3
            // emits available, 3 to 1 emits unavailable, and 2 to 3 only updates lastState.
            when {
                lastState == CAST_STATE_NO_DEVICES -> eventEmitter.emit(PlayerEvent.CastAvailable())
                state == CAST_STATE_NO_DEVICES -> eventEmitter.emit(PlayerEvent.CastUnavailable())
            }
            lastState = state
        }
    }

    override fun getPlaybackSpeed(): Float =
        speed
    override fun setPlaybackSpeed(value: Float) {
            // Zero or negative speeds are ignored, leaving both the local and the remote speed
            // unchanged.
            if (value <= 0f) return
            speed = value
            castMessagingService.setPlaybackSpeed(value)
        }

    override fun isLive(): Boolean =
        playerState.isLive

    override fun getDroppedVideoFrames(): Int =
        playerState.droppedFrames

    private val currentState: PlaybackState
        get() = store.getSessionHolder().playback.value

    private fun resetPlaybackSpeed() {
        speed = DEFAULT_SPEED
    }

    private fun castStarted(castStarted: PlayerEvent.CastStarted) {
        resetPlaybackSpeed()
    }

    /**
     * Acts only on edges where a flag turns from false to true between the previous snapshot and
     * the new one, so repeated identical messages dispatch nothing.
     */
    private fun syncRemotePlayerState(castPlayerState: PrivateCastEvent.PlayerState) {
        // Captured before any state update is dispatched
        val wasActive = currentState.isActive
        val from = playerState
        playerState = castPlayerState.playerState
        val to = playerState

        // Ending takes precedence, and the return skips the play and pause handling even if those
        // flags also changed in the same message.
        if (to.hasEnded && !from.hasEnded) {
            store.dispatch(PlayerAction.UpdatePlayback(PlaybackState.Finished))
            return
        }

        // Play and then Playing are dispatched. The Play event between them is emitted only when
        // the store was not already active, so resuming an active session does not emit it again.
        if (to.isPlaying && !from.isPlaying) {
            store.dispatch(PlayerAction.UpdatePlayback(PlaybackState.Play))

            if (!wasActive) {
                eventEmitter.emit(PlayerEvent.Play(castPlayerState.playerState.currentTime))
            }
            store.dispatch(PlayerAction.UpdatePlayback(PlaybackState.Playing))
        } else if (to.isPaused && !from.isPaused) {
            store.dispatch(PlayerAction.UpdatePlayback(PlaybackState.Paused))

            // Pause events are emitted only if the store was active before this message.
            if (wasActive) {
                eventEmitter.emit(PlayerEvent.Paused(castPlayerState.playerState.currentTime))
                eventEmitter.emit(PlayerEvent.CastPaused())
            }
        }
    }

    private fun loadSources(
        loader: CastSourceLoader,
        sources: List<PlayerSource>,
        index: Int,
        autoplay: Boolean,
        seekTo: Double
    ) {
        // The whole playlist is reloaded with the source at sourceIndex starting at startOffset
        // seconds.
        loader.loadPlaylist(
            playlistConfig = PlaylistConfig(sources),
            playbackSpeed = speed.toDouble(),
            autoplay = autoplay,
            sourceIndex = index,
            startOffset = seekTo,
            reloadSource = true
        )
    }

    override fun reset() {
        val sources = sourceProvider.getSources()
        val replayMode = configService.playlistOptions.replayMode
        // With three sources and ReplayMode.LastSource, playback restarts at index 2; any other
        // mode starts at index 0.
        val startIndex =
            if (replayMode == ReplayMode.LastSource) sources.lastIndex else 0
        loadSources(remoteSourceLoader, sources, startIndex, true, 0.0)
    }

    override fun pause() {
        // The session may be gone by the time this runs, so the call is skipped without a session
        // or when already paused.
        MainThreadDispatcher.runOnMainThread(mainHandler) {
            val player = castContext.getConnectedSession()?.getRemoteMediaClient()
            if (player != null && !player.isPaused) player.pause()
        }
    }

    override fun play() {
        MainThreadDispatcher.runOnMainThread(mainHandler) {
            val player = castContext.getConnectedSession()?.getRemoteMediaClient()
            if (player != null && !player.isPlaying) player.play()
        }
    }

    override fun loadSource(to: PlayerSource, time: Double) {
        // After playback has finished, the receiver's playlist is reloaded at the target source
        // without autoplay and the store state is reset. Otherwise the seek is sent through the
        // messaging service.
        if (currentState == PlaybackState.Finished) {
            val sources = sourceProvider.getSources()
            // Matches by identity, so an equal but distinct source instance is not found.
            val index = sources.indexOfFirst { it === to }
            if (index == -1) {
                eventEmitter.emitIncorrectApiUsageWarning("cannot see to non existing source")
                return
            }
            loadSources(remoteSourceLoader, sources, index, false, time)
            resetState(store)
            return
        }

        castMessagingService.seek(to, time)
    }

    override fun seek(time: Double) {
        // Seeks on live content are ignored; timeShift is the path for live streams.
        if (isLive()) return

        // After playback has finished, the playlist is reloaded at the last source and the
        // requested time instead of seeking.
        if (currentState == PlaybackState.Finished) {
            val sources = sourceProvider.getSources()
            loadSources(remoteSourceLoader, sources, sources.lastIndex, false, time)
            resetState(store)
            return
        }

        // Negative times are clamped to 0 and converted from seconds with
        // NumberParser.secondsToTicks before building the seek options.
        MainThreadDispatcher.runOnMainThread(mainHandler) {
            castContext.getConnectedSession()
                ?.getRemoteMediaClient()
                ?.seek(
                    MediaSeekOptions.Builder()
                        .setPosition(NumberParser.secondsToTicks(time.coerceAtLeast(0.0)))
                        .build()
                )
        }
    }

    /**
     * The flag is ignored here and in seekTo.
     */
    override fun timeShiftTo(time: Double, flag: Boolean) {
        timeShift(time)
    }

    override fun seekTo(time: Double, flag: Boolean) {
        seek(time)
    }

    /**
     * The seek mode has no effect on the remote player.
     */
    override fun setSeekMode(mode: SeekMode) = Unit

    override fun timeShift(time: Double) {
        castMessagingService.timeShift(time)
    }

    /**
     * Removes the three registrations made in init, using the same function references.
     */
    override fun dispose() {
        eventEmitter.off(::castStarted)
        castContext.removeCastStateListener(castSessionListener)
        castMessagingService.removeListener(::syncRemotePlayerState)
        resetPlaybackSpeed()
    }

    init {
        resetPlaybackSpeed()
        eventEmitter.on(PlayerEvent.CastStarted::class, ::castStarted)
        castMessagingService.addListener(PrivateCastEvent.PlayerState::class, ::syncRemotePlayerState)
        castContext.addCastStateListener(castSessionListener)
    }

    companion object {
        private const val CAST_STATE_NO_DEVICES = 1
        private const val DEFAULT_SPEED = 1.0f
    }
}
