/*
 * Checks the JSON format fullModule against player events and configs. Events go through a
 * polymorphic serializer for Event, which writes the class's qualified name under jvmType and uses
 * it to pick the type on decode. Configs go through the contextual serializers registered in the
 * module. The tests cover round trips, event types that can only be encoded, and input that must
 * be rejected.
 */
package player.json

import com.bitmovin.player.api.PlaybackConfig
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.SeekMode
import com.bitmovin.player.api.TweaksConfig
import com.bitmovin.player.api.buffer.BufferConfig
import com.bitmovin.player.api.drm.ClearKeyConfig
import com.bitmovin.player.api.drm.ClearKeyConfigEntry
import com.bitmovin.player.api.drm.WidevineConfig
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.live.LiveConfig
import com.bitmovin.player.api.live.LowLatencyConfig
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.api.metadata.Metadata
import com.bitmovin.player.api.metadata.id3.TextInformationFrame
import com.bitmovin.player.api.metadata.scte.ScteMessage
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceOptions
import com.bitmovin.player.api.source.SourceType
import com.bitmovin.player.api.source.TimelineReferencePoint
import com.bitmovin.player.api.vr.VrConfig
import com.bitmovin.player.api.vr.VrContentType
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.SerializationException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class FullModuleTest {
    private val events = PolymorphicSerializer(Event::class)
    /**
     * Fetches the contextual serializer registered for T; the !! throws if the module has none.
     */
    private inline fun <reified T : Any> contextual() = fullModule.serializersModule.getContextual(T::class)!!

    @Test
    fun eventsRoundTripWithTheirJvmType() {
        val quality = VideoQuality("v1", "720p", 2_000_000, 1_900_000, 2_500_000, "avc1", 25f, 1280, 720)
        val all = listOf(
            PlayerEvent.Playing(Double.POSITIVE_INFINITY),
            PlayerEvent.VideoPlaybackQualityChanged(null, quality),
            SourceEvent.VideoQualityAdded(quality),
            SourceEvent.SubtitleAdded(SubtitleTrack(url = "s.vtt", label = "en", id = "s1", isForced = true)),
            PlayerEvent.AdError(null, 5, "m"),
            PlayerEvent.CastStarted("tv"),
            PlayerEvent.TimeShift(1.0, 2.0),
            PlayerEvent.VrStereoChanged(true),
        )
        // Each event must name its own class under jvmType and decode back to an equal value,
        // including a Playing at positive infinity.
        for (event in all) {
            val json = fullModule.encodeToString(events, event)
            assertTrue(json, json.contains("\"jvmType\":\"${event::class.qualifiedName}\""))
            assertEquals(event, fullModule.decodeFromString(events, json))
        }
        val time = PlayerEvent.TimeChanged(3.0)
        // TimeChanged goes through its contextual serializer in both directions instead of the
        // polymorphic one.
        assertEquals(time, fullModule.decodeFromString(contextual<PlayerEvent.TimeChanged>(), fullModule.encodeToString(contextual(), time)))
    }

    @Test
    fun errorsAndMetadataEncodeOnly() {
        val error = fullModule.encodeToString(events, PlayerEvent.Error(com.bitmovin.player.api.deficiency.PlayerErrorCode.Timeout, "slow"))
        // The error code is written as its number, next to the message.
        assertTrue(error, error.contains("\"code\":1008,\"message\":\"slow\""))
        val metadata = PlayerEvent.Metadata(Metadata(listOf(TextInformationFrame("TIT2", null, "title"), ScteMessage("X-CUE", "1")), 4.0), "ID3")
        val json = fullModule.encodeToString(events, metadata)
        // ID3 frames are written with value, id and type in that order, and the SCTE message keeps
        // its key.
        assertTrue(json, json.contains("\"value\":\"title\",\"id\":\"TIT2\",\"type\":\"ID3\"") && json.contains("\"key\":\"X-CUE\""))
        // Decoding an encoded error ends in NotImplementedError, so errors are encode-only.
        assertThrows<NotImplementedError> { fullModule.decodeFromString(events, error) }
    }

    @Test
    fun playerConfigRoundTrips() {
        val config = PlayerConfig(
            key = "k",
            playbackConfig = PlaybackConfig(isAutoplayEnabled = true, isTimeShiftEnabled = false, seekMode = SeekMode.NextSync, videoCodecPriority = listOf("avc")),
            liveConfig = LiveConfig(lowLatencyConfig = LowLatencyConfig(targetLatency = 3.0), liveEdgeOffset = 2.0),
            tweaksConfig = TweaksConfig(timeChangedInterval = 1.0, httpStatusCodesToTryFallback = listOf(404)),
            bufferConfig = BufferConfig(startupThreshold = 1.0),
        )
        val json = fullModule.encodeToString(contextual<PlayerConfig>(), config)
        assertEquals(config, fullModule.decodeFromString(contextual<PlayerConfig>(), json))
        // An empty object decodes to a default PlayerConfig, so every field has a default when
        // decoding.
        assertEquals(PlayerConfig(), fullModule.decodeFromString(contextual<PlayerConfig>(), "{}"))
    }

    @Test
    fun sourceConfigRoundTrips() {
        val config = SourceConfig("https://h/x.m3u8", SourceType.Hls, title = "t", posterSource = "p.png", isPosterPersistent = true,
            subtitleTracks = listOf(SubtitleTrack(url = "s.vtt", id = "s1")),
            vrConfig = VrConfig(VrContentType.Single), options = SourceOptions(5.0, TimelineReferencePoint.End),
            drmConfig = WidevineConfig("https://lic/wv").apply { httpHeaders = mutableMapOf("X-Auth" to "t0k"); isLicenseRenewable = false })
        val json = fullModule.encodeToString(contextual<SourceConfig>(), config)
        // An HLS source writes its URL under hlsUrl and writes no dashUrl key.
        assertTrue(json, json.contains("\"hlsUrl\":\"https://h/x.m3u8\"") && !json.contains("dashUrl"))
        val back = fullModule.decodeFromString(contextual<SourceConfig>(), json)
        // Encoding the decoded config gives the same text, so the output is stable across a round
        // trip.
        assertEquals(json, fullModule.encodeToString(contextual<SourceConfig>(), back))
        assertEquals(config, back)
        // Swapping in a ClearKey DRM config checks that a second DRM type round trips as well.
        config.drmConfig = ClearKeyConfig(ClearKeyConfigEntry("a1b2", "c3d4"))
        assertEquals(config, fullModule.decodeFromString(contextual<SourceConfig>(), fullModule.encodeToString(contextual<SourceConfig>(), config)))
    }

    @Test
    fun wrongInputFails() {
        // a missing required field, an unknown type, a wrong value; unknown keys are skipped
        val playing = PlayerEvent.Playing::class.qualifiedName
        // A Playing without its time, an unknown jvmType and a time given as text are all rejected
        // with SerializationException.
        assertThrows<SerializationException> { fullModule.decodeFromString(events, """{"jvmType":"$playing"}""") }
        assertThrows<SerializationException> { fullModule.decodeFromString(events, """{"jvmType":"Nope","time":1.0}""") }
        assertThrows<SerializationException> { fullModule.decodeFromString(events, """{"jvmType":"$playing","time":"soon"}""") }
        assertThrows<SerializationException> { fullModule.decodeFromString(contextual<VrConfig>(), """{"contentType":"Bogus"}""") }
        // The key stereo fills isStereo.
        assertEquals(VrConfig(isStereo = true), fullModule.decodeFromString(contextual<VrConfig>(), """{"stereo":true}"""))
        // A source with no URL fails with a NullPointerException rather than a
        // SerializationException.
        assertThrows<NullPointerException> { fullModule.decodeFromString(contextual<SourceConfig>(), """{"title":"t","thumbnailTrack":null}""") }
    }

    /**
     * Runs the block and returns if it throws a T; any other throwable is rethrown. If the block
     * finishes normally, an AssertionError naming the expected type is raised.
     */
    private inline fun <reified T : Throwable> assertThrows(block: () -> Unit) {
        try { block() } catch (e: Throwable) { if (e is T) return; throw e }
        throw AssertionError("expected ${T::class.simpleName}")
    }
}
