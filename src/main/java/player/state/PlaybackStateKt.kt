/*
 * Defines which playback state changes are allowed, and helpers that write a new playback state to
 * the store. Play and pause emit a player event only when the state before the call was not active
 * or was active, respectively. observeStates re-runs a suspend block for each value from the
 * active source id, cancelling the previous run first.
 */
package player.state

import app.events.EventEmitter3
import app.playback2.PlaybackState
import app.playback2.isActive
import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

internal fun PlaybackState.canTransition(to: PlaybackState) = isValidTransition(this, to)

// Whether the playback may move from [from] to [to].
private fun isValidTransition(from: PlaybackState, to: PlaybackState): Boolean {
  // Initial is reachable from any state; Paused reaches Playing only through Play, e.g.
  // isValidTransition(Paused, Playing) is false while isValidTransition(Paused, Play) is true.
  return when (to) {
    PlaybackState.Initial -> true
    PlaybackState.Stalled -> from == PlaybackState.Play || from == PlaybackState.Playing
    PlaybackState.Play -> from == PlaybackState.Initial || from == PlaybackState.Paused || from == PlaybackState.Finished
    PlaybackState.Playing -> from == PlaybackState.Play || from == PlaybackState.Stalled
    PlaybackState.Paused -> from == PlaybackState.Play || from == PlaybackState.Playing || from == PlaybackState.Stalled
    PlaybackState.Finished -> from == PlaybackState.Play || from == PlaybackState.Playing
  }
}

fun resetState(store: StoreCallbacks) {
  store += PlayerAction.UpdatePlayback(
    playback = PlaybackState.Initial,
  )
}

internal fun play(
  store: StoreCallbacks,
  eventEmitter: EventEmitter3,
) {
  val playerStore = store[PlayerStore2::class, null]
  // Read before dispatching, so the check reflects the state prior to this call.
  val wasActive = playerStore.playback.value.isActive
  store += PlayerAction.UpdatePlayback(
    playback = PlaybackState.Play,
  )
  // An already active playback gets no second Play event, only the state update.
  if (wasActive) return
  eventEmitter.emit(
    event = PlayerEvent.Play(time = playerStore.playbackTime.value),
  )
}

internal fun pause(
  store: StoreCallbacks,
  eventEmitter: EventEmitter3,
  isCasting: Boolean,
) {
  val playerStore = store[PlayerStore2::class, null]
  val wasActive = playerStore.playback.value.isActive
  store += PlayerAction.UpdatePlayback(
    playback = PlaybackState.Paused,
  )
  // Pausing something not active updates the state silently, without Paused or CastPaused events.
  if (!wasActive) return
  eventEmitter.emit(
    event = PlayerEvent.Paused(time = playerStore.playbackTime.value),
  )
  // CastPaused follows the Paused event, so listeners see both in that order.
  if (isCasting) {
    eventEmitter.emit(
      event = PlayerEvent.CastPaused(),
    )
  }
}

suspend fun PlayerStore2.collectPlaybackStates(
  block: suspend (String) -> Unit,
) {
  // Hands every emitted active source id string to block, suspending until the flow completes.
  activeSourceId
    .source
    .collect(block)
}

/**
 * Observes changes to the active source id and cancels any ongoing block
 *  before starting a new one when it changes.
 */
suspend fun PlayerStore2.observeStates(
  block: suspend (String) -> Unit,
) = coroutineScope {
  var job: Job? = null
  collectPlaybackStates { newState ->
    job?.cancelAndJoin()
    job = launch {
      block(newState)
    }
  }
}

