/*
 * Turns player track groups into audio tracks paired with their qualities; audio groups that yield
 * no quality are left out and reported with a warning, one per track.
 */
package app.audio

import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.media3.common.Tracks
import activeperiod.FormatSupport
import app.playback4.PlaylistSources
import app.audio.tracks.QualityProvider as AudioQualityTranslator
import app.errors.SourceDeficiencyService as DeficiencyService

internal class AudioTrackMapper(
    sourceId: String,
    sourceProvider : PlaylistSources,
    private val audioQualityTranslator: AudioQualityTranslator,
    private val deficiencyService: DeficiencyService,
    private val audioTrackIdStorage: AudioTrackIdStorage
) : AudioTrackTranslator {
    /**
     * The source config is looked up once for sourceId and is shared by every track built.
     */
    private val sourceConfig = sourceProvider.getSource(sourceId).config

    override fun mapAudioTracks(trackGroups: List<Tracks.Group>, selectedTrackId: String?): Map<AudioTrack, List<AudioQuality>> {

        val processedTracks = trackGroups
            // 1 is the audio track type
            .filter { it.type == 1 }
            .filter { it.mediaTrackGroup.length > 0 }
            .map { group ->

                // Assigns the track group its id if it has none yet
                val id = audioTrackIdStorage.getTrackId(group.mediaTrackGroup)


                // track
                val isDefault = if (selectedTrackId != null) id == selectedTrackId else group.isSelected

                val audioTrack = AudioTrackFactory.createAudioTrack(
                    group.mediaTrackGroup,
                    sourceConfig,
                    id,
                    isDefault
                )

                // quality
                val audioQuality = audioQualityTranslator.getTracks(
                    group.mediaTrackGroup
                ) {
                        // The translator asks for support per track index, and each index is
                        // mapped through the group's reported track support.
                        FormatSupport.of(group.getTrackSupport(it))
                    }


                audioTrack to audioQuality
            }.partition { (_, audioQualities) ->
                audioQualities.isEmpty()
            }

        // Groups whose qualities came back empty are reported as filtered here and left out of the
        // returned map.
        processedTracks.first.forEach { (track, _) ->
            AudioTrackFactory.reportFilteredTrack(deficiencyService, track)
        }

        return processedTracks.second.toMap()

    }

}
