/*
 * Bridges audio track selection in both directions between the Cast receiver and the session
 * store. Receiver PlayerState events are compared with currentAudioTrack and dispatched as the
 * remote selection for the active source. For each active source id, a collector forwards
 * store-side changes to the receiver through setAudio. The shared currentAudioTrack field stops a
 * track the receiver just reported from being sent straight back to it.
 */
package app.audio

import app.cast.CastMessagingService
import app.cast.addListener
import app.cast.removeListener
import app.event.PlayerEvent2
import lifecycle.CastDisposable
import app.scope.ScopeFactory
import com.bitmovin.player.api.media.audio.AudioTrack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import player.state.PlayerStore3
import player.state.SessionStore
import player.state.SourceAction
import player.state.get

// Monitors Cast player events and the audio track selected for the current session.
// Syncs audio track changes with the Cast receiver via CastMessagingService.
internal class CastAudioTrackSync(
    scopeProvider: ScopeFactory,
    private val store: SessionStore,
    private val castMessagingService: CastMessagingService
) : CastDisposable {
    private val scope: CoroutineScope

    private val castEventListener:  (PlayerEvent2.PlayerState) -> Unit
    private var currentAudioTrack: AudioTrack? = null

    private var collectJob: Job? = null

    init {
        scope = scopeProvider.createScope()

        // Only this listener writes currentAudioTrack, so the field always holds the last track
        // the receiver reported. A repeated event carrying the same track dispatches nothing.
        castEventListener = { event ->
            val newAudioTrack = event.playerState.audio
            if (newAudioTrack != currentAudioTrack) {
                currentAudioTrack = newAudioTrack
                store.dispatch(SourceAction.SetRemoteSelectedAudioTrack(store.sessionHolder.activeSourceId.value, newAudioTrack))
            }
        }
        castMessagingService.addListener(PlayerEvent2.PlayerState::class, castEventListener)

        scope.launch { observeAudioTracks() }
    }

    private suspend fun observeAudioTracks() {
        // Each new active source id cancels the previous collector before launching one for that
        // source's player store. As a result, only the latest source's remoteSelectedAudioTrack
        // drives setAudio.
        store.sessionHolder.activeSourceId.source.collect { sessionId ->
            collectJob?.cancel()

            collectJob = scope.launch { collectAudioTracks(sessionId) }
        }
    }

    private suspend fun collectAudioTracks(sessionId: String) {
        val playerStore = store[PlayerStore3::class, sessionId]
        playerStore.remoteSelectedAudioTrack.source.collect { audioTrack ->
            if (audioTrack != currentAudioTrack) {
                // A null track is sent as a null id. A track equal to the last one the receiver
                // reported is skipped.
                castMessagingService.setAudio(audioTrack?.id)
            }
        }
    }

    /**
     * The listener is removed as well as the scope being cancelled, so receiver events can no
     * longer dispatch after dispose.
     */
    override fun dispose() {
        castMessagingService.removeListener(castEventListener)
        scope.cancel()
    }
}
