/*
 * Converts player subtitle tracks into Cast text tracks, copying each track's name, URL, language,
 * roles and content type. Roles are mapped to fixed lowercase strings, and the list conversion
 * numbers the tracks by their position.
 */
package app.cast

import activeperiod.RoleType
import app.hls.SubtitleUtils
import com.bitmovin.player.api.media.MediaTrackRole
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.google.android.gms.cast.MediaTrack

fun SubtitleTrack.toCastTrack(id: Long): MediaTrack = MediaTrack.Builder(id, MediaTrack.TYPE_TEXT)
    .apply {
        setName(label)
        setContentId(url)
        setSubtype(MediaTrack.SUBTYPE_SUBTITLES)
        setLanguage(language)
        setRoles(collectRoles())
        // When the track has no MIME type, SubtitleUtils derives one from the track URL.
        setContentType(mimeType ?: SubtitleUtils.subtitleMimeType(url))
    }
    .build()

// A forced track always carries the forced-subtitle role, even if its role list lacks it.
private fun SubtitleTrack.collectRoles(): List<String> {
    val allRoles = if (isForced && roles.none { it.value == RoleType.ForcedSubtitle.value }) {
        // The added role has an empty first argument; only its value matters to the mapping below.
        roles + MediaTrackRole("", RoleType.ForcedSubtitle.value)
    } else {
        roles
    }
    return buildList {
        allRoles.forEach { role ->
            val value = when (role.value) {
                RoleType.Main.value -> "main"
                RoleType.Alternate.value -> "alternate"
                RoleType.Supplementary.value -> "supplementary"
                RoleType.Commentary.value -> "commentary"
                RoleType.Dub.value -> "dub"
                RoleType.Emergency.value -> "emergency"
                RoleType.Caption.value -> "caption"
                RoleType.Subtitle.value -> "subtitle"
                RoleType.Sign.value -> "sign"
                RoleType.Description.value -> "description"
                RoleType.ForcedSubtitle.value -> "forced_subtitle"
                else -> null
            }
            // Roles with unrecognised values are dropped and are not passed on as raw strings.
            if (value != null) {
                add(value)
            }
        }
    }
}

/**
 * Track ids are list indices, so the first track gets id 0 and ids change if the list order
 * changes.
 */
fun List<SubtitleTrack>.toCastTracks(): List<MediaTrack> =
    mapIndexed { index, track -> track.toCastTrack(index.toLong()) }
