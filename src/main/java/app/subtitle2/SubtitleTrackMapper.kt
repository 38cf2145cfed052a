/*
 * Converts media3 track group formats into player SubtitleTrack objects and checks whether a
 * track's id appears in the source config. Formats without an id are dropped. Each remaining
 * format becomes a track with an empty url and isDefault false, and its forced flag comes from its
 * accessibility role. Its label is then reformatted against the config, and finally an optional
 * callback may override the forced flag. The private copy extension rebuilds a track with selected
 * fields changed.
 */
package app.subtitle2

import activeperiod.SourceIdResolver
import com.bitmovin.player.api.media.MediaTrackRole
import com.bitmovin.player.api.media.subtitle.ForcedSubtitleCallback
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.source.SourceConfig
import app.playerapi.LabelFormatter
import app.media.hasAccessibilityRole
import app.media.toMediaRoles
import app.playback5.toList
import com.bitmovin.media3.common.TrackGroup
import com.bitmovin.media3.common.Format

fun mapSubtitleTracks(
    subtitleTracks: TrackGroup?,
    config: SourceConfig,
    forcedSubtitleCallback: ForcedSubtitleCallback?,
    sourceIdResolver: SourceIdResolver
) = buildSubtitleTracks(subtitleTracks, config, forcedSubtitleCallback, sourceIdResolver)

fun isTrackInConfig(config: SourceConfig, subtitleTrack: SubtitleTrack) =
    configContainsTrackId(config, subtitleTrack)

private fun buildSubtitleTracks(
    trackInfoGroup: TrackGroup?,
    config: SourceConfig,
    forcedSubtitleCallback: ForcedSubtitleCallback?,
    sourceIdResolver: SourceIdResolver
) = trackInfoGroup
    ?.toList().orEmpty()
    .filter { it.id != null }
    .map { buildSubtitleTrack(it, config, forcedSubtitleCallback, sourceIdResolver) }

private fun buildSubtitleTrack(
    trackInfo: Format,
    config: SourceConfig,
    forcedSubtitleCallback: ForcedSubtitleCallback?,
    sourceIdResolver: SourceIdResolver
): SubtitleTrack {
    val mimeType = trackInfo.sampleMimeType
    // This label is provisional; applyLabel may replace it with the config-formatted one.
    val label = sourceIdResolver.resolveId(config.type, trackInfo)
    val id = trackInfo.id!!
    val language = trackInfo.language
    val isForced = trackInfo.hasAccessibilityRole()
    val roles = trackInfo.toMediaRoles()
    val subtitleTrack = SubtitleTrack(
        url = "",
        mimeType = mimeType,
        label = label,
        id = id,
        isDefault = false,
        language = language,
        isForced = isForced,
        roles = roles
    )
    // The label is applied first, so the forced callback sees the formatted label.
    return applyForcedFlag(applyLabel(subtitleTrack, config), forcedSubtitleCallback)
}

private fun applyForcedFlag(subtitleTrack: SubtitleTrack, forcedSubtitleCallback: ForcedSubtitleCallback?) =
    forcedSubtitleCallback?.let {
        // The callback's answer replaces isForced outright, so it can also clear a flag set from
        // the accessibility role.
        subtitleTrack.copy(isForced = it.isForcedSubtitle(subtitleTrack))
    } ?: subtitleTrack

private fun applyLabel(subtitleTrack: SubtitleTrack, config: SourceConfig): SubtitleTrack {
    val label = LabelFormatter.getLabel2(config, subtitleTrack)
    // Copies only when the label changes, otherwise the same instance is returned.
    return if (label != subtitleTrack.label) subtitleTrack.copy(label = label)
    else subtitleTrack
}

private fun SubtitleTrack.copy(
    url: String? = this.url,
    label: String? = this.label,
    id: String = this.id,
    isDefault: Boolean = this.isDefault,
    roles: List<MediaTrackRole> = this.roles,
    language: String? = this.language,
    mimeType: String? = this.mimeType,
    isForced: Boolean = this.isForced
) = SubtitleTrack(
    url = url,
    mimeType = mimeType,
    label = label,
    id = id,
    isDefault = isDefault,
    language = language,
    isForced = isForced,
    roles = roles
)

/**
 * Matches by id alone; other fields such as url or label are ignored.
 */
private fun configContainsTrackId(config: SourceConfig, subtitleTrack: SubtitleTrack) =
    config.subtitleTracks.any { it.id == subtitleTrack.id }
