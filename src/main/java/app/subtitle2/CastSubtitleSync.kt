package app.subtitle2

import app.cast.CastMessagingService
import app.event.PlayerEvent2
import lifecycle.CastDisposable
import app.scope.ScopeFactory
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import player.state.PlayerStore3
import player.state.SessionStore
import player.state.StoreAction

class CastSubtitleSync(
    scopeProvider: ScopeFactory,
    private val store: SessionStore,
    private val castMessagingService: CastMessagingService
) : CastDisposable {

    private val scope = scopeProvider.createScope()
    private var selectedTrack: SubtitleTrack? = null

    private var collectJob: Job? = null

    /**
     * Mirrors the receiver's subtitle state into the store; OFF becomes null so it compares equal
     * to no selection.
     */
    private val trackListener = { it: PlayerEvent2.PlayerState ->
        val track = it.playerState.subtitleTrack.takeIf { it != SubtitleTrackDefaults.OFF }
        if (track != selectedTrack) {
            // Set before dispatching so the echo from the store collector matches and is not sent
            // back to the receiver.
            selectedTrack = track

            store.dispatch(
                StoreAction.SetRemoteSelectedSubtitleTrack(
                    store.sessionHolder.activeSourceId.value,
                    track
                )
            )
        }
    }

    init {
        castMessagingService.addListener(PlayerEvent2.PlayerState::class, trackListener)
        scope.launch {
            store.sessionHolder.activeSourceId.asFlow().collect { sourceId ->
                collectJob?.cancel()
                collectJob = scope.launch {
                    store.createEntry(PlayerStore3::class, sourceId).remoteSelectedSubtitleTrack.asFlow().collect { track ->
                        if (track != selectedTrack) {
                            castMessagingService.setSubtitle(track?.id)
                        }
                    }
                }
            }
        }
    }

    override fun dispose() {
        // Removes the listener first, so no receiver event dispatches after the scope is
        // cancelled.
        castMessagingService.removeListener(trackListener)
        scope.cancel()
    }
}
