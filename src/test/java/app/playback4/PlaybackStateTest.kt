/*
 * Drives PlaybackStateProcessor and PlaybackEventListener against a real SourceStore, with fakes
 * for the scope factory, the event emitter, the local controls and the engine. In the first test,
 * store playback states dispatched in order must both call the fake PlaybackControls and come out
 * as player events, recorded by simple class name. The second test feeds engine callbacks through
 * the listener and checks the store's playback state and the events that follow.
 */
package app.playback4

import app.events.EventEmitter3
import app.live.SeekListener
import app.playback2.PlaybackState
import app.playback3.PlayerController
import app.scope.ScopeFactory
import com.bitmovin.media3.common.Player
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.event.Event
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import player.state.LockedStore
import player.state.PlaybackStore
import player.state.PlayerAction
import player.state.PlayerSettings
import player.state.PlayerStore
import player.state.PlayerStore2
import player.state.PlayerStore3
import player.state.SourceStore
import player.state.StateHolder
import testing.fake

/** The playback state machine: store states drive the local controls and become player events. */
@RunWith(RobolectricTestRunner::class)
class PlaybackStateTest {
    /**
     * JUnit makes a new instance for each test, so each test starts from a fresh store shared by
     * the processor and the listener.
     */
    private val store = SourceStore(
        PlaybackStore(PlayerStore(LockedStore(), PlayerSettings.create(PlayerConfig())), PlayerStore2(StateHolder(listOf("s")), StateHolder("s"))),
        PlayerStore3("s"),
    )
    private val events = mutableListOf<String>()
    private val calls = mutableListOf<String>()

    private fun processor() =
        PlaybackStateProcessor(
            fake<ScopeFactory> { _, _ -> CoroutineScope(Dispatchers.Unconfined) }, store,
            fake<EventEmitter3> { name, args -> if (name == "emit") events += (args[0] as Event)::class.simpleName!!; null },
            fake<PlaybackControls> { name, _ -> calls += name; null }, null,
            fake<SeekListener> { _, _ -> null },
        )

    @Test
    fun statesDriveTheControlsAndBecomeEvents() {
        // The processor is kept alive by its subscriptions to the store, so its reference is not
        // needed.
        processor()
        store.dispatch(PlayerAction.SetPlaybackTime(4.0))
        listOf(PlaybackState.Play, PlaybackState.Playing, PlaybackState.Stalled, PlaybackState.Playing, PlaybackState.Finished)
            .forEach { store.dispatch(PlayerAction.UpdatePlayback(it)) }

        // A stall that began while playing ends without a second Playing event.
        assertEquals(listOf("Playing", "StallStarted", "StallEnded", "PlaybackFinished"), events)
        // Five states give four control calls, three play followed by a pause, so one of the
        // states drives no call.
        assertEquals(listOf("play", "play", "play", "pause"), calls)
    }

    @Test
    fun engineStatesBecomeReadyPlayAndPlaying() {
        var listener: Player.Listener? = null
        var engineState = Player.STATE_BUFFERING
        // Captures the listener that PlaybackEventListener registers and answers the state
        // getters, so the listener first sees a buffering engine with playWhenReady false.
        val engine = fake<PlayerController> { name, args ->
            when (name) {
                "addListener" -> { listener = args[0] as Player.Listener; null }
                "getPlaybackState" -> engineState
                "getPlayWhenReady" -> false
                "getPlayWhenReadyReason" -> Player.PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST
                "getPlaybackSuppressionReason" -> Player.PLAYBACK_SUPPRESSION_REASON_NONE
                else -> null
            }
        }
        processor()
        PlaybackEventListener(store, fake<EventEmitter3> { name, args -> if (name == "emit") events += (args[0] as Event)::class.simpleName!!; null }, engine)
        // Events emitted while wiring up are discarded, so only the transitions below are checked.
        events.clear()

        // engineState is updated before the callback so that getPlaybackState agrees with the
        // callback's argument.
        engineState = Player.STATE_READY
        listener!!.onPlaybackStateChanged(Player.STATE_READY)
        listener!!.onPlayWhenReadyChanged(true, 2)

        // Ready followed by playWhenReady true leaves the store in Playing, with Ready, Play and
        // Playing emitted in that order.
        assertEquals(PlaybackState.Playing, store.sessionHolder.playback.value)
        assertEquals(listOf("Ready", "Play", "Playing"), events)
    }
}
