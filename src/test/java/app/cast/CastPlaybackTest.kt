/*
 * Checks playlist loading and playback control on a cast receiver. `CastSourceLoader` builds the
 * receiver queue from the playlist and keeps it in step when sources are added or removed.
 * `CastPlayer2` and `CastTimeSync` are bound into playback controls by `PlaybackServiceModule`.
 * Play, pause and seek on those controls must change the receiver's media status, the store's
 * playback state, and the player events emitted. The session is started and marked
 * remote-connected before any load.
 */
package app.cast

import android.os.Handler
import android.os.Looper
import app.events.PlaybackEventEmitter
import app.events.PlayerEventHandler
import app.hls.ComponentFactory
import app.live.CastTimeSync
import app.modules.PlaybackServiceModule
import app.playback2.PlaybackState
import app.playback4.CastPlayer2
import app.playback4.DefaultPlayerSettings
import app.playback4.PlayerSource
import app.playback4.PlaylistSources
import app.scope.ScopeFactory
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.playlist.PlaylistConfig
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceType
import com.google.android.gms.cast.CastDevice
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import connection.ConnectionState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import player.state.LockedStore
import player.state.PlaybackStore
import player.state.PlayerAction2
import player.state.PlayerSettings
import player.state.PlayerStore
import player.state.PlayerStore2
import player.state.PlayerStore3
import player.state.SourceStore
import player.state.StateHolder

@RunWith(RobolectricTestRunner::class)
class CastPlaybackTest {
    private val handler = Handler(Looper.getMainLooper())
    private val player = PlayerEventHandler(handler)
    private val castContext = CastContext.getSharedInstance(RuntimeEnvironment.getApplication())
    /**
     * Coroutines run unconfined, so store-driven work finishes inside each call and the queue can
     * be checked right after it.
     */
    private val scopes = object : ScopeFactory {
        override fun createScope(name: String?) = CoroutineScope(Dispatchers.Unconfined)
        override fun createMainScope(name: String?) = createScope(name)
        override fun getScopeProvider() = throw UnsupportedOperationException()
    }
    private val store = SourceStore(PlaybackStore(PlayerStore(LockedStore(), PlayerSettings.create(PlayerConfig())),
        PlayerStore2(StateHolder(listOf("s")), StateHolder("s"))), PlayerStore3("s"))
    /**
     * Mutable so the test can insert and remove a source. The fake always reports the first entry
     * as the active source.
     */
    private val playlist = listOf("a", "b").map { Source.create(SourceConfig("https://localhost/$it.mpd", SourceType.Dash)) as PlayerSource }.toMutableList()
    private val sources = object : PlaylistSources {
        override fun findActiveSource() = playlist[0]
        override fun findSource(sourceId: String) = null
        override fun getSource(sourceId: String) = null
        override fun getSources() = playlist
        override fun requireActiveSource() = playlist[0]
    }
    private val tracker = object : CastStateListener {
        override fun attach(client: RemoteMediaClient?) = Unit
        override fun reset() = Unit
    }

    @Test
    fun theReceiverLoadsThePlaylistAtThePositionFollowsItsChangesAndPlayPauseSeek() {
        // The same component factory is shared by the source loader and the media loader.
        val factory = ComponentFactory()
        val mapper = CastSessionManager(castContext, sources, store, scopes)
        val loader = CastSourceLoader(PlayerConfig(), factory, sources, castContext, CastMediaLoader(factory, scopes, player), mapper)
        val cast = BitmovinCastPlayer(castContext, handler, player, sources,
            CastEventRelay(castContext, tracker, PlaybackEventEmitter(handler), player, handler), mapper)
        val settings = DefaultPlayerSettings(RuntimeEnvironment.getApplication(), PlayerConfig())
        val controls = PlaybackServiceModule.bindPlaybackService(
            CastPlayer2(store, sources, loader, castContext, cast, handler, player, settings), CastTimeSync(cast, player, settings))
        val events = mutableListOf<String>()
        // Records play and cast-pause events in order, to check which control calls emit them.
        player.on(PlayerEvent.Play::class) { events += "play" }
        player.on(PlayerEvent.CastPaused::class) { events += "paused" }
        castContext.sessionManager.startSession(CastDevice("TV"))
        castContext.sessionManager.onSessionConnected("1")
        store.dispatch(PlayerAction2.SetRemoteConnection(ConnectionState.Connected))
        player.emit(PlayerEvent.CastStarted("TV"))

        // The start offset of 12 s becomes a receiver position of 12 000 ms on the first queue
        // item, and playback starts.
        loader.loadPlaylist(PlaylistConfig(playlist), 1.0, true, startOffset = 12.0)
        val client = castContext.sessionManager.currentCastSession.remoteMediaClient
        val status = { client.mediaStatus.run { listOf(currentItemId, streamPosition, playerState) } }
        // Reads the queue back as the last path segment of each item's content id, for example
        // "a.mpd".
        val queue = { (0 until client.mediaQueue.itemCount).map { client.mediaQueue.getItemAtIndex(it).media.contentId.substringAfterLast('/') } }
        assertEquals(listOf("a.mpd", "b.mpd"), queue())
        assertEquals(listOf(client.mediaQueue.itemIdAtIndex(0), 12_000L, MediaStatus.PLAYER_STATE_PLAYING), status())
        // The receiver already holds this playlist: loading it again changes nothing.
        loader.loadPlaylist(PlaylistConfig(playlist), 1.0, true, startOffset = 50.0)
        // Idling flushes any posted work, so the unchanged 12 000 ms position shows the second
        // load was skipped rather than delayed.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(12_000L, client.mediaStatus.streamPosition)
        val added = Source.create(SourceConfig("https://localhost/c.mpd", SourceType.Dash)) as PlayerSource
        // The playlist is updated before the loader is told. Index 1 puts c between a and b in the
        // queue.
        playlist.add(1, added)
        loader.onSourceAdded(added, 1)
        assertEquals(listOf("a.mpd", "c.mpd", "b.mpd"), queue())
        playlist.remove(added)
        loader.onSourceRemoved(added)
        assertEquals(listOf("a.mpd", "b.mpd"), queue())

        controls.pause()
        // Pausing through the controls sets the store's playback state to `Paused` and emits
        // `CastPaused`.
        assertEquals(PlaybackState.Paused, store.sessionHolder.playback.value)
        controls.play()
        controls.seek(30.0)
        // Seeking to 30 s stays on the first item at 30 000 ms and keeps playing.
        assertEquals(listOf(client.mediaQueue.itemIdAtIndex(0), 30_000L, MediaStatus.PLAYER_STATE_PLAYING), status())
        assertEquals(PlaybackState.Playing, store.sessionHolder.playback.value)
        // The first "play" comes from the autoplay load, and the second from `controls.play()`.
        assertEquals(listOf("play", "paused", "play"), events)
    }
}
