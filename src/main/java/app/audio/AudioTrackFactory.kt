/*
 * Builds player audio tracks from a media track group and the source config, and reports tracks
 * dropped by filtering as source warnings. createAudioTrack derives the language, label and roles
 * from the group's formats, then lets an optional labeler from the config replace the label.
 */
package app.audio

import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceType
import app.media.toMediaRoles
import com.bitmovin.media3.common.Format
import com.bitmovin.media3.common.TrackGroup
import app.errors.SourceDeficiencyService as DeficiencyService
import app.playback5.toList

internal object AudioTrackFactory {

    fun createAudioTrack(
        trackGroup: TrackGroup,
        config: SourceConfig,
        id: String,
        isDefault: Boolean,
    ): AudioTrack {

        val trackInfos = trackGroup.toList()
        // Takes the first format that has a language, so formats with languages [null, "en"] yield
        // "en"; "unknown" is used only when no format has a language.
        val language = trackInfos.firstNotNullOfOrNull { it.language } ?: "unknown"
        // The label falls back to the language, so a group with no usable label is shown by its
        // language or by "unknown".
        val label = trackInfos
            .firstNotNullOfOrNull { pickTrackLabel(it, config.type) }
            ?: language
        val roles = trackInfos
            .firstOrNull { it.id != null }
            ?.toMediaRoles()
            .orEmpty()

        // The url is left empty here; this track exists so the labeler can inspect every other
        // field before the final label is chosen.
        val partialAudioTrack = AudioTrack(
            url = "",
            label = label,
            id = id,
            isDefault = isDefault,
            language = language,
            roles = roles,
        )

        // A missing labeler or a null result keeps the derived label, and the returned track
        // copies every other field unchanged.
        val finalLabel = config.labelingConfig.audioLabeler?.getAudioLabel(partialAudioTrack)
            ?: partialAudioTrack.label

        return AudioTrack(
            url = partialAudioTrack.url,
            label = finalLabel,
            id = partialAudioTrack.id,
            isDefault = partialAudioTrack.isDefault,
            language = partialAudioTrack.language,
            roles = partialAudioTrack.roles,
        )
    }

    private fun pickTrackLabel(track: Format, type: SourceType): String? {
        // HLS sources take the label from a different format field than all other source types.
        return if (type == SourceType.Hls) {
            track.id
        } else {
            track.label
        }
    }

    fun reportFilteredTrack(deficiencyService: DeficiencyService, track: AudioTrack) {
        emitFilteredWarning(deficiencyService, track)
    }

    private fun emitFilteredWarning(deficiencyService: DeficiencyService, track: AudioTrack) {
        deficiencyService.onWarning(
            SourceEvent.Warning(
                SourceWarningCode.MediaFiltered,
                "An audio track for language ${track.language} was filtered out of the source",
            )
        )
    }

}
