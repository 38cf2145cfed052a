/*
 * Checks that PlayerSourceSync follows engine playlist transitions. It builds a source store with
 * a two-id playlist whose active id is "a". Fakes stand in for the controller, event emitter and
 * playlist sources, capturing the engine listener and the emitted events. The captured listener
 * then receives transitions to "b", and the test checks the active id, the single emitted event
 * and its serialized form.
 */
package playlist

import app.events.EventEmitter3
import app.playback3.PlayerController
import app.playback4.PlaylistSources
import com.bitmovin.media3.common.MediaItem
import com.bitmovin.media3.common.Player
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceType
import kotlinx.serialization.PolymorphicSerializer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import player.json.fullModule
import player.state.LockedStore
import player.state.PlaybackStore
import player.state.PlayerSettings
import player.state.PlayerStore
import player.state.PlayerStore2
import player.state.PlayerStore3
import player.state.SourceStore
import player.state.StateHolder
import testing.fake

/** The engine moving to the next playlist item makes its source the active one and emits PlaylistTransition. */
@RunWith(RobolectricTestRunner::class)
class PlaylistTransitionTest {
    @Test
    fun engineItemTransitionActivatesTheNextSource() {
        // The playlist holds ids "a" and "b", and "a" starts as the active source, which is the
        // "from" side of the expected event.
        val store = SourceStore(
            PlaybackStore(PlayerStore(LockedStore(), PlayerSettings.create(PlayerConfig())), PlayerStore2(StateHolder(listOf("a", "b")), StateHolder("a"))),
            PlayerStore3("a"),
        )
        // Sources are only created, never loaded, because the controller is a fake and makes no
        // network requests.
        val sources = mapOf("a" to Source.create(SourceConfig("https://localhost/a.m3u8", SourceType.Hls)), "b" to Source.create(SourceConfig("https://localhost/b.m3u8", SourceType.Hls)))
        var listener: Player.Listener? = null
        val events = mutableListOf<Event>()
        // Each fake answers calls by method name. It captures the engine listener passed to
        // addListener, records every emitted event and resolves source ids from the map. Every
        // other call returns null.
        PlayerSourceSync(
            store,
            fake<PlayerController> { name, args -> if (name == "addListener") listener = args[0] as Player.Listener; null },
            fake<EventEmitter3> { name, args -> if (name == "emit") events += args[0] as Event; null },
            fake<PlaylistSources> { name, args -> if (name == "getSource") sources[args[0]] else null },
        )

        listener!!.onMediaItemTransition(MediaItem(MediaItem.LocalConfiguration("b")), 0)
        // Delivering the same transition twice checks that switching to the already active source
        // emits no second event.
        listener!!.onMediaItemTransition(MediaItem(MediaItem.LocalConfiguration("b")), 0)

        assertEquals("b", store.sessionHolder.activeSourceId.value)
        // Exactly one event is expected, carrying the previous source "a" and the new source "b".
        assertEquals(listOf(PlayerEvent.PlaylistTransition(sources.getValue("a"), sources.getValue("b"))), events)
        val json = fullModule.encodeToString(PolymorphicSerializer(Event::class), events[0])
        // If the "to" object is missing, substringAfter returns an empty string and the check
        // fails. The JSON is passed as the failure message.
        assertTrue(json, json.substringAfter("\"to\":{", "").contains(sources.getValue("b").id))
    }
}
