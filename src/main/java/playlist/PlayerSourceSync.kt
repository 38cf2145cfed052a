/*
 * Keeps the session store's active source id in step with playback and emits a PlaylistTransition
 * when it moves to a different source. Two paths feed setActiveSource. One is the player's media
 * item transition callback, which uses the new item's source id. The other is onSourceTransition,
 * which uses the next source's id. Both compare against the id the store holds at that moment. The
 * player listener is attached at construction and must be detached with dispose.
 */
package playlist

import app.events.EventEmitter3
import app.playback3.PlayerController
import app.playback3.sourceId
import app.playback4.PlaylistSources
import app.playback4.PlayerSource
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.media3.common.MediaItem as MediaEntry
import com.bitmovin.media3.common.Player as MediaPlayer
import player.state.PlayerAction
import player.state.SessionStore

internal class PlayerSourceSync(
  private val store: SessionStore,
  private val exoPlayer: PlayerController,
  private val eventEmitter: EventEmitter3,
  private val sourceProvider: PlaylistSources,
) : TransitionObserver {
  private val playerListener =
    object : MediaPlayer.Listener {
      override fun onMediaItemTransition(
        mediaItem: MediaEntry?,
        reason: Int,
      ) {
        changeActiveSource(
          store.sessionHolder.activeSourceId.value,
          mediaItem?.sourceId,
        )
      }
    }

  private fun emitPlaylistTransition(
    oldId: String,
    newId: String,
  ) {
    // If the provider does not know either id, no event fires, even though the store was already
    // updated.
    val oldSource = sourceProvider.getSource(oldId) ?: return
    val newSource = sourceProvider.getSource(newId) ?: return
    eventEmitter.emit(
      PlayerEvent.PlaylistTransition(
        from = oldSource,
        to = newSource,
      ),
    )
  }

  init {
    exoPlayer.addListener(playerListener)
  }

  override fun dispose() {
    exoPlayer.removeListener(playerListener)
  }

  private fun setActiveSource(
    existingId: String?,
    currentId: String?,
  ) {
    if (currentId == null) return
    store.dispatch(PlayerAction.SetActiveSourceId(currentId))
    // Going from null to "a" updates the store silently. Going from "a" to "b" updates it and
    // fires the event.
    if (existingId != null && existingId != currentId) {
      emitPlaylistTransition(oldId = existingId, newId = currentId)
    }
  }

  private fun changeActiveSource(
    existingId: String?,
    currentId: String?,
  ) {
    setActiveSource(existingId, currentId)
  }

  override fun onSourceTransition(
    old: PlayerSource?,
    next: PlayerSource?,
  ) {
    setActiveSource(store.sessionHolder.activeSourceId.value, next?.id)
  }
}
