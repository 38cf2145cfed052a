/*
 * Keeps the store's playback time current by watching the remote connection state. While
 * disconnected it copies the local provider's time into the store every 25 ms, and while connected
 * it copies the remote provider's time instead. Each state change cancels the other loop's job
 * before starting its own, and both loops run in one main scope that dispose cancels.
 * onSeekCompleted pushes one immediate value from whichever provider matches the current state.
 */
package app.live

import connection.ConnectionState
import app.scope.ScopeFactory
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import player.state.PlayerAction
import player.state.SessionStore

class PlaybackTimeSync(
    scopeProvider: ScopeFactory,
    private val store: SessionStore,
    private val localPlaybackTimeProvider: PlaybackTimeSource,
    private val remotePlaybackTimeProvider: PlaybackTimeSource?,
) : SeekListener {
    private val scope = scopeProvider.createMainScope()

    init {
        scope.launch {
            // States other than Connected and Disconnected leave any running loop untouched.
            store.sessionState.remoteConnection.source.collect { connectionState ->
                when (connectionState) {
                    ConnectionState.Connected -> {
                        syncJob?.cancel()
                        connectionJob = scope.launch {
                            pushRemoteTime()
                        }
                    }

                    ConnectionState.Disconnected -> {
                        connectionJob?.cancel()
                        syncJob = scope.launch { pollLocalTime() }
                    }

                    else -> {}
                }
            }
        }
    }

    private var syncJob: Job? = null

    private var connectionJob: Job? = null

    private suspend fun pollLocalTime() {
        // The loop ends only when its job or the scope is cancelled; delay also throws on
        // cancellation.
        while (coroutineContext.isActive) {
            val playbackTime = localPlaybackTimeProvider.currentTime
            store.dispatch(PlayerAction.SetPlaybackTime(playbackTime))
            delay(25L)
        }
    }


    private suspend fun pushRemoteTime() {
        while (coroutineContext.isActive) {
            store.dispatch(PlayerAction.SetPlaybackTime(remotePlaybackTimeProvider!!.currentTime))
            delay(25L)
        }
    }

    override fun dispose() {
        scope.cancel()
    }


    override fun onSeekCompleted() {
        val time = when (store.sessionState.remoteConnection.value) {
            ConnectionState.Connected -> remotePlaybackTimeProvider!!.currentTime
            ConnectionState.Disconnected -> localPlaybackTimeProvider.currentTime
            else -> {
                // For any other connection state, no time is dispatched.
                return
            }
        }
        store.dispatch(PlayerAction.SetPlaybackTime(time))
    }


}
