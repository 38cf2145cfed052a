/*
 * Checks how `CastEventRelay` turns a cast receiver's media status and progress into private
 * player events. It emits available subtitle lists and full `PlayerState` snapshots. It also
 * attaches the session's media client to the state listener. Both subscribed event types go into
 * one list in emission order, so the test reads results by position. After `CastStopped` the
 * relay's state is reset, and after `dispose` further receiver progress produces no events.
 */
package app.cast

import android.os.Handler
import android.os.Looper
import app.event.PlayerEvent2
import app.events.PlaybackEventEmitter
import app.events.PlayerEventHandler
import app.events.PrivateEvent
import com.bitmovin.player.api.event.PlayerEvent
import com.google.android.gms.cast.CastDevice
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.MediaQueueData
import com.google.android.gms.cast.MediaQueueItem
import com.google.android.gms.cast.MediaTrack
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CastReceiverStateTest {
    private val handler = Handler(Looper.getMainLooper())
    private val player = PlayerEventHandler(handler)
    private val castEvents = PlaybackEventEmitter(handler)
    private val castContext = CastContext.getSharedInstance(RuntimeEnvironment.getApplication())
    /**
     * Records every client passed to `attach`. `reset` empties it, so the last entry is the most
     * recently attached client.
     */
    private val attached = mutableListOf<RemoteMediaClient?>()
    private val tracker = object : CastStateListener {
        override fun attach(client: RemoteMediaClient?) { attached += client }
        override fun reset() { attached.clear() }
    }

    @Test
    fun receiverStatusAndProgressBecomeTracksAndPlayerStates() {
        val relay = CastEventRelay(castContext, tracker, castEvents, player, handler)
        val received = mutableListOf<PrivateEvent>()
        // Both event classes share one list, so indexes reflect the combined order in which the
        // relay emits them.
        castEvents.subscribeForEventClass(PlayerEvent2.PlayerState::class) { received += it }
        castEvents.subscribeForEventClass(PlayerEvent2.GetAvailableSubtitles::class) { received += it }
        castContext.sessionManager.startSession(CastDevice("TV"))
        castContext.sessionManager.onSessionConnected("1")
        player.emit(PlayerEvent.CastStarted("TV"))
        val client = castContext.sessionManager.currentCastSession.remoteMediaClient
        // A German text track with id 1 and an audio track with id 2 whose name is "en".
        val tracks = listOf(MediaTrack.Builder(1, MediaTrack.TYPE_TEXT).setLanguage("de").build(),
            MediaTrack.Builder(2, MediaTrack.TYPE_AUDIO).setName("en").build())
        // A stream duration of 60 000 ms appears in the state as 60.0 seconds.
        val media = MediaInfo.Builder("a").setMediaTracks(tracks).setStreamDuration(60_000).build()
        client.load(MediaLoadRequestData.Builder().setQueueData(MediaQueueData.Builder()
            .setItems(listOf(MediaQueueItem.Builder(media).build())).build()).build())
        client.setActiveMediaTracks(longArrayOf(1, 2))

        // The third event received is the subtitle list. Its single entry uses the track's
        // language, "de", as its label.
        val subtitles = (received[2] as PlayerEvent2.GetAvailableSubtitles).subtitleTracks.toList()
        assertEquals(listOf("1" to "de"), subtitles.map { it.id to it.label })
        // The fourth event is the state snapshot: playing, with text track 1 and audio track 2
        // active.
        val state = (received[3] as PlayerEvent2.PlayerState).playerState
        assertEquals(listOf(true, "1", "2", 60.0), listOf(state.isPlaying, state.subtitle?.id, state.audio?.id, state.duration))
        // 1 500 ms of progress produces another state event with the current time at 1.5 seconds.
        client.reportProgress(1500)
        assertEquals(1.5, (received.last() as PlayerEvent2.PlayerState).playerState.currentTime, 0.0)
        assertEquals(client, attached.last())

        player.emit(PlayerEvent.CastStopped())
        // `CastStopped` resets the relay's current time to 0.
        assertEquals(0.0, relay.state.currentTime, 0.0)
        relay.dispose()
        client.reportProgress(3000)
        // After `dispose` the 3 000 ms progress report adds no event, so the count stays at five.
        assertEquals(5, received.size)
    }
}
