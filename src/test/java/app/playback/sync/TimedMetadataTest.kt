/*
 * Tests that timed metadata is parsed from a served HLS or DASH manifest, emitted as
 * SourceEvent.MetadataParsed, and queued in a per-type schedule that fires when playback passes
 * its start time. Each test prepares a Media3 media source against a MockWebServer and wraps it in
 * a fake PlayerController that only answers the current timeline. It builds one metadata handler
 * over that controller, then dispatches window information into the PlayerStore3 store, after
 * which the parsed events are read from events. The three DefaultSchedule instances are joined in
 * one CompositeSchedule whose listener logs every fired item into fired, and playTo drives it. The
 * last two tests cover the in-stream ID3 and EMSG forwarder and the controller that turns the
 * active source's schedule into PlayerEvent.Metadata.
 */
package app.playback.sync

import android.net.Uri
import app.dash.CustomDashMediaSource
import app.dash.CustomDashMediaSource2
import app.events.EventEmitter4
import app.errors.SourceDeficiencyService
import app.hls.CompositeSchedule
import app.hls.DefaultSchedule
import app.hls.HlsAttributeParser
import app.injection.DateRangeEndResolver
import app.injection.DateRangeParserImpl
import app.injection.DateRangeSourceImpl
import app.injection.HlsDateRangeTagParser
import app.live.LoadedState
import app.media2.ChunklessHlsMediaSource
import app.media2.TypedDataSourceFactory
import app.playback3.PlayerController
import app.playback4.PlayerSource
import app.playback4.PlaylistSources
import app.scope.ScopeFactory
import app.events.EventEmitter3
import app.events.PlayerEventHandler
import app.playback3.PlayerComponent
import android.os.Handler
import android.os.Looper
import com.bitmovin.media3.common.Metadata as ExoMetadata
import com.bitmovin.media3.exoplayer.analytics.AnalyticsListener
import com.bitmovin.media3.extractor.metadata.id3.TextInformationFrame
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.metadata.id3.TextInformationFrame as Id3Text
import player.state.SessionStore
import com.bitmovin.media3.common.MediaItem
import com.bitmovin.media3.common.Timeline
import com.bitmovin.media3.exoplayer.analytics.PlayerId
import com.bitmovin.media3.exoplayer.source.MediaSource
import com.bitmovin.media3.extractor.metadata.emsg.EventMessage as ExoEventMessage
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.metadata.Metadata
import com.bitmovin.player.api.metadata.daterange.DateRangeMetadata
import com.bitmovin.player.api.metadata.emsg.EventMessage
import com.bitmovin.player.api.metadata.scte.ScteMessage
import com.bitmovin.player.api.network.HttpRequestType
import java.time.Instant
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
class TimedMetadataTest {
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = when (request.path) {
                "/master.m3u8" -> MockResponse().setBody("#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=800000\nmedia.m3u8\n")
                "/bad.m3u8" -> MockResponse().setBody("#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=800000\nnopdt.m3u8\n")
                "/nopdt.m3u8" -> MockResponse().setBody("#EXTM3U\n#EXT-X-DATERANGE:ID=\"x\",START-DATE=\"2024-01-01T00:00:06Z\"\n#EXTINF:6,\nseg1.ts\n#EXT-X-ENDLIST")
                "/media.m3u8" -> MockResponse().setBody(listOf("#EXTM3U", "#EXT-X-TARGETDURATION:6", "#EXT-X-PROGRAM-DATE-TIME:2024-01-01T00:00:00Z",
                    "#EXT-X-DATERANGE:ID=\"ad-1\",CLASS=\"ad\",START-DATE=\"2024-01-01T00:00:06Z\",DURATION=12.0",
                    "#EXTINF:6,", "seg1.ts", "#EXT-X-SCTE35:CUE=\"/DAlAAAA\",ID=\"7\"", "#EXTINF:6,", "seg2.ts", "#EXT-X-ENDLIST").joinToString("\n"))
                "/vod.mpd" -> MockResponse().setBody("""<MPD type="static" mediaPresentationDuration="PT10S" minBufferTime="PT2S"><Period id="p0" start="PT0S">
  <EventStream schemeIdUri="urn:example:ad" value="1" timescale="1000"><Event presentationTime="4000" duration="2000" id="9">break</Event></EventStream>
 </Period></MPD>""")
                else -> MockResponse().setResponseCode(404)
            }
        }
    }
    private val store = PlayerStore3("src")
    private val events = mutableListOf<SourceEvent.MetadataParsed>()
    private val fired = mutableListOf<Pair<Any?, Any?>>()
    /**
     * Schedule 0 takes SCTE, schedule 1 date ranges and schedule 2 EMSG, matching how the tests
     * hand them to the handlers.
     */
    private val schedules = List(3) { DefaultSchedule() }

    // The per-source schedules as the player drives them: enabled at 0 s, then the playback time moves on.
    private val syncTarget = CompositeSchedule(schedules).apply { setListener { time, item -> fired += time to item } }

    /**
     * The lambda passed to each fake is keyed on the called method's name. An Unconfined scope
     * runs launched coroutines at once on the calling thread until they first suspend, so work
     * started by the store dispatch in window runs inside that call.
     */
    private val scopes = fake<ScopeFactory> { _, _ -> CoroutineScope(Dispatchers.Unconfined) }
    private val stateStore = fake<ExtendedStateStore> { _, _ -> store }
    /**
     * Only emit calls are recorded, and every call to this fake returns null.
     */
    private val emitter = fake<EventEmitter4> { name, args -> if (name == "emit") events += args[0] as SourceEvent.MetadataParsed; null }

    @After
    fun stop() = server.shutdown()

    private fun item(path: String) = MediaItem(MediaItem.LocalConfiguration(Uri.parse("http://127.0.0.1:${server.port}/$path"), emptyList(), "src"))

    /**
     * prepareSource hands the caller each new timeline; the returned controller answers
     * getCurrentTimeline with the latest one and null to every other call.
     */
    private fun player(source: MediaSource): PlayerController {
        var timeline: Timeline? = null
        source.prepareSource({ _, t -> timeline = t }, null, PlayerId.UNSET)
        return fake { name, _ -> if (name == "getCurrentTimeline") timeline else null }
    }

    private fun factory() = recordingDataSourceFactory(HttpRequestType.Unknown, mutableListOf(), "/")

    /**
     * The window always starts at 0. The tests call this after building their handlers and check
     * the emitted events straight after it.
     */
    private fun window(endTimeMs: Long) = store.dispatch(SourceAction.SetWindowInformation("src", LoadedState(0, endTimeMs, 0, false, 0, null)))

    /**
     * seek(0) follows enable, so every call starts the composite from zero before stepping through
     * the given times. Stepping 5000 then 7000 crosses items at 6000, and they fire with that
     * time.
     */
    private fun playTo(vararg timesMs: Long) {
        syncTarget.enable()
        syncTarget.seek(0)
        timesMs.forEach { syncTarget.update(it) }
    }

    @Test
    fun hlsDateRangeAndScteTagsBecomeMetadataParsedAndPlayAtTheirTime() {
        val player = player(ChunklessHlsMediaSource.HlsSourceFactory(TypedDataSourceFactory(factory())).createMediaSource(item("master.m3u8")))
        val deficiencies = fake<SourceDeficiencyService> { _, _ -> null }
        DateRangeSourceImpl("src", scopes, stateStore, emitter, player, schedules[1],
            DateRangeParserImpl(HlsDateRangeTagParser(HlsAttributeParser()), DateRangeEndResolver()), deficiencies)
        HlsScteTracker("src", scopes, stateStore, emitter, player, schedules[0])
        // The window ends at the playlist's program date time: date ranges start relative to it.
        window(Instant.parse("2024-01-01T00:00:00Z").toEpochMilli())

        val dateRange = events.single { it.type == "DATERANGE" }.metadata
        // The start of 6.0 is the six-second gap between the program date time and START-DATE,
        // measured from a window that ends at the program date time.
        assertEquals(listOf("ad-1" to 6.0), dateRange.entries.map { (it as DateRangeMetadata).id to it.startDate })
        // Each attribute of the SCTE tag becomes one ScteMessage, in tag order, and the start of
        // 6.0 is the end of the 6 s segment the tag follows.
        assertEquals(Metadata(listOf(ScteMessage("CUE", "/DAlAAAA"), ScteMessage("ID", "7")), 6.0), events.single { it.type == "SCTE" }.metadata)

        playTo(5000, 7000)
        // Both items fire at 6000 ms as playback steps from 5000 to 7000, and the expected order
        // puts schedule 0's SCTE before schedule 1's date range.
        assertEquals(listOf(6000L to "SCTE", 6000L to "DATERANGE"), fired.map { it.first to (it.second as MetadataHolder).type })
    }

    @Test
    fun dateRangesWithoutProgramDateTimeAreReportedAndLeaveTheScheduleAlone() {
        val warnings = mutableListOf<List<Any?>>()
        // reportWarning's first argument is the warning code and its second an array of message
        // parts; each call is flattened into one list.
        val deficiencies = fake<SourceDeficiencyService> { name, args -> if (name == "reportWarning") warnings += listOf(args[0]) + (args[1] as Array<*>); null }
        DateRangeSourceImpl("src", scopes, stateStore, emitter, player(ChunklessHlsMediaSource.HlsSourceFactory(TypedDataSourceFactory(factory())).createMediaSource(item("bad.m3u8"))),
            schedules[1], DateRangeParserImpl(HlsDateRangeTagParser(HlsAttributeParser()), DateRangeEndResolver()), deficiencies)
        window(0)

        assertEquals(listOf(listOf(SourceWarningCode.MetadataParsingFailed, "Date range metadata without \"EXT-X-PROGRAM-DATE-TIME\" is not supported.")), warnings)
        playTo(0, 10_000)
        // Playing through 10 s fires nothing, and no MetadataParsed event was emitted, so a date
        // range without a program date time is dropped entirely.
        assertEquals(emptyList<SourceEvent>() to emptyList<Any>(), events to fired)
    }

    @Test
    fun dashEventStreamBecomesEmsgMetadataParsedAndPlaysAtItsTime() {
        val source = CustomDashMediaSource2.CustomDashFactory(CustomDashMediaSource.DashMediaSourceFactory(factory()), factory()).createMediaSource(item("vod.mpd"))
        EmsgSourceHandler(scopes, "src", stateStore, emitter, player(source), schedules[2])
        window(0)

        // The EventStream's single Event becomes one EMSG entry that carries the scheme, the
        // duration in ms, the id and the body text, with a start time of 4.0 s.
        val message = events.single().metadata.entries.single() as EventMessage
        assertEquals(listOf("EMSG", 4.0, "urn:example:ad", 2000L, 9L, "break"),
            listOf(events.single().type, events.single().metadata.startTime, message.schemeIdUri, message.durationMs, message.id, String(message.messageData)))

        playTo(3000, 4500)
        // The fired item holds the same Metadata that was emitted, at 4000 ms, crossed between
        // 3000 and 4500.
        assertEquals(listOf(4000L to events.single().metadata), fired.map { it.first to (it.second as MetadataHolder).metadata })
    }

    @Test
    fun inStreamId3AndEmsgBecomeSourceAndPlayerMetadataEvents() {
        // The same Android Pair serves as the period uid in the Timeline and in the MediaPeriodId
        // passed below, so both resolve to period index 0; any other uid maps to -1.
        val periodUid = android.util.Pair.create<Any, Any>("playlist", 0)
        val timeline = object : Timeline() {
            override fun getWindowCount() = 1
            override fun getWindow(windowIndex: Int, window: Window) = window.apply { mediaItem = item("in-stream") }
            override fun getPeriodCount() = 1
            override fun getPeriod(periodIndex: Int, period: Period, setIds: Boolean) = period.apply { uid = periodUid; windowIndex = 0 }
            override fun getIndexOfPeriod(uid: Any) = if (uid == periodUid) 0 else -1
        }
        // The source answers getMediaInfo with the emitter that captures MetadataParsed, so
        // decoded metadata for this source lands in events.
        val source = fake<PlayerSource> { name, _ -> if (name == "getMediaInfo") emitter else null }
        val playerEvents = mutableListOf<PlayerEvent.Metadata>()
        val forwarder = MetadataEventForwarder(scopes, fake<SessionStore> { _, _ -> store }, fake<PlaylistSources> { _, _ -> source },
            fake<EventEmitter3> { name, args -> if (name == "emit") playerEvents += args[0] as PlayerEvent.Metadata; null },
            fake { name, _ -> if (name == "getCurrentTimeline") timeline else null })
        val periodId = MediaSource.MediaPeriodId(periodUid)

        // Media3 metadata times are in microseconds, so 12 500 000 µs becomes a start time of 12.5
        // s.
        forwarder.onMetadataDecoded(ExoMetadata(12_500_000, listOf(TextInformationFrame("TIT2", null, "Title"))), 0, periodId)
        val id3 = events.single().metadata
        assertEquals(listOf("ID3", 12.5, "Title"), listOf(events.single().type, id3.startTime, (id3.entries.single() as Id3Text).value))

        // Metadata passed through the analytics callback reaches the player emitter instead, and
        // its 3 000 000 µs becomes 3.0 s.
        forwarder.onMetadata(AnalyticsListener.EventTime(timeline, periodId), ExoMetadata(3_000_000, listOf(ExoEventMessage("urn:x", "1", 500, 4, byteArrayOf(1)))))
        assertEquals(listOf("EMSG" to 3.0), playerEvents.map { it.type to it.metadata.startTime })
    }

    @Test
    fun theActiveSourcesSchedulesBecomePlayerMetadataEventsAsPlaybackMoves() {
        val metadata = Metadata(listOf(ScteMessage("CUE", "1")), 6.0)
        // The SCTE item is queued at 6000 ms in schedule 0, which is inside syncTarget, the
        // composite the active source returns as its playback state.
        schedules[0].add(MetadataHolder(metadata, "SCTE"), 6000, 0)
        val next = CompositeSchedule(listOf(DefaultSchedule()))
        // active is a var captured by the PlaylistSources lambda, so reassigning it after the
        // transition changes which source the controller is handed.
        var active = fake<PlayerSource> { name, _ -> if (name == "getPlaybackState") syncTarget else null }
        val other = fake<PlayerSource> { name, _ -> if (name == "getPlaybackState") next else null }
        val analyticsListeners = mutableListOf<Any?>()
        val player = PlayerEventHandler(Handler(Looper.getMainLooper()))
        val seen = mutableListOf<PlayerEvent.Metadata>()
        player.on(PlayerEvent.Metadata::class) { seen += it }
        // The session store fake returns null, and the engine fake records every listener passed
        // to addAnalyticsListener.
        PlaybackSyncController(scopes, fake<SessionStore> { _, _ -> null }, player, fake<PlaylistSources> { _, _ -> active },
            fake { name, args -> if (name == "addAnalyticsListener") analyticsListeners += args[0]; null }, fake<PlayerComponent> { _, _ -> null })

        // The in-stream metadata forwarder listens to the engine's analytics.
        assertEquals(listOf(MetadataEventForwarder::class.java), analyticsListeners.map { it!!.javaClass })
        player.emit(PlayerEvent.Playing(0.0))
        // TimeChanged steps of 5, 7 and 8 s cross the 6 s item once, so seen holds exactly one
        // Metadata event.
        listOf(5.0, 7.0, 8.0).forEach { player.emit(PlayerEvent.TimeChanged(it)) }
        assertEquals(listOf(PlayerEvent.Metadata(metadata, "SCTE")), seen)

        // After a transition the old source's schedule is silent, even when played again.
        player.emit(PlayerEvent.PlaylistTransition(active, other))
        active = other
        // playTo rewinds the old composite and replays it past 6000 ms, yet seen still holds a
        // single event afterwards.
        playTo(5000, 7000)
        assertEquals(1, seen.size)
    }
}
