/*
 * Feeds MPDs to BitmovinDashManifestParser, once fetched from a MockWebServer through the app's
 * DataSourceFactory and once parsed from a string. It checks what the parser adds to the standard
 * DASH model: DRM data, role flags, availability time offsets carried on segment bases, and the
 * representation classes it produces. Problems the parser skips are reported through its callback
 * as SourceWarningCode values.
 */
package dash.manifest

import android.net.Uri
import app.network.DataSourceFactory
import com.bitmovin.media3.common.C
import com.bitmovin.media3.exoplayer.dash.manifest.DashManifest
import com.bitmovin.media3.exoplayer.upstream.ParsingLoadable
import com.bitmovin.media3.extractor.mp4.PsshAtomUtil
import com.bitmovin.player.api.deficiency.SourceWarningCode
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DashManifestParsingTest {
    private val server = MockWebServer()

    @After
    fun stop() = server.shutdown()

    @Test
    fun parserAdditionsOnAServedMpd() {
        // BaseURL and the video SegmentTemplate carry different availabilityTimeOffset values, so
        // the test can tell which one each representation takes.
        server.enqueue(MockResponse().setBody("""<?xml version="1.0"?>
<MPD xmlns:cenc="urn:mpeg:cenc:2013" type="static" mediaPresentationDuration="PT10S">
 <BaseURL availabilityTimeOffset="1.5">http://127.0.0.1:${server.port}/</BaseURL>
 <Period id="p0">
  <AdaptationSet mimeType="video/mp4">
   <ContentProtection schemeIdUri="urn:mpeg:dash:mp4protection:2011" value="cenc" cenc:default_KID="10000000100010001000100000000001"/>
   <ContentProtection schemeIdUri="urn:uuid:edef8ba9-79d6-4ace-a3c8-27dcd51d21ed"><cenc:pssh>AAAA</cenc:pssh></ContentProtection>
   <SegmentTemplate availabilityTimeOffset="2.5" media="v_${'$'}Number${'$'}.m4s" duration="2"/>
   <Representation id="v1" bandwidth="1000"/>
  </AdaptationSet>
  <AdaptationSet mimeType="text/vtt" lang="en">
   <Role schemeIdUri="urn:mpeg:dash:role:2011" value="forced-subtitle"/>
   <Representation id="t1" bandwidth="10"><SegmentBase indexRange="0-99"/></Representation>
  </AdaptationSet>
 </Period>
</MPD>"""))
        val warnings = mutableListOf<SourceWarningCode>()
        // The callback collects warning codes so the warning for the dropped box can be asserted.
        val parser = BitmovinDashManifestParser { code, _ -> warnings += code }
        val source = DataSourceFactory("ua", null) { _, _ -> }.createDataSource()
        // ParsingLoadable.load fetches the URL through the data source and hands the bytes to the
        // parser.
        val manifest: DashManifest = ParsingLoadable.load(source, parser, Uri.parse("http://127.0.0.1:${server.port}/a.mpd"), 0)

        // Destructures the first representation of each adaptation set, video first and text
        // second as in the document.
        val (video, text) = manifest.getPeriod(0).adaptationSets.map { it.representations[0] }
        val drm = video.format.drmInitData!!
        // The scheme type comes from the value of the mp4protection ContentProtection.
        assertEquals("cenc", drm.schemeType)
        // The malformed Widevine box is dropped with a warning, leaving the box built from default_KID.
        assertEquals(listOf(C.COMMON_PSSH_UUID), List(drm.schemeDataCount()) { drm.get(it).uuid })
        // The remaining box parses as a common-system PSSH box.
        assertEquals(C.COMMON_PSSH_UUID, PsshAtomUtil.parseUuid(drm.get(0).data))
        assertEquals(listOf(SourceWarningCode.General), warnings)
        assertEquals(0x100000, text.format.roleFlags)
        // Offsets are seconds times a million. The video takes 2.5 from its SegmentTemplate, and
        // the text, which has only a SegmentBase, falls back to the BaseURL's 1.5.
        assertEquals(2_500_000L, (video.segmentBase as TimeOffsetProvider).offset)
        assertEquals(1_500_000L, (text.segmentBase as TimeOffsetProvider).offset)
        // The video's segment template and the text's segment base yield two distinct
        // representation classes.
        assertEquals(listOf(TimedRepresentation::class.java, TimedTextRepresentation::class.java), listOf(video.javaClass, text.javaClass))
    }

    @Test
    fun anInfiniteAvailabilityTimeOffsetParses() {
        val mpd = """<MPD type="dynamic" availabilityStartTime="2026-01-01T00:00:00Z"><Period id="p0">
 <AdaptationSet mimeType="video/mp4"><SegmentTemplate availabilityTimeOffset="INF" media="v_${'$'}Number${'$'}.m4s" duration="2"/>
  <Representation id="v1" bandwidth="1000"/></AdaptationSet></Period></MPD>"""
        val manifest = BitmovinDashManifestParser { _, _ -> }.parse(Uri.parse("https://cdn.test/a.mpd"), mpd.byteInputStream())
        val video = manifest.getPeriod(0).adaptationSets[0].representations[0]
        // The value INF maps to Long.MAX_VALUE instead of failing to parse.
        assertEquals(Long.MAX_VALUE, (video.segmentBase as TimeOffsetProvider).offset)
    }
}
