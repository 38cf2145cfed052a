/*
 * Keeps the session store's remote subtitle and audio track lists in step with messages from the
 * cast messaging service. Each handler dispatches the received tracks against the currently active
 * source ID. Handlers are registered on construction and removed in dispose.
 */
package app.cast

import lifecycle.CastDisposable
import app.event.PlayerEvent2
import player.state.SessionStore
import player.state.SourceAction

internal class CastMessageBinding(
    private val store: SessionStore,
    private val castMessagingService: CastMessagingService
) : CastDisposable {

    /**
     * Held in fields so dispose can remove the same instances that were registered.
     */
    private val playlistUpdateHandler: (PlayerEvent2.GetAvailableSubtitles) -> Unit = { event2 ->
        store.dispatch(
            SourceAction.SetRemoteSubtitleTracks(
                sourceId = store.sessionHolder.activeSourceId.value,
                tracks = event2.subtitleTracks.toList()
            )
        )
    }
    private val trackUpdateHandler: (PlayerEvent2.GetAvailableAudio) -> Unit = { event2 ->
        store.dispatch(
            SourceAction.SetRemoteAudioTracks(
                sourceId = store.sessionHolder.activeSourceId.value,
                tracks = event2.audioTracks.toList()
            )
        )
    }

    init {
        castMessagingService.addListener(PlayerEvent2.GetAvailableSubtitles::class, playlistUpdateHandler)
        castMessagingService.addListener(PlayerEvent2.GetAvailableAudio::class, trackUpdateHandler)
    }

    override fun dispose() {
        castMessagingService.removeListener(trackUpdateHandler)
        castMessagingService.removeListener(playlistUpdateHandler)
    }
}
