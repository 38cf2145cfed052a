/*
 * Checks the playback store: which playback state changes it accepts, a suppression that pauses,
 * play and pause helpers that emit events only on real changes, and local mute kept apart from
 * remote volume. JUnit makes a new test instance for each test, so each test gets its own freshly
 * built store.
 */
package player.state

import android.os.Handler
import android.os.Looper
import app.events.PlayerEventHandler
import app.playback2.PlaybackState
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StoreTest {
    private val store = PlaybackStore(PlayerStore(LockedStore(), PlayerSettings.create(PlayerConfig())), PlayerStore2(StateHolder(listOf("a")), StateHolder("a")))

    @Test
    fun actionsChangeStatesThatCollectorsSee() = runBlocking {
        // Starting unconfined and undispatched subscribes the collector and takes Initial before
        // the first dispatch, so take(3) sees every accepted change in order.
        val states = launch(Dispatchers.Unconfined, CoroutineStart.UNDISPATCHED) {
            assertEquals(listOf(PlaybackState.Initial, PlaybackState.Play, PlaybackState.Playing), store.sessionHolder.playback.source.take(3).toList())
        }
        // Playing is not reachable from Initial, so the first action leaves the state alone.
        store.dispatch(PlayerAction.UpdatePlayback(PlaybackState.Playing))
        store.dispatch(PlayerAction.UpdatePlayback(PlaybackState.Play))
        store.dispatch(PlayerAction.UpdatePlayback(PlaybackState.Playing))
        // Returns once three states have been collected, which confirms that the rejected Playing
        // produced no emission.
        states.join()
        // A suppression pauses through its child action.
        store.dispatch(PlayerAction.SetPlaybackSuppressed(app.playback2.PlaybackSuppression.Unknown))
        // Playback was Playing, and the suppression leaves it Paused.
        assertEquals(PlaybackState.Paused, store.sessionHolder.playback.value)
    }

    @Test
    fun playEmitsPlayOnlyWhenPlaybackWasInactive() {
        val emitter = PlayerEventHandler(Handler(Looper.getMainLooper()))
        val events = mutableListOf<PlayerEvent>()
        emitter.on(PlayerEvent.Play::class) { events += it }
        emitter.on(PlayerEvent.Paused::class) { events += it }
        // The second play adds no event because playback is already active; both events carry time
        // 0.0.
        play(store, emitter)
        play(store, emitter)
        pause(store, emitter, false)
        assertEquals(listOf(PlayerEvent.Play(0.0), PlayerEvent.Paused(0.0)), events)
    }

    @Test
    fun muteMutesAndUnmuteUnmutes() {
        store.dispatch(PlayerAction2.MuteLocal)
        assertTrue(store.sessionState.localVolume.value.muted)
        // Local mute leaves the remote volume unmuted.
        assertEquals(false, store.sessionState.remoteVolume.value.muted)
        store.dispatch(PlayerAction2.UnmuteLocal)
        // After unmuting, the volume that activeVolume() returns reads as unmuted.
        assertEquals(false, store.sessionState.activeVolume().muted)
    }
}
