/*
 * Translates callbacks from the local Media3 player into store actions and SDK events, so the
 * session's playback state keeps pace with the player. Player.Listener callbacks feed two helpers.
 * onPlaybackState handles the buffering, ready and ended states. onPlayWhenReady turns the
 * play-when-ready flag and the suppression reason into Play, Paused or suppressed states. Both
 * helpers read the store's playback state before dispatching, so Play and Paused events fire only
 * on a real transition. Callbacks are ignored after dispose and while a remote connection is
 * connected, and the constructor replays the player's current state once.
 */
package app.playback4

import app.events.EventEmitter3
import app.playback2.PlaybackState
import app.playback2.PlaybackSuppression as PlaybackSuppressionReason
import app.playback2.PlayerAction as PlayheadMode
import app.playback2.isActive
import app.playback3.PlayerController
import com.bitmovin.media3.common.Player
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.PlayerEvent
import connection.isConnected
import lifecycle.CastDisposable
import player.state.PlayerAction
import player.state.SessionStore

internal class PlaybackEventListener(
    private val store: SessionStore,
    private val eventEmitter: EventEmitter3,
    private val exoPlayer: PlayerController
) : CastDisposable
{
    private val playbackState: PlaybackState get() = store.sessionHolder.playback.value
    private val playbackTime get() = store.sessionHolder.playbackTime.value.toDouble()
    private val bufferingState get() = this.store.sessionHolder.playheadMode.value

    // Makes sure the Ready event is emitted at most once per instance, the first time the player
    // reports STATE_READY.
    private var readyFired = false

    private val listener = object : Player.Listener
    {
        override fun onPlaybackStateChanged(state: Int)
        {
            // Each callback drops events after dispose and while a remote connection is connected,
            // so the local player does not overwrite state driven by the cast side.
            if (disposed)
            {
                return
            }
            if (store.sessionState.remoteConnection.value.isConnected)
            {
                return
            }

            // The playhead mode is captured before handling. On READY it is reset to Playback only
            // if nothing during onPlaybackState changed it, so a mode set while handling the state
            // is kept.
            val verboseStateBeforeChange = bufferingState
            onPlaybackState(state)

            if (state == Player.STATE_READY)
            {
                if (verboseStateBeforeChange == bufferingState)
                {
                    this@PlaybackEventListener.store.dispatch(
                        PlayerAction.SetPlayheadMode(
                            PlayheadMode.Playback
                        )
                    )
                }
            }
        }

        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int)
        {
            if (disposed)
            {
                return
            }

            if (store.sessionState.remoteConnection.value.isConnected)
            {
                return
            }

            // Changes with reason USER_REQUEST skip onPlayWhenReady, while every other reason is
            // translated. The playback state is re-evaluated in both cases.
            if (reason != Player.PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST)
            {
                onPlayWhenReady(playWhenReady, exoPlayer.playbackState, exoPlayer.playbackSuppressionReason)
            }

            onPlaybackState(exoPlayer.playbackState)
        }

        override fun onPlaybackSuppressionReasonChanged(reason: Int)
        {
            if (disposed)
            {
                return
            }

            if (store.sessionState.remoteConnection.value.isConnected)
            {
                return
            }

            onPlayWhenReady(exoPlayer.playWhenReady, exoPlayer.playbackState, reason)
        }
    }

    init
    {
        // The listener is registered first and then the current flags are replayed, so the store
        // reflects the player's state at construction without waiting for a callback.
        exoPlayer.addListener(listener)

        onPlayWhenReady(exoPlayer.playWhenReady, exoPlayer.playbackState, exoPlayer.playbackSuppressionReason)
        onPlaybackState(exoPlayer.playbackState)
    }

    private var disposed = false

    private fun onPlaybackState(state: Int)
    {
        // Read once before any dispatch, so the branch taken reflects the playback state as it was
        // when the callback arrived.
        val isPlaying = playbackState.isActive

        when (state)
        {
            Player.STATE_BUFFERING ->
            {
                // Buffering marks playback Stalled only if VisibilityChecks.isAdOrInternal accepts
                // the current playhead mode and playback was active. Buffering from a paused state
                // dispatches nothing.
                if (VisibilityChecks.isAdOrInternal(bufferingState) && isPlaying)
                {
                    store.dispatch(PlayerAction.UpdatePlayback(PlaybackState.Stalled))
                }
            }

            Player.STATE_READY   ->
            {
                if (!readyFired)
                {
                    readyFired = true
                    eventEmitter.emit(PlayerEvent.Ready())
                }

                // READY promotes to Playing only when playback is already active, e.g. after Play
                // or Stalled. A paused player that becomes ready stays paused.
                if (isPlaying)
                {
                    store.dispatch(PlayerAction.UpdatePlayback(PlaybackState.Playing))
                }
            }

            Player.STATE_ENDED ->
            {
                store.dispatch(PlayerAction.UpdatePlayback(PlaybackState.Finished))
            }
        }
    }

    private fun onPlayWhenReady(playWhenReady: Boolean, state: Int, reason: Int)
    {
        val isPlaying = playbackState.isActive

        when
        {
            // Here reason is a playback suppression reason and is compared with suppression
            // constants.
            playWhenReady && reason == Player.PLAYBACK_SUPPRESSION_REASON_NONE                 ->
            {
                store.dispatch(PlayerAction.UpdatePlayback(PlaybackState.Play))
                if (!isPlaying)
                {
                    eventEmitter.emit(PlayerEvent.Play(playbackTime))
                }

                if (state == Player.STATE_READY)
                {
                    store.dispatch(PlayerAction.UpdatePlayback(PlaybackState.Playing))
                }
            }

            else                                                                               ->
            {
                // Any other case is a pause or a suppression. playWhenReady false with no
                // suppression means Paused. A known suppression reason is recorded even if
                // playWhenReady is true.
                val stateChange = when (reason)
                {
                    Player.PLAYBACK_SUPPRESSION_REASON_NONE -> PlayerAction.UpdatePlayback(PlaybackState.Paused)
                    Player.PLAYBACK_SUPPRESSION_REASON_TRANSIENT_AUDIO_FOCUS_LOSS ->
                        PlayerAction.SetPlaybackSuppressed(PlaybackSuppressionReason.TransientAudioFocusLoss)

                    3                                                      ->
                        PlayerAction.SetPlaybackSuppressed(PlaybackSuppressionReason.UnsuitableAudioRoute)

                    else ->
                    {
                        // Reasons not matched above emit a general warning and are recorded as
                        // Unknown suppression rather than dropped.
                        eventEmitter.emit(PlayerEvent.Warning(
                            code = PlayerWarningCode.General, message = "Unknown playback suppression reason detected"
                        ))

                        PlayerAction.SetPlaybackSuppressed(PlaybackSuppressionReason.Unknown)
                    }
                }

                store.dispatch(stateChange)

                // Paused is emitted only if playback was active before this call, so repeated
                // pause or suppression callbacks do not emit it twice.
                if (isPlaying)
                {
                    eventEmitter.emit(PlayerEvent.Paused(playbackTime))
                }
            }
        }
    }

    override fun dispose()
    {
        // The flag is set before the listener is removed, so any callback still in flight returns
        // early.
        disposed = true
        exoPlayer.removeListener(listener)
    }
}
