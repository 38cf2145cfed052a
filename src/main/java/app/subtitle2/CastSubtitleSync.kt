/*
 * Keeps the subtitle selection in step between the cast receiver and the session store, in both
 * directions. Receiver PlayerState reports are written as the active source's remote track.
 * Changes to that source's remote track are sent to the receiver through setSubtitle.
 * selectedTrack holds the last track the receiver reported, so a value that came from the receiver
 * is not sent back to it.
 */
package app.subtitle2

import app.cast.CastMessagingService
import app.cast.addListener
import app.cast.removeListener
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
import player.state.SourceAction as StoreAction
import player.state.get

internal class CastSubtitleSync(
    scopeProvider: ScopeFactory,
    private val store: SessionStore,
    private val castMessagingService: CastMessagingService
) : CastDisposable {

    private val scope = scopeProvider.createScope()
    /**
     * Last receiver-reported track, with Off stored as null; both directions compare against it.
     */
    private var selectedTrack: SubtitleTrack? = null

    private var collectJob: Job? = null

    private val trackListener = { it: PlayerEvent2.PlayerState ->
        val track = it.playerState.subtitle.takeIf { it != SubtitleDefaults.Off }
        if (track != selectedTrack) {
            // This is set before the dispatch so that the store's echo of the same track matches
            // it and is not sent back.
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
            store.sessionHolder.activeSourceId.source.collect { sourceId ->
                collectJob?.cancel()
                // Only one source is followed at a time, because the previous source's collector
                // is cancelled before the new one starts.
                collectJob = scope.launch {
                    store[PlayerStore3::class, sourceId].remoteSelectedSubtitleTrack.source.collect { track ->
                        if (track != selectedTrack) {
                            castMessagingService.setSubtitle(track?.id)
                        }
                    }
                }
            }
        }
    }

    override fun dispose() {
        castMessagingService.removeListener(trackListener)
        // Cancelling the scope also stops the per-source collector, which was launched in the same
        // scope.
        scope.cancel()
    }
}
