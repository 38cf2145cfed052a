/*
 * Plays a DASH VOD with two-second segments from a local mock server through the player component,
 * then checks how its video qualities and audio tracks are listed, chosen by default, switched and
 * reported. The test registers source event listeners before loading. It waits with idleUntil for
 * playback state to settle, switches both video and audio, and waits again. Event strings go into
 * one list, which the last assertion compares as a set.
 */
package app.quality

import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.buffer.BufferType
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.MediaType
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.api.source.SourceConfig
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

/** A DASH VOD of two video qualities and two audio languages: listed with their labels, selected, downloaded, played, buffered. */
@RunWith(RobolectricTestRunner::class)
class TracksAndQualitiesThroughComponentTest {
    /**
     * Every path except the manifest gets the body "media", so initialization and segment requests
     * for any representation succeed with a placeholder payload.
     */
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setBody(if (request.path == "/vod.mpd") MPD else "media")
        }
    }

    @After fun stop() = server.shutdown()
    @Test
    fun qualitiesAndAudioTracksAreListedSelectedAndPlayedAndTheForwardBufferIsRead() {
        val source = Source.create(SourceConfig.fromUrl(server.url("/vod.mpd").toString()))
        val events = mutableListOf<String>()
        source.on(SourceEvent.VideoQualityChanged::class) { events += "video ${it.newVideoQuality?.id}" }
        source.on(SourceEvent.AudioChanged::class) { events += "audio ${it.newAudioTrack?.language}" }
        source.on(SourceEvent.VideoDownloadQualityChanged::class) { events += "download ${it.newVideoQuality?.id}" }
        val player = loadThroughComponent(PlayerConfig(key = "k"), source)
        // The wait needs both an audio quality and a positive video forward-buffer level, so it
        // passes only once segments have been downloaded, not just the manifest parsed.
        assertTrue(idleUntil { player.audioQuality != null && player.bufferApi.getLevel(BufferType.ForwardDuration, MediaType.Video).level > 0 })
        // Each label joins the representation's width and height with its bandwidth in kbps:
        // 500000 bits/s becomes "500kbps".
        assertEquals(listOf("640x360, 500kbps", "1280x720, 1500kbps"), source.availableVideoQualities.map { it.label })
        assertEquals(listOf("en", "de"), source.availableAudioTracks.map { it.label })
        // Before any switch, the first video representation and the first audio set are the ones
        // in use.
        assertEquals(listOf("sd", "en"), listOf(player.videoQuality?.id, player.audioQuality?.id))

        source.setVideoQuality("hd")
        // The German track's id is looked up by its language rather than written out.
        source.setAudioTrack(source.availableAudioTracks.single { it.language == "de" }.id)
        assertTrue(idleUntil { player.videoQuality?.id == "hd" && player.audioQuality?.id == "de" })
        assertEquals(listOf("hd", "de", "de"), listOf(source.selectedVideoQuality?.id, source.selectedAudioTrack?.language, source.selectedAudioQuality?.id))
        // A set comparison ignores the order and number of events, so repeated reports of the same
        // change do not fail the test.
        assertTrue(idleUntil { events.toSet() == setOf("audio en", "download sd", "video hd", "audio de", "download hd") })
    }

    private companion object {
        /**
         * Each ${'$'} escape puts a literal dollar sign into the raw string, so representation sd
         * requests sdi.mp4 and sd1.m4s. A duration of 2000 at timescale 1000 gives 2 s segments,
         * two of them in the 4 s presentation.
         */
        const val T = """<SegmentTemplate timescale="1000" duration="2000" startNumber="1" initialization="${'$'}RepresentationID${'$'}i.mp4" media="${'$'}RepresentationID${'$'}${'$'}Number${'$'}.m4s"/>"""
        const val MPD = """<MPD type="static" mediaPresentationDuration="PT4S" minBufferTime="PT2S"><Period id="p0" start="PT0S">
 <AdaptationSet id="1" contentType="video" mimeType="video/mp4">$T<Representation id="sd" bandwidth="500000" width="640" height="360" codecs="avc1.4d401e"/>
 <Representation id="hd" bandwidth="1500000" width="1280" height="720" codecs="avc1.4d401f"/></AdaptationSet>
 <AdaptationSet id="2" contentType="audio" mimeType="audio/mp4" lang="en">$T<Representation id="en" bandwidth="128000" codecs="mp4a.40.2"/></AdaptationSet>
 <AdaptationSet id="3" contentType="audio" mimeType="audio/mp4" lang="de">$T<Representation id="de" bandwidth="96000" codecs="mp4a.40.2"/></AdaptationSet></Period></MPD>"""
    }
}
