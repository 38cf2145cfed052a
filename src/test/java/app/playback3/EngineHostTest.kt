/*
 * Tests an ExoPlayerBridge built from the project's own track selector, bitrate controller, period
 * tracker, renderer report processor and buffer, playing a 4 s DASH manifest served by
 * MockWebServer. dash builds the media source through MediaSourceFactoryProvider with a recording
 * data source factory, so each load's request type and a path string end up in requests. The tests
 * hand the source to the bridge and idle the Robolectric main looper until preparation settles.
 * They then check the playback states, the chosen formats, the requests, the
 * MediaSourceStateAggregator callbacks, and how AudioTrackSelection writes and clears
 * track-selection overrides. Each test releases the bridge at its end.
 */
package app.playback3

import android.os.Handler
import android.os.Looper
import app.buffer.BufferLevelUpdater
import activeperiod.TrackCallback
import activeperiod.TrackListCallback
import app.audio.tracks.AudioTrackSelection
import app.playback4.PlaybackCallbacks
import app.playback4.PlayerSource
import app.playback4.PlaylistSources
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceType
import app.playback5.MediaSourceStateAggregator
import app.playback5.MediaSourceWrapper
import app.playback5.PeriodManager
import app.playback5.PeriodUid
import com.bitmovin.media3.common.Tracks
import com.bitmovin.media3.exoplayer.source.MediaSource
import org.robolectric.Shadows.shadowOf
import player.state.LockedStore
import player.state.PlaybackStore
import player.state.PlayerStore
import player.state.PlayerStore2
import player.state.PlayerStore3
import player.state.SourceStore
import player.state.StateHolder
import app.dash.CustomDashMediaSource2
import app.errors.PlayerDeficiencyReporter
import app.events.PlayerEventHandler
import app.events.SourceEventEmitter
import app.network.TrackedBuffer
import app.player.tracks.AdaptiveTrackSelection
import app.player.tracks.PlayerTrackSelector
import app.playback4.DefaultPlayerSettings
import app.playback5.ConfiguredLoaderTrackerFactory
import app.source.SourceScopeFactory
import app.source3.DataSourceFactoryHolder
import app.source3.MediaSourceFactoryProvider
import com.bitmovin.media3.common.MediaItem
import com.bitmovin.media3.common.Player
import com.bitmovin.media3.exoplayer.analytics.ReadingPeriodTracker
import com.bitmovin.media3.exoplayer.dash.BaseUrlExclusionList
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.live.SourceLiveConfig
import com.bitmovin.player.api.live.TargetSynchronizationConfig
import com.bitmovin.player.api.network.HttpRequestType
import media.tracking.MediaPeriodTracker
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
import org.robolectric.RuntimeEnvironment
import player.state.PlayerSettings
import player.state.SessionManager
import testing.fake
import testing.recordingDataSourceFactory

