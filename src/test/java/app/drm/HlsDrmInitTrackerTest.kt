/*
 * Prepares an HLS source whose media playlist has two key lines and checks that HlsDrmInitTracker
 * emits one DrmDataParsed event per distinct PSSH, in playlist order, even though the window
 * information changes twice. The tracker's scope factory, store, emitter and player are fakes that
 * answer from a call's name and arguments: the store is a real PlayerStore3, the emitter records
 * emitted events, and the player returns the timeline of the prepared source.
 */
package app.drm

import android.net.Uri
import android.util.Base64
import app.events.EventEmitter4
import app.live.LoadedState
import app.media2.ChunklessHlsMediaSource
import app.media2.TypedDataSourceFactory
import app.playback3.PlayerController
import app.scope.ScopeFactory
import com.bitmovin.media3.common.MediaItem
import com.bitmovin.media3.common.Timeline
import com.bitmovin.media3.exoplayer.analytics.PlayerId
import com.bitmovin.player.api.drm.DrmData
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.network.HttpRequestType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import player.state.ExtendedStateStore
import player.state.PlayerStore3
import player.state.SourceAction
import testing.fake
import testing.recordingDataSourceFactory

@RunWith(RobolectricTestRunner::class)
class HlsDrmInitTrackerTest {
    /**
     * Builds a SAMPLE-AES key line whose URI is a data URI holding the given text in base64,
     * without line wraps.
     */
    private fun key(pssh: String) = "#EXT-X-KEY:METHOD=SAMPLE-AES,KEYFORMAT=\"urn:uuid:edef8ba9-79d6-4ace-a3c8-27dcd51d21ed\"," +
        "URI=\"data:text/plain;base64,${Base64.encodeToString(pssh.toByteArray(), Base64.NO_WRAP)}\""

    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            // Key pssh-1 covers seg1 and seg2 and pssh-2 covers seg3, so three segments carry two
            // distinct PSSH values; any other path gets 404.
            override fun dispatch(request: RecordedRequest) = when (request.path) {
                "/master.m3u8" -> MockResponse().setBody("#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=800000\nmedia.m3u8\n")
                "/media.m3u8" -> MockResponse().setBody(listOf("#EXTM3U", "#EXT-X-TARGETDURATION:6", key("pssh-1"), "#EXTINF:6,", "seg1.ts",
                    "#EXTINF:6,", "seg2.ts", key("pssh-2"), "#EXTINF:6,", "seg3.ts", "#EXT-X-ENDLIST").joinToString("\n"))
                else -> MockResponse().setResponseCode(404)
            }
        }
    }
    private val store = PlayerStore3("src")
    private val events = mutableListOf<SourceEvent>()

    @After
    fun stop() = server.shutdown()

    @Test
    fun eachWidevinePsshOfThePlaylistIsParsedOnce() {
        val source = ChunklessHlsMediaSource.HlsSourceFactory(TypedDataSourceFactory(recordingDataSourceFactory(HttpRequestType.Unknown, mutableListOf(), "/")))
            .createMediaSource(MediaItem(MediaItem.LocalConfiguration(Uri.parse(server.url("/master.m3u8").toString()), emptyList(), "src")))
        var timeline: Timeline? = null
        source.prepareSource({ _, t -> timeline = t }, null, PlayerId.UNSET)
        HlsDrmInitTracker("src", fake<ScopeFactory> { _, _ -> CoroutineScope(Dispatchers.Unconfined) }, fake<ExtendedStateStore> { _, _ -> store },
            fake<EventEmitter4> { name, args -> if (name == "emit") events += args[0] as SourceEvent; null },
            fake<PlayerController> { name, _ -> if (name == "getCurrentTimeline") timeline else null })

        // Two window updates for the same source; the second must not emit the PSSH values again.
        store.dispatch(SourceAction.SetWindowInformation("src", LoadedState(0, 1000, 0, false, 0, null)))
        store.dispatch(SourceAction.SetWindowInformation("src", LoadedState(0, 2000, 0, false, 0, null)))

        // The decoded DRM data must be the two texts in order, once each.
        assertEquals(listOf("pssh-1", "pssh-2"), events.map { String(((it as SourceEvent.DrmDataParsed).data as DrmData).data) })
    }
}
