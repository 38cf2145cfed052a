/*
 * Exercises thumbnail loading against a local mock server. WebVTT sprite tracks are parsed into a
 * timeline store. A per-source provider answers from a configured track, from DASH image tiles or
 * from HLS image streams, and the HLS image-playlist loader is also run on its own. Failures show
 * up as the warnings the deficiency stub collects, and each test asserts exactly which warning
 * codes arose.
 */
package app.thumbnail

import android.net.Uri
import android.os.Handler
import android.os.Looper
import app.dash.UrlSelector
import app.errors.SourceDeficiencyService
import app.events.SourceEventEmitter
import app.hls.DisplaySizeSource
import app.playback4.PlayerSource
import app.scope.ScopeFactory
import com.bitmovin.media3.common.MediaItem
import com.bitmovin.media3.exoplayer.dash.manifest.BaseUrl
import com.bitmovin.media3.common.Timeline
import com.bitmovin.media3.exoplayer.hls.HlsManifest
import com.bitmovin.media3.exoplayer.hls.playlist.HlsMultivariantPlaylist
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.media.thumbnail.ThumbnailTrack
import com.bitmovin.player.api.source.LoadingState
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceType
import dash.manifest.BitmovinDashManifestParser
import dash.thumbnail.DashThumbnailLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout
import player.state.*
import testing.fake
import app.hls.HlsAttributeParser
import app.hls.Resolution
import app.playlist.HlsThumbnailLoader
import app.playlist.ImageTrackResult
import app.playlist.parseImageStreamTag
import app.source.SourceScopeFactory
import com.bitmovin.player.api.deficiency.SourceErrorCode
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import subtitle.WebVttDecoder
import thumbnail.ThumbnailTrackSource
import thumbnail.WebVttThumbnailParser

