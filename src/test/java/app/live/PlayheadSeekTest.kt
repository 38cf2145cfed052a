/*
 * Drives PlayheadSeekController only through store dispatches. The controller watches the playhead
 * mode in SourceStore. When a Seek mode names a target, it makes the engine seek to that source's
 * window index and position, emits Seek and then Seeked, and notifies the seek listener. Each
 * collaborator is a lambda answering calls by method name. The scope factory hands out an
 * Unconfined scope, so the controller reacts inline during dispatch and the assertions can follow
 * at once. The emitter records events; the playlist looks sources up by id. The engine returns a
 * one-window timeline for getCurrentTimeline and logs every other call.
 */
package app.live

import app.events.EventEmitter3
import app.playback2.PlayerAction as PlayheadMode
import app.playback2.PlayheadPosition
import app.playback2.Tile
import app.playback3.PlayerController
import app.playback4.PlaylistSources
import app.scope.ScopeFactory
import com.bitmovin.media3.common.MediaItem
import com.bitmovin.media3.exoplayer.source.SinglePeriodTimeline
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.data.SeekPosition
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceType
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

/** A seek set as the playhead mode moves the engine to the target source's window and emits Seek, then Seeked. */
@RunWith(RobolectricTestRunner::class)
class PlayheadSeekTest {
    /**
     * The nested stores hold the ids a and b, with "a" passed as the starting id.
     */
    private val store = SourceStore(
        PlaybackStore(PlayerStore(LockedStore(), PlayerSettings.create(PlayerConfig())), PlayerStore2(StateHolder(listOf("a", "b")), StateHolder("a"))),
        PlayerStore3("a"),
    )
    private val events = mutableListOf<Event>()
    private val engineCalls = mutableListOf<List<Any?>>()
    private var seeksCompleted = 0

    @Test
    fun publicSeekToAnotherSourceMovesTheEngineAndEmitsSeekThenSeeked() {
        // A single 10 s window whose media item's local configuration is "b", so b maps to window
        // index 0.
        val timeline = SinglePeriodTimeline(10_000_000, false, null, MediaItem(MediaItem.LocalConfiguration("b")))
        val sources = mapOf("a" to Source.create(SourceConfig("https://localhost/a.mpd", SourceType.Dash)), "b" to Source.create(SourceConfig("https://localhost/b.mpd", SourceType.Dash)))
        PlayheadSeekController(
            fake<ScopeFactory> { _, _ -> CoroutineScope(Dispatchers.Unconfined) }, store,
            fake<EventEmitter3> { name, args -> if (name == "emit") events += args[0] as Event; null },
            fake<PlaylistSources> { name, args -> if (name == "getSource") sources[args[0]] else null },
            fake<PlayerController> { name, args -> if (name == "getCurrentTimeline") timeline else { engineCalls += listOf(name, *args); null } },
            fake<SeekListener> { _, _ -> seeksCompleted++; null },
        )
        // PlayheadMode is app.playback2.PlayerAction under an alias, distinct from the
        // player.state.PlayerAction used to dispatch. This seeks from a at 3.0 s to b at 2.5 s
        // with the public tile.
        store.dispatch(PlayerAction.SetPlayheadMode(PlayheadMode.Seek(PlayheadPosition("a", 3.0), PlayheadPosition("b", 2.5), Tile.Public)))
        store.dispatch(PlayerAction.SetPlayheadMode(PlayheadMode.Playback))

        // The engine gets window index 0 and 2.5 s converted to 2500 ms.
        assertEquals(listOf(listOf("seekTo", 0, 2500L)), engineCalls)
        // Seek carries both ends as SeekPositions resolved to the Source objects: from a at 3.0,
        // to b at 2.5.
        assertEquals(PlayerEvent.Seek(SeekPosition(sources.getValue("a"), 3.0), SeekPosition(sources.getValue("b"), 2.5)), events[0])
        assertEquals(listOf(PlayerEvent.Seek::class, PlayerEvent.Seeked::class), events.map { it::class })
        // The initial Playback mode, the seek and the return to Playback each complete a seek.
        assertEquals(3, seeksCompleted)
    }
}