@RunWith(RobolectricTestRunner::class)
class EngineHostTest {
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            // Init segments follow $RepresentationID$i.mp4, so sd's is sdi.mp4 and en's is
            // eni.mp4; any other path answers "media".
            override fun dispatch(request: RecordedRequest) = if (request.path == "/vod.mpd") MockResponse().setBody(
                """<MPD type="static" mediaPresentationDuration="PT4S" minBufferTime="PT2S"><Period id="p0" start="PT0S">
 <AdaptationSet id="1" contentType="video" mimeType="video/mp4"><SegmentTemplate timescale="1000" duration="2000" startNumber="1" initialization="${'$'}RepresentationID${'$'}i.mp4" media="${'$'}RepresentationID${'$'}${'$'}Number${'$'}.m4s"/>
 <Representation id="hd" bandwidth="3000000" width="1280" height="720" codecs="avc1.4d401f"/><Representation id="sd" bandwidth="500000" width="640" height="360" codecs="avc1.4d401e"/></AdaptationSet>
 <AdaptationSet id="2" contentType="audio" mimeType="audio/mp4"><SegmentTemplate timescale="1000" duration="2000" startNumber="1" initialization="${'$'}RepresentationID${'$'}i.mp4" media="${'$'}RepresentationID${'$'}${'$'}Number${'$'}.m4s"/>
 <Representation id="en" bandwidth="128000" codecs="mp4a.40.2"/></AdaptationSet></Period></MPD>""") else MockResponse().setBody("media")
        }
    }

    @After
    fun stop() = server.shutdown()

    private val context = RuntimeEnvironment.getApplication()
    private val config = PlayerConfig()
    private val emitter = PlayerEventHandler(Handler(Looper.getMainLooper()))
    private val selector = PlayerTrackSelector(context, AdaptiveTrackSelection.AdaptiveTrackSelectionFactory(config), config)
    private val tracker = MediaPeriodTracker(ReadingPeriodTracker { _, _ -> })
    /**
     * The SourceStore nests the playback, player and per-source stores, all keyed on the single id
     * "source", which the media item tag and the aggregator also use.
     */
    private val store = SourceStore(PlaybackStore(PlayerStore(LockedStore(), PlayerSettings.create(config)), PlayerStore2(StateHolder(listOf("source")), StateHolder("source"))), PlayerStore3("source"))
    /**
     * The session manager fake only answers getSessionState, with the store's session state;
     * ExoPlayerConfig gets false for every flag and null for its last two values.
     */
    private val bridge = ExoPlayerBridge(context, fake<SessionManager> { name, _ -> if (name == "getSessionState") store.sessionState else null },
        SourceScopeFactory(), emitter, selector, AdaptiveBitrateController(), tracker,
        RendererReportProcessor(SourceScopeFactory(), tracker, PlayerDeficiencyReporter(context, emitter)),
        TrackedBuffer(), ExoPlayerConfig(false, emptyList(), false, false, false, false, false, false, null, null))
    private val requests = mutableListOf<Pair<HttpRequestType, String>>()

    private fun dash(): MediaSource {
        val factory = recordingDataSourceFactory(HttpRequestType.Unknown, requests, "${server.port}/")
        val settings = DefaultPlayerSettings(context, config)
        // Live settings are supplied, but the LiveConfiguration below reports a non-live stream
        // with a target offset of 0, which matches the static manifest.
        return MediaSourceFactoryProvider(settings, SourceLiveConfig(null, TargetSynchronizationConfig(1.0, 1.2f), TargetSynchronizationConfig(1.0, 0.95f), -40.0),
            object : CustomDashMediaSource2.LiveConfiguration {
                override fun isLive() = false
                override fun getTargetOffset() = 0L
            }, ConfiguredLoaderTrackerFactory(settings), BaseUrlExclusionList(), SourceEventEmitter(Handler(Looper.getMainLooper())),
        ).createDashMediaSourceFactory(DataSourceFactoryHolder(factory, factory, factory))
            .createMediaSource(MediaItem.Builder().setUri("http://127.0.0.1:${server.port}/vod.mpd").setTag("source").build())
    }

    @Test
    fun theEngineIsBuiltFromTheProjectsPartsAndPlaysADashSource() {
        val states = mutableListOf<Int>()
        // The listener records each playback state change, so the expected list shows a single
        // pass from buffering to ready.
        bridge.addListener(object : Player.Listener { override fun onPlaybackStateChanged(playbackState: Int) { states += playbackState } })
        bridge.setMediaSources(listOf(dash()), true)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(Player.STATE_BUFFERING, Player.STATE_READY), states)
        // The manifest's PT4S becomes a duration of 4000 ms.
        assertEquals(4000L, bridge.duration)
        // Renderer types are Media3 track type constants, 2 for video and 1 for audio, so renderer
        // 0 is video and renderer 1 is audio.
        assertEquals(listOf(2, 1), (0..1).map { bridge.getRendererType(it) })
        // The bandwidth estimate (1 Mbit/s at 70 %) picks the SD video track; audio has one.
        assertEquals(listOf("sd", "en"), listOf(bridge.videoFormat?.id, bridge.audioFormat?.id))
        // The first recorded request is skipped, and the next two are the init loads, video then
        // audio. The budget is 70 % of 1 Mbit/s, that is 700 kbit/s, which admits sd at 500 kbit/s
        // but not hd at 3 Mbit/s.
        assertEquals(listOf(HttpRequestType.MediaVideo to "sdi.mp4", HttpRequestType.MediaAudio to "eni.mp4"), requests.drop(1).take(2))
        bridge.setPlayWhenReady(true)
        assertTrue(bridge.isPlaying)
        bridge.setLatencyTicks(3000)
        // Latency ticks set on the bridge read back unchanged through targetLatencyTicks.
        assertEquals(3000L, bridge.targetLatencyTicks)
        bridge.stop()
        // After stop the bridge reports that it is not playing, even though play-when-ready was
        // set.
        assertEquals(false, bridge.isPlaying)
        bridge.release()
    }

    @Test
    fun aWrappedSourceReportsItsStartAndThePeriodsTracksToItsStore() {
        val calls = mutableListOf<String>()
        // The PlaybackCallbacks fake records the name of each method called on it, and the
        // TrackCallback fake records how many groups the Tracks in its second argument hold.
        val aggregator = MediaSourceStateAggregator("source", SourceScopeFactory(), store, bridge,
            fake<PlaybackCallbacks> { name, _ -> calls += name; null },
            fake<TrackCallback> { _, args -> calls += "tracks ${(args[1] as Tracks).groups.size}"; null },
            fake<BufferLevelUpdater> { _, _ -> null }, fake<TrackListCallback> { _, _ -> null }, selector, SourceEventEmitter(Handler(Looper.getMainLooper())))
        val source = dash()
        // The source reaches the bridge wrapped in a MediaSourceWrapper with a PeriodManager, and
        // both report to the aggregator.
        bridge.setMediaSources(listOf(MediaSourceWrapper(source, PeriodManager(source, aggregator, false), aggregator)), true)
        shadowOf(Looper.getMainLooper()).idle()
        // The calls arrive as onStart, then onStop, then a track report with two groups, one per
        // adaptation set.
        assertEquals(listOf("onStart", "onStop", "tracks 2"), calls)
        // Preparation leaves the store's active period id as a PlaylistUid.
        assertTrue(store.stateHolder.activePeriodId.value is PeriodUid.PlaylistUid)
        bridge.release()
    }

    @Test
    fun anAudioQualityChosenByIdOverridesItsGroupAndAutoClearsIt() {
        // The active source only answers getConfig, with a DASH config.
        val source = fake<PlayerSource> { name, _ -> if (name == "getConfig") SourceConfig("u", SourceType.Dash) else null }
        val sources = fake<PlaylistSources> { name, _ -> if (name == "getActiveSource") source else null }
        val audio = AudioTrackSelection(emitter, sources, DefaultPlayerSettings(context, config), bridge, selector,
            AdaptiveTrackSelection.AdaptiveTrackSelectionFactory(config), Handler(Looper.getMainLooper()))
        bridge.setMediaSources(listOf(dash()), true)
        shadowOf(Looper.getMainLooper()).idle()
        // Reads the Media3 override map on the selector's parameters as lists of overridden track
        // indices, one list per overridden group.
        fun overridden() = selector.parameters.overrides.values.map { override -> override.trackIndices }
        // selectQuality is declared on BaseTrackSelector and cannot be called from here, so it is
        // fetched by reflection and made accessible before it is invoked on audio.
        val select = activeperiod.BaseTrackSelector::class.java.getDeclaredMethod("selectQuality", String::class.java).apply { isAccessible = true }
        select.invoke(audio, "en")
        // Choosing "en" overrides the audio group with index 0, its only representation.
        assertEquals(listOf(listOf(0)), overridden())
        select.invoke(audio, "auto")
        // "auto" removes that override and leaves the map empty.
        assertEquals(emptyList<List<Int>>(), overridden())
        audio.dispose()
        bridge.release()
    }
}