@RunWith(RobolectricTestRunner::class)
class ThumbnailTest {
    /**
     * The first track has two 5 s cues on one sprite. The second track's sprites use a
     * folder-relative path and a root-absolute path. The small HLS playlist splits one 10 s
     * segment into a 2x2 grid of 2.5 s tiles. The MPD's second period holds image tiles. The big
     * playlist's RESOLUTION is not in WIDTHxHEIGHT form.
     */
    private val files = mapOf(
        "/t/track.vtt" to "WEBVTT\n\n1\n00:00.000 --> 00:05.000\nsprite.jpg#xywh=0,0,160,90\n\n" +
            "00:05.000 --> 00:10.000\nsprite.jpg#xywh=160,0,160,90\n",
        "/v/th/t.vtt" to "WEBVTT\n\n00:00.000 --> 00:04.000\nimg/s1.png#xywh=0,0,80,45\n\n00:04.000 --> 00:08.000\n/other/s2.png#xywh=80,0,80,45\n",
        "/v/th/img/s1.png" to "s1",
        "/other/s2.png" to "s2",
        "/hls/small/p.m3u8" to "#EXTM3U\n#EXT-X-PLAYLIST-TYPE:VOD\n#EXTINF:10,\n" +
            "#EXT-X-TILES:RESOLUTION=160x90,LAYOUT=2x2,DURATION=2.5\ntile.jpg\n#EXT-X-ENDLIST\n",
        "/a.mpd" to "<MPD type=\"static\" mediaPresentationDuration=\"PT20S\"><Period/><Period start=\"PT10S\"><AdaptationSet contentType=\"image\" " +
            "mimeType=\"image/jpeg\"><SegmentTemplate media=\"tile_${'$'}Number${'$'}.jpg\" duration=\"10\"/><Representation id=\"i\" " +
            "width=\"320\" height=\"180\"><EssentialProperty schemeIdUri=\"http://dashif.org/thumbnail_tile\" value=\"2x2\"/>" +
            "</Representation></AdaptationSet></Period></MPD>",
        "/hls/big/p.m3u8" to "#EXTM3U\n#EXTINF:10,\n#EXT-X-TILES:RESOLUTION=big,LAYOUT=1x1,DURATION=10\nb.jpg\n",
    )
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                files[request.path]?.let { MockResponse().setBody(it) } ?: MockResponse().setResponseCode(404)
        }
        // Binds to loopback on port 0, so the system picks a free port; server.url then builds
        // URLs on that port.
        start(java.net.InetAddress.getByName("127.0.0.1"), 0)
    }
    /**
     * Only warnings are recorded. JUnit builds a fresh instance for each test, so every test sees
     * only its own warnings.
     */
    private val warnings = mutableListOf<SourceEvent.Warning>()
    private val deficiency = object : SourceDeficiencyService {
        override fun onWarning(warningEvent: SourceEvent.Warning) { warnings += warningEvent }
        override fun onError(errorCode: SourceErrorCode, cause: Any?, vararg replacements: String) {}
        override fun reportWarning(warningCode: SourceWarningCode, vararg replacements: String) {}
        override fun dispatchError(errorEvent: SourceEvent.Error) {}
    }
    private val scopes = SourceScopeFactory()
    /**
     * A single loader is shared by every track source, provider and HLS loader in these tests.
     */
    private val loader = ThumbnailSource2(RuntimeEnvironment.getApplication().assets, scopes)

    @After
    fun stop() = server.shutdown()

    @Test
    fun webVttSpritesGiveTheThumbnailOfATime() = runBlocking {
        val source = ThumbnailTrackSource(loader, WebVttThumbnailParser(WebVttDecoder()), deficiency)
        val store = ThumbnailTimelineStore()
        store.store(source.parse(ThumbnailRequest.Source(server.url("/t/track.vtt").toString())))
        val sprite = server.url("/t/sprite.jpg").toString()
        // Time 2.0 falls in the 0..5 s cue at x=0, and sprite.jpg resolves against /t/track.vtt to
        // /t/sprite.jpg.
        assertEquals(listOf(0.0, 5.0, 0, sprite), store.findThumbnail(2.0, Resolution(1920, 1080))!!.let { listOf(it.start, it.end, it.x, it.uri.toString()) })
        // Time 7.5 falls in the 5..10 s cue, whose tile starts at x=160 and is 90 high.
        assertEquals(listOf(5.0, 10.0, 160, 90), store.findThumbnail(7.5, Resolution(1920, 1080))!!.let { listOf(it.start, it.end, it.x, it.height) })

        // A sprite in a folder and one at an absolute path resolve against the track's URL and are served.
        val sprites = source.parse(ThumbnailRequest.Source(server.url("/v/th/t.vtt").toString())).flatMap { it.thumbnails }
        // img/s1.png resolves to /v/th/img/s1.png and /other/s2.png resolves to the server root,
        // so the loader returns the bodies "s1" and "s2".
        assertEquals(listOf("s1", "s2").map { ThumbnailLoaderResult.Success(it.toByteArray()) }, sprites.map { loader.load(it.uri.toString()) })
        // none.vtt answers 404, so parsing yields no tracks and reports one
        // ThumbnailLoadingFailed, the only warning this test raises.
        assertEquals(emptyList<Any>(), source.parse(ThumbnailRequest.Source(server.url("/t/none.vtt").toString())))
        assertEquals(listOf(SourceWarningCode.ThumbnailLoadingFailed), warnings.map { it.code })
    }

    @Test
    fun aSourcesProviderAnswersFromItsConfiguredTrackOrFromTheDashImageTiles() = runBlocking {
        val mpd = server.url("/a.mpd").toString()
        // The served body is parsed with the MPD's URL as its base, so the relative media template
        // resolves against the server. The parser's callback ignores its arguments.
        val dash = BitmovinDashManifestParser { _, _ -> }.parse(Uri.parse(mpd), files.getValue("/a.mpd").byteInputStream())
        // One window of two 10 s periods.
        fun timeline(id: String, manifest: Any) = object : Timeline() {
            override fun getWindowCount() = 1
            // The window carries the given manifest and a media item tagged with the provider's
            // id. Its periods sit at 0 s and 10 s.
            override fun getWindow(windowIndex: Int, window: Window) = window.apply {
                mediaItem = MediaItem(MediaItem.LocalConfiguration(id)); this.manifest = manifest; lastPeriodIndex = 1 }
            override fun getPeriodCount() = 2
            override fun getPeriod(periodIndex: Int, period: Period, setIds: Boolean) =
                period.apply { positionInWindowUs = periodIndex * 10_000_000L; durationUs = 10_000_000 }
            override fun getIndexOfPeriod(uid: Any) = -1
        }
        // Every scope the provider asks for is unconfined, so launched work starts at once on the
        // calling thread and runs up to its first suspension.
        val unconfined = fake<ScopeFactory> { _, _ -> CoroutineScope(Dispatchers.Unconfined) }
        val parser = HlsAttributeParser()
        // Builds a provider for one source id. Its config may name a WebVTT thumbnail track, and
        // its current timeline wraps the given manifest, DASH by default. The display size is
        // fixed at 1920x1080, and the base URL selector takes the first URL.
        fun provider(id: String, track: String?, manifest: Any = dash): SourceThumbnailProvider {
            val timeline = timeline(id, manifest)
            val config = SourceConfig(mpd, SourceType.Dash, thumbnailTrack = track?.let { ThumbnailTrack(server.url(it).toString()) })
            val source = fake<PlayerSource> { _, _ -> config }
            val store = SourceStore(PlaybackStore(PlayerStore(LockedStore(), PlayerSettings.create(PlayerConfig())),
                PlayerStore2(StateHolder(listOf(id)), StateHolder(id))), PlayerStore3(id))
            return SourceThumbnailProvider(id, unconfined, store, SourceEventEmitter(Handler(Looper.getMainLooper())),
                fake { _, _ -> source }, PlayerConfig(), fake { name, _ -> if (name == "getCurrentTimeline") timeline else null },
                object : DisplaySizeSource { override fun getDisplaySize() = Resolution(1920, 1080) }, deficiency, ThumbnailTimelineStore(),
                ThumbnailTrackSource(loader, WebVttThumbnailParser(WebVttDecoder()), deficiency), HlsThumbnailLoader(scopes, loader, deficiency, parser),
                DashThumbnailLoader(ThumbnailFactory()), parser, object : UrlSelector { override fun selectBaseUrl(urls: List<BaseUrl>) = urls.first().url },
            ).also { store.dispatch(SourceAction.SetLoadingState(id, LoadingState.Loaded)) }
        }
        val vtt = provider("a", "/t/track.vtt")
        // This track loads asynchronously, so the test polls every 10 ms for up to 5 s until it
        // answers.
        withTimeout(5_000) { while (vtt.getThumbnail(7.0) == null) delay(10) }
        // Time 7.0 falls in the 5..10 s cue at x=160, and 1.0 falls in the 0..5 s cue at x=0.
        assertEquals(listOf(5.0, 160), vtt.getThumbnail(7.0)!!.let { listOf(it.start, it.x) })
        assertEquals(listOf(0.0, 0), vtt.getThumbnail(1.0)!!.let { listOf(it.start, it.x) })
        // The second period's first segment (10..20 s), third tile: 15..17.5 s.
        val tile = provider("b", null).getThumbnail(16.0)!!
        assertEquals(listOf(15.0, 0, 90, server.url("/tile_1.jpg").toString()), listOf(tile.start, tile.x, tile.y, tile.uri.toString()))
        // An HLS window's image stream tags; one without a URI is reported and skipped.
        val tags = listOf("#EXT-X-IMAGE-STREAM-INF:BANDWIDTH=1,RESOLUTION=160x90,CODECS=\"jpeg\",URI=\"small/p.m3u8\"",
            "#EXT-X-IMAGE-STREAM-INF:BANDWIDTH=1,RESOLUTION=160x90,CODECS=\"jpeg\"")
        // The multivariant playlist's URL is the base, so small/p.m3u8 resolves to
        // /hls/small/p.m3u8 and its tile.jpg resolves to /hls/small/tile.jpg.
        val hls = provider("c", null, HlsManifest(HlsMultivariantPlaylist(server.url("/hls/m.m3u8").toString(), tags, emptyList(), emptyList()), null))
        withTimeout(5_000) { while (hls.getThumbnail(6.0) == null) delay(10) }
        // 6.0 / 2.5 gives tile index 2, which starts at 5.0 s.
        assertEquals(listOf(5.0, server.url("/hls/small/tile.jpg").toString()), hls.getThumbnail(6.0)!!.let { listOf(it.start, it.uri.toString()) })
        // The URI-less tag causes the single ThumbnailParsingFailed; the WebVTT and DASH providers
        // above added no warnings.
        assertEquals(listOf(SourceWarningCode.ThumbnailParsingFailed), warnings.map { it.code })
    }

    @Test
    fun hlsImageTilesAndABadPlaylistsWarning() = runBlocking {
        val parser = HlsAttributeParser()
        // Both tags are parsed into stream infos, and the cast fails the test if either tag is
        // rejected.
        val streams = listOf("small" to "160x90", "big" to "1280x720").map { (name, resolution) ->
            val tag = "#EXT-X-IMAGE-STREAM-INF:BANDWIDTH=1000,CODECS=\"jpeg\",RESOLUTION=$resolution,URI=\"$name/p.m3u8\""
            (parser.parseImageStreamTag(tag) as ImageTrackResult.Success).streamInfo
        }
        val tracks = HlsThumbnailLoader(scopes, loader, deficiency, parser)
            .loadThumbnails(ThumbnailRequest.HlsRequest(server.url("/hls/master.m3u8").toString(), streams))
        val store = ThumbnailTimelineStore().apply { store(tracks) }
        // The big playlist's RESOLUTION cannot be parsed, which causes the one warning. The tile
        // for 6.0 comes from the small playlist: 5..7.5 s, at x=0 and y=90.
        val tile = store.findThumbnail(6.0, Resolution(100, 100))!!
        assertEquals(listOf(5.0, 7.5, 0, 90, server.url("/hls/small/tile.jpg").toString()), listOf(tile.start, tile.end, tile.x, tile.y, tile.uri.toString()))
        assertEquals(listOf(SourceWarningCode.ThumbnailParsingFailed), warnings.map { it.code })
    }
}
