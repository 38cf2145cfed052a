/*
 * Covers format-to-quality conversion with default and custom labels, and the warning for a
 * filtered format. It also checks the buffer API's writes to the store, which depend on connection
 * state, and the selected audio and duration the store answers for the active period. The store
 * tests share one SourceStore wired as in PlaybackStateTest. They dispatch actions and read
 * through stateHolder and sessionState.
 */
package app.quality

import app.audio.tracks.createAudioQuality
import app.buffer.StoreBufferApi
import app.errors.SourceDeficiencyService
import app.live.LoadedState
import app.playback5.PeriodId
import app.playback5.PeriodUid
import com.bitmovin.media3.common.Format
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.buffer.BufferType
import com.bitmovin.player.api.deficiency.SourceErrorCode
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.LabelingConfig
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceType
import connection.ConnectionState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import player.state.*

class TracksAndBufferTest {
    // One format carries both video and audio fields so that both conversions can read it.
    private val format = Format.Builder().setId("q").setWidth(1280).setHeight(720).setAverageBitrate(2_500_000)
        .setPeakBitrate(3_000_000).setCodecs("avc1").setChannelCount(2).setSampleRate(48_000).build()

    @Test
    fun formatsBecomeLabelledQualitiesAndFilteredOnesAreReported() {
        val config = SourceConfig("u", SourceType.Dash, labelingConfig = LabelingConfig(audioQualityLabeler = { "${it.peakBitrate}" }))
        val video = format.toVideoQuality(config)
        // The default video label is width by height and then the peak bitrate in kbps: 3_000_000
        // / 1000 = 3000.
        assertEquals("1280x720, 3000kbps", video.label)
        assertEquals(listOf(2_500_000, 3_000_000, 720), listOf(video.averageBitrate, video.peakBitrate, video.height))
        // Channel count and sample rate stay out of the bitrate slots.
        val audio = createAudioQuality(format, config)
        assertEquals(listOf(2_500_000, 3_000_000), listOf(audio.averageBitrate, audio.peakBitrate))
        // The custom audioQualityLabeler replaces the default label with the peak bitrate as text.
        assertEquals("3000000", audio.label)
        val warnings = mutableListOf<SourceEvent.Warning>()
        // Only onWarning records, so the filtered format must be reported through it.
        reportFilteredQuality(object : SourceDeficiencyService {
            override fun onWarning(warningEvent: SourceEvent.Warning) { warnings += warningEvent }
            override fun onError(errorCode: SourceErrorCode, cause: Any?, vararg replacements: String) = Unit
            override fun reportWarning(warningCode: SourceWarningCode, vararg replacements: String) = Unit
            override fun dispatchError(errorEvent: SourceEvent.Error) = Unit
        }, format)
        assertEquals(SourceWarningCode.MediaFiltered, warnings.single().code)
    }

    private val store = SourceStore(
        PlaybackStore(PlayerStore(LockedStore(), PlayerSettings.create(PlayerConfig())), PlayerStore2(StateHolder(listOf("s")), StateHolder("s"))),
        PlayerStore3("s"),
    )

    @Test
    fun targetBufferLevelsReachTheStoreOnlyWhilePlayingLocally() {
        val api = StoreBufferApi(store)
        api.setTargetLevel(BufferType.ForwardDuration, 30.0)
        store.dispatch(PlayerAction2.SetRemoteConnection(ConnectionState.Connected))
        api.setTargetLevel(BufferType.ForwardDuration, 10.0)
        // 30 is stored while playing locally. After the remote connection, setting 10 is dropped
        // and the store keeps 30.
        assertEquals(30.0, store.sessionState.forwardTargetBufferLevel.value, 0.0)
    }

    @Test
    fun selectedAudioAndDurationAreReadForTheActivePeriod() {
        val track = AudioTrack(id = "en")
        val quality = AudioQualityConstants.DEFAULT
        val period = PeriodId.create("playlist", "source")
        store.dispatch(SourceAction.UpdateAvailableAudio("s", period, mapOf(track to listOf(quality))))
        store.dispatch(SourceAction.UpdateSelectedAudio("s", period, track, quality, true))
        // The active uid SourceUid("source") matches the period created for "source", so the
        // selection is visible; switching to "other" hides it.
        store.dispatch(SourceAction.SetActivePeriodId("s", PeriodUid.SourceUid("source")))
        assertEquals(track, store.stateHolder.getSelectedTrackState()?.track)
        assertEquals(listOf(quality), store.stateHolder.getSelectedTrackList())
        store.dispatch(SourceAction.SetActivePeriodId("s", PeriodUid.SourceUid("other")))
        assertNull(store.stateHolder.getSelectedTrackState())
        store.dispatch(SourceAction.SetWindowInformation("s", LoadedState(0, 0, 0, false, 90_000, null)))
        // The window duration 90_000 is read back as 90.0, so getDuration divides by 1000.
        assertEquals(90.0, store.stateHolder.getDuration()!!, 0.0)
    }
}
