package app.cast

import app.event.PlayerEvent2 as PrivateCastEvent
import lifecycle.CastDisposable
import player.state.SessionStore
import player.state.SourceAction

/**
 * Keeps the store's remote duration for the current source in sync with the
 * duration reported by the cast device.
 */
internal class CastStoreSync(
    private val store: SessionStore,
    private val castMessagingService: CastMessagingService,
) : CastDisposable {

    /**
     * Each player-state message overwrites the remote duration of whichever source the store
     * currently marks as active.
     */
    private val messageListener: (PrivateCastEvent.PlayerState) -> Unit = {
        val sourceId = store.sessionHolder.activeSourceId.value
        store.dispatch(SourceAction.SetRemoteDuration(sourceId, it.playerState.duration))
    }

    init {
        castMessagingService.addListener(PrivateCastEvent.PlayerState::class, messageListener)
    }

    /**
     * Removing the listener stops further duration updates after disposal.
     */
    override fun dispose() {
        castMessagingService.removeListener(messageListener)
    }
}
