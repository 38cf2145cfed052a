/*
 * Robolectric tests of track selection for a single source. The first drives SourceTrackSelector:
 * it publishes qualities and audio tracks by dispatching actions to a SourceStore, then reads the
 * result from the store's state holder. The second checks which tracks ConfigTrackFilter passes
 * under configured media filters.
 */
package activeperiod

import app.playback4.DefaultPlayerSettings
import app.playback5.PeriodId
import app.playback5.PeriodUid
import app.quality.VideoQualityConstants
import com.bitmovin.media3.common.Format
import com.bitmovin.media3.common.TrackGroup
import com.bitmovin.player.api.PlaybackConfig
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.media.MediaFilter
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.video.quality.VideoQuality
import connection.ConnectionState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import player.state.*

@RunWith(RobolectricTestRunner::class)
class TrackPreferenceTest {
    // Every layer is built around the single source id "s", which is also the id the selector
    // names.
    private val store = SourceStore(
        PlaybackStore(PlayerStore(LockedStore(), PlayerSettings.create(PlayerConfig())), PlayerStore2(StateHolder(listOf("s")), StateHolder("s"))),
        PlayerStore3("s"),
    )
    private val selector = SourceTrackSelector("s", store)

    @Test
    fun preferencesPickFromTheActivePeriodOrTheRemoteListWhileConnected() {
        val period = PeriodId.create("playlist", "source")
        val hd = VideoQuality("hd", "HD", 3_000_000, 0, 0, null, 25f, 1280, 720)
        store.dispatch(SourceAction.UpdateAvailableVideoQualities("s", period, listOf(hd)))
        // Making the period active is what lets the selector find hd by its id.
        store.dispatch(SourceAction.SetActivePeriodId("s", PeriodUid.SourceUid("source")))
        selector.setVideoQuality("hd")
        // An unknown id leaves the earlier selection in place, as the next assertion shows.
        selector.setVideoQuality("unknown")
        assertEquals(hd, store.stateHolder.selectedVideoQuality.value)
        // auto resets the selection to the default quality constant.
        selector.setVideoQuality("auto")
        assertEquals(VideoQualityConstants.DEFAULT, store.stateHolder.selectedVideoQuality.value)

        val local = AudioTrack(id = "en")
        val remote = AudioTrack(id = "de")
        store.dispatch(SourceAction.UpdateAvailableAudio("s", period, mapOf(local to emptyList())))
        store.dispatch(SourceAction.SetRemoteAudioTracks("s", listOf(remote)))
        // Not yet connected, so the local list decides: de exists only remotely, and en ends as
        // the preferred track.
        selector.setAudioTrack("de")
        selector.setAudioTrack("en")
        assertEquals(local, store.stateHolder.preferredAudioTrack.value)
        // Once connected, ids are resolved against the remote list, so de ends as the remote
        // selection.
        store.dispatch(PlayerAction2.SetRemoteConnection(ConnectionState.Connected))
        selector.setAudioTrack("en")
        selector.setAudioTrack("de")
        assertEquals(remote, store.stateHolder.remoteSelectedAudioTrack.value)
    }

    @Test
    fun configuredMediaFiltersDropTracksBelowTheirSupportLevelAndEssentialOnes() {
        val config = PlayerConfig(playbackConfig = PlaybackConfig(videoFilter = MediaFilter.Strict, audioFilter = MediaFilter.None))
        val filter = ConfigTrackFilter(DefaultPlayerSettings(RuntimeEnvironment.getApplication(), config))
        val video = TrackGroup("v", Format.Builder().setSampleMimeType("video/avc").build(), Format.Builder().setSampleMimeType("video/avc").setRoleFlags(0x4000).build())
        val audio = TrackGroup("a", Format.Builder().setSampleMimeType("audio/mp4a-latm").build())
        // Under the strict video filter the first format passes with a third argument of 3 but not
        // with 4, while the format with the extra role flag passes with 4.
        assertEquals(listOf(true, false, true), listOf(filter.isSupported(video, 0, 3), filter.isSupported(video, 0, 4), filter.isSupported(video, 1, 4)))
        // With the audio filter set to None, the audio track is rejected with 0.
        assertEquals(false, filter.isSupported(audio, 0, 0))
    }
}
