/*
 * Loads a short DASH stream through the player component, with a side-loaded WebVTT subtitle and a
 * WebVTT thumbnail track served by one mock server. The test waits for the subtitle to be listed
 * and then selects it. It then checks that a time lookup on the thumbnail track returns the
 * matching sprite cue.
 */
package app.subtitle2

import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.media.thumbnail.ThumbnailTrack
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceType
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.idleUntil
import testing.loadThroughComponent

@RunWith(RobolectricTestRunner::class)
class SubtitlesAndThumbnailsThroughComponentTest {
    /**
     * Bodies are keyed by request path. The manifest gives 4 s of video in 2 s segments. The
     * thumbnail track has cues for 0..2 s and 2..4 s, each on a different tile of one sprite.
     * ${'$'} puts a literal dollar sign into the raw string, so the $RepresentationID$ and
     * $Number$ placeholders survive.
     */
    private val files = mapOf(
        "/vod.mpd" to """<MPD type="static" mediaPresentationDuration="PT4S" minBufferTime="PT2S"><Period id="p0" start="PT0S">
 <AdaptationSet id="1" contentType="video" mimeType="video/mp4"><SegmentTemplate timescale="1000" duration="2000" startNumber="1" initialization="${'$'}RepresentationID${'$'}i.mp4" media="${'$'}RepresentationID${'$'}${'$'}Number${'$'}.m4s"/>
 <Representation id="sd" bandwidth="500000" width="640" height="360" codecs="avc1.4d401e"/></AdaptationSet></Period></MPD>""",
        "/en.vtt" to "WEBVTT\n\n00:00.000 --> 00:02.000\nHello\n",
        "/thumbs.vtt" to "WEBVTT\n\n00:00.000 --> 00:02.000\nsprite.jpg#xywh=0,0,160,90\n\n00:02.000 --> 00:04.000\nsprite.jpg#xywh=160,0,160,90\n",
    )
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            // Any other path, such as a segment or the sprite image, gets a placeholder body.
            override fun dispatch(request: RecordedRequest) = MockResponse().setBody(files[request.path] ?: "media")
        }
    }

    @After
    fun stop() = server.shutdown()

    @Test
    fun aSideLoadedSubtitleIsListedAndSelectedAndTheThumbnailTrackAnswersATime() {
        val source = Source.create(SourceConfig(server.url("/vod.mpd").toString(), SourceType.Dash,
            subtitleTracks = listOf(SubtitleTrack(url = server.url("/en.vtt").toString(), mimeType = "text/vtt", id = "en", language = "en")),
            thumbnailTrack = ThumbnailTrack(server.url("/thumbs.vtt").toString())))
        loadThroughComponent(PlayerConfig(), source)

        // assertTrue fails if idleUntil reports that the condition never came true.
        assertTrue(idleUntil { source.availableSubtitleTracks.isNotEmpty() })
        assertEquals(listOf("en" to "en"), source.availableSubtitleTracks.map { it.id to it.language })
        source.setSubtitleTrack("en")
        assertTrue(idleUntil { source.selectedSubtitleTrack?.id == "en" })

        // Time 3.0 falls in the 2..4 s cue, whose xywh fragment starts at x=160. The relative
        // sprite.jpg resolves against /thumbs.vtt to /sprite.jpg at the server root.
        assertTrue(idleUntil { source.getThumbnail(3.0) != null })
        assertEquals(listOf(2.0, 4.0, 160, server.url("/sprite.jpg").toString()), source.getThumbnail(3.0)!!.let { listOf(it.start, it.end, it.x, it.uri.toString()) })
    }
}
