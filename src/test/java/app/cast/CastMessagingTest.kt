/*
 * Runs the cast player against a Robolectric cast session to check two-way syncing. Receiver
 * tracks, duration and progress must flow into the source store and the time provider. Subtitle,
 * audio, speed and time-shift choices made through the store or `BitmovinCastPlayer` must reach
 * the receiver's media status. The second test checks that receiver queue items map back to
 * playlist sources, so seeking into another source jumps to its queue item and emits source
 * transitions. Coroutines run on an unconfined dispatcher, so store subscriptions act inside the
 * dispatching call, and assertions follow without idling.
 */
package app.cast

import android.os.Handler
import android.os.Looper
import app.audio.CastAudioTrackSync
import app.events.PlaybackEventEmitter
import app.events.PlayerEventHandler
import app.live.CastPlaybackTimeProvider
import app.live.CastTimeSync
import app.playback4.DefaultPlayerSettings
import app.playback4.PlayerSource
import app.playback4.PlaylistSources
import app.scope.ScopeFactory
import app.subtitle2.CastSubtitleSync
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceType
import com.google.android.gms.cast.CastDevice
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLiveSeekableRange
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.MediaQueueData
import com.google.android.gms.cast.MediaQueueItem
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.MediaTrack
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import connection.ConnectionState
import player.state.LockedStore
import player.state.PlayerAction2
import player.state.PlaybackStore
import player.state.PlayerSettings
import player.state.PlayerStore
import player.state.PlayerStore2
import player.state.PlayerStore3
import player.state.SourceAction
import player.state.SourceStore
import player.state.StateHolder
import playlist.TransitionObserver

@RunWith(RobolectricTestRunner::class)
class CastMessagingTest {
    private val handler = Handler(Looper.getMainLooper())
    private val player = PlayerEventHandler(handler)
    private val castContext = CastContext.getSharedInstance(RuntimeEnvironment.getApplication())
    /**
     * An unconfined scope runs collectors right away on the caller's thread, which is why the
     * assertions after each `dispatch` see the result at once. `getScopeProvider` throws, so only
     * direct scope creation is supported.
     */
    private val scopes = object : ScopeFactory {
        override fun createScope(name: String?) = CoroutineScope(Dispatchers.Unconfined)
        override fun createMainScope(name: String?) = createScope(name)
        override fun getScopeProvider() = throw UnsupportedOperationException()
    }
    /**
     * Kept as a field so the test can read the remote track and duration state that the syncs
     * write into it.
     */
    private val source = PlayerStore3("s")
    private val store = SourceStore(PlaybackStore(PlayerStore(LockedStore(), PlayerSettings.create(PlayerConfig())),
        PlayerStore2(StateHolder(listOf("s")), StateHolder("s"))), source)
    private val playlist = mutableListOf<PlayerSource>()
    /**
     * The active source is the first playlist entry, or null when the list is empty. Lookups by id
     * always return null.
     */
    private val sources = object : PlaylistSources {
        override fun findActiveSource() = playlist.firstOrNull()
        override fun findSource(sourceId: String) = null
        override fun getSource(sourceId: String) = null
        override fun getSources() = playlist
        override fun requireActiveSource() = throw IllegalStateException()
    }
    private val tracker = object : CastStateListener {
        override fun attach(client: RemoteMediaClient?) = Unit
        override fun reset() = Unit
    }

