/*
 * Checks that audio and video tracks whose formats fail a Strict media filter are dropped, and
 * that each drop is reported as a source warning. Both `AudioTrackMapper` and `QualityTrackFilter`
 * use the same `ConfigTrackFilter` and deficiency service, so their warnings pile up in one list.
 * The audio step maps media3 track groups to player audio tracks with their qualities. The video
 * step translates a single group with a per-index support level.
 */
package app.audio

import activeperiod.ConfigTrackFilter
import app.audio.tracks.AudioQualityFilter
import app.errors.SourceDeficiencyService
import app.playback4.DefaultPlayerSettings
import app.playback4.PlayerSource
import app.playback4.PlaylistSources
import app.quality.QualityTrackFilter
import com.bitmovin.media3.common.Format
import com.bitmovin.media3.common.TrackGroup
import com.bitmovin.media3.common.Tracks
import com.bitmovin.player.api.PlaybackConfig
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.deficiency.SourceErrorCode
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.MediaFilter
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.fake

@RunWith(RobolectricTestRunner::class)
class PeriodAudioTracksTest {
    /**
     * Shared by both mapping steps, so its size at the end counts warnings from both.
     */
    private val warnings = mutableListOf<String>()
    /**
     * Only `onWarning` records anything: it keeps the message text. Errors and the other reporting
     * paths are ignored.
     */
    private val deficiencies = object : SourceDeficiencyService {
        override fun onWarning(warningEvent: SourceEvent.Warning) { warnings += warningEvent.message }
        override fun onError(errorCode: SourceErrorCode, cause: Any?, vararg replacements: String) = Unit
        override fun reportWarning(warningCode: SourceWarningCode, vararg replacements: String) = Unit
        override fun dispatchError(errorEvent: SourceEvent.Error) = Unit
    }
    /**
     * The fake source only answers `getConfig`, returning a DASH config. The playlist fake returns
     * that source for every `getSource` call.
     */
    private val source = fake<PlayerSource> { name, _ -> if (name == "getConfig") SourceConfig("u", SourceType.Dash) else null }
    private val sources = fake<PlaylistSources> { name, _ -> if (name == "getSource") source else null }
    /**
     * Strict filtering on both audio and video is what makes unsupported formats get removed
     * rather than kept.
     */
    private val filter = ConfigTrackFilter(DefaultPlayerSettings(RuntimeEnvironment.getApplication(),
        PlayerConfig(playbackConfig = PlaybackConfig(audioFilter = MediaFilter.Strict, videoFilter = MediaFilter.Strict))))

    /**
     * Every format gets the label "label-" plus its id and a fixed 128 000 average bitrate. So the
     * expected label "label-en-1" shows which format named the track.
     */
    private fun format(id: String, mime: String, language: String? = null) =
        Format.Builder().setId(id).setLabel("label-$id").setLanguage(language).setSampleMimeType(mime).setAverageBitrate(128_000).build()

    @Test
    fun audioTracksWithoutSupportedQualitiesAreDroppedAndReported() {
        val english = TrackGroup("en", format("en-1", "audio/mp4a-latm", "en"), format("en-2", "audio/mp4a-latm", "en"))
        val french = TrackGroup("fr", format("fr-1", "audio/mp4a-latm", "fr"))
        // English is the selected group, with support levels 4 and 3 and only its first track
        // selected. French is unselected with level 2. Only the level-4 format survives, so French
        // disappears entirely and English keeps just en-1.
        val groups = listOf(
            Tracks.Group(english, true, intArrayOf(4, 3), booleanArrayOf(true, false)),
            Tracks.Group(french, false, intArrayOf(2), booleanArrayOf(false)),
        )
        val mapper = AudioTrackMapper("s", sources, AudioQualityFilter("s", sources, filter, deficiencies), deficiencies, TrackIdRegistry())
        val tracks = mapper.mapAudioTracks(groups, null)
        val track = tracks.keys.single()
        // The remaining track gets id "0", takes the label and language of its surviving format,
        // and is the default.
        assertEquals(listOf("0", "label-en-1", "en", "true"), listOf(track.id, track.label, track.language, "${track.isDefault}"))
        assertEquals(listOf("en-1"), tracks.getValue(track).map { it.id })
        // Dropping the whole French group produces a language-specific warning, and it is the last
        // one raised by the audio step.
        assertEquals("An audio track for language fr was filtered out of the source", warnings.last())

        val video = TrackGroup("v", format("hd", "video/avc"), format("sd", "video/avc"))
        // Index 0 ("hd") gets level 4 and index 1 ("sd") gets level 2. So only "hd" is kept,
        // matching the audio step where level 4 is the only one that passes.
        val qualities = QualityTrackFilter("s", sources, filter, deficiencies).translate(video) { activeperiod.FormatSupport.of(if (it == 0) 4 else 2) }
        assertEquals(listOf("hd"), qualities.map { it.id })
        // Four warnings in total, counting both the audio and the video steps.
        assertEquals(4, warnings.size)
    }
}