    @Test
    fun receiverStateReachesStoreAndTimeAndChoicesReachTheReceiver() {
        val relay = CastEventRelay(castContext, tracker, PlaybackEventEmitter(handler), player, handler)
        val cast = BitmovinCastPlayer(castContext, handler, player, sources, relay, CastSessionManager(castContext, sources, store, scopes))
        // These syncs are created only for their subscriptions between the store and the cast
        // player. The list itself is not used afterwards.
        listOf(CastMessageBinding(store, cast), CastStoreSync(store, cast), CastSubtitleSync(scopes, store, cast), CastAudioTrackSync(scopes, store, cast))
        val time = CastPlaybackTimeProvider(cast)
        val timeSync = CastTimeSync(cast, player, DefaultPlayerSettings(RuntimeEnvironment.getApplication(), PlayerConfig()))
        var timeUpdates = 0
        // Counts `CastTimeUpdated` events so the total can be checked after the speed and
        // time-shift calls.
        player.on(PlayerEvent.CastTimeUpdated::class) { timeUpdates++ }
        castContext.sessionManager.startSession(CastDevice("TV"))
        castContext.sessionManager.onSessionConnected("1")
        // The relay starts following the session's media client on `CastStarted`, so this must
        // come after the session connects and before the client is used.
        player.emit(PlayerEvent.CastStarted("TV"))
        val client = castContext.sessionManager.currentCastSession.remoteMediaClient
        // One German text track (id 1) and two audio tracks (ids 2 and 3). Numeric track ids
        // surface in the store as strings.
        val tracks = listOf(MediaTrack.Builder(1, MediaTrack.TYPE_TEXT).setLanguage("de").build(),
            MediaTrack.Builder(2, MediaTrack.TYPE_AUDIO).build(), MediaTrack.Builder(3, MediaTrack.TYPE_AUDIO).build())
        val media = MediaInfo.Builder("a").setMediaTracks(tracks).setStreamType(MediaInfo.STREAM_TYPE_LIVE).build()
        client.load(MediaLoadRequestData.Builder().setQueueData(MediaQueueData.Builder()
            .setItems(listOf(MediaQueueItem.Builder(media).build())).build()).build())
        // A live seekable range ending at 60 000 ms becomes a remote duration of 60.0 seconds.
        client.mediaStatus.setLiveSeekableRange(MediaLiveSeekableRange(0, 60_000, true, false))
        client.setActiveMediaTracks(longArrayOf(2))

        assertEquals(listOf("1"), source.remoteSubtitleTracks.value.map { it.id })
        assertEquals(listOf("2", "3"), source.remoteAudioTracks.value.map { it.id })
        assertEquals(listOf("2", 60.0), listOf(source.remoteSelectedAudioTrack.value?.id, source.remoteDuration.value))
        // Progress is reported in milliseconds, so 30 000 reads back as 30.0 seconds.
        client.reportProgress(30_000)
        assertEquals(30.0, time.currentTime, 0.0)

        store.dispatch(SourceAction.SetRemoteSelectedSubtitleTrack("s", SubtitleTrack(id = "1")))
        // Choosing subtitle 1 through the store adds it after the already active audio track 2,
        // giving [2, 1].
        assertEquals(listOf(2L, 1L), client.mediaStatus.activeTrackIds.toList())
        cast.setAudio("3")
        // Switching audio to 3 removes audio track 2 and keeps the subtitle, giving [1, 3]. The
        // store's selected audio track follows.
        assertEquals(listOf(1L, 3L), client.mediaStatus.activeTrackIds.toList())
        assertEquals("3", source.remoteSelectedAudioTrack.value?.id)
        cast.setPlaybackSpeed(2f)
        cast.timeShift(-10.0)
        // The receiver ends at rate 2.0 and position 20 000 ms after the speed change and a −10 s
        // time shift.
        assertEquals(2.0 to 20_000L, client.mediaStatus.playbackRate to client.mediaStatus.streamPosition)
        // Four time updates in total, and the time sync now reports a shift of 20.0.
        assertEquals(4 to 20.0, timeUpdates to timeSync.timeShift)
    }

    @Test
    fun queueItemsMapToSourceTransitionsAndASeekToAnotherSourceJumpsToItsItem() {
        // Two playlist sources, a and b, whose order must line up with the receiver's queue items.
        playlist += listOf("a", "b").map { Source.create(SourceConfig("https://localhost/$it.mpd", SourceType.Dash)) as PlayerSource }
        val transitions = mutableListOf<Pair<PlayerSource?, PlayerSource?>>()
        val mapper = CastSessionManager(castContext, sources, store, scopes)
        // This local `tracker` hides the no-op field. Stopping the cast goes through
        // `CastStopHandler` into the transition observer, which records each old/next pair.
        val tracker = CastItemTracker(mapper, CastStopHandler(player, object : TransitionObserver {
            override fun onSourceTransition(old: PlayerSource?, next: PlayerSource?) { transitions += old to next }
            override fun dispose() = Unit
        }))
        val cast = BitmovinCastPlayer(castContext, handler, player, sources,
            CastEventRelay(castContext, tracker, PlaybackEventEmitter(handler), player, handler), mapper)
        val warnings = mutableListOf<PlayerWarningCode>()
        player.on(PlayerEvent.Warning::class) { warnings += it.code }
        castContext.sessionManager.startSession(CastDevice("TV"))
        castContext.sessionManager.onSessionConnected("1")
        // The store is marked remote-connected before `CastStarted`, so the session is treated as
        // an active remote connection.
        store.dispatch(PlayerAction2.SetRemoteConnection(ConnectionState.Connected))
        player.emit(PlayerEvent.CastStarted("TV"))
        val client = castContext.sessionManager.currentCastSession.remoteMediaClient
        client.load(MediaLoadRequestData.Builder().setQueueData(MediaQueueData.Builder().setItems(
            listOf("a", "b").map { MediaQueueItem.Builder(MediaInfo.Builder(it).build()).build() }).build()).build())
        client.play()

        cast.seek(playlist[1], 5.0)
        // Loading made a the current source (null to a), and the seek moved to b (a to b).
        assertEquals(listOf(null to playlist[0], playlist[0] to playlist[1]), transitions)
        // The receiver switches to the queue item at index 1, positions at 5 s (5 000 ms), and
        // keeps playing.
        assertEquals(listOf(client.mediaQueue.itemIdAtIndex(1), 5_000L, MediaStatus.PLAYER_STATE_PLAYING),
            listOf(client.mediaStatus.currentItemId, client.mediaStatus.streamPosition, client.mediaStatus.playerState))
        // A source that is not in the playlist has no queue item. The seek only raises a
        // `CastSourceMappingFailed` warning and records no transition.
        cast.seek(Source.create(SourceConfig("https://localhost/c.mpd", SourceType.Dash)), 1.0)
        assertEquals(listOf(PlayerWarningCode.CastSourceMappingFailed), warnings)
        player.emit(PlayerEvent.CastStopped())
        // Stopping the cast ends the current source with a b to null transition.
        assertEquals(playlist[1] to null, transitions[2])
    }
}
