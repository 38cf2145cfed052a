/*
 * Describes an audio track of a source as a data class implementing Track. Only id is required,
 * and equality compares all six fields.
 */
package com.bitmovin.player.api.media.audio

import com.bitmovin.player.api.media.MediaTrackRole
import com.bitmovin.player.api.media.Track

data class AudioTrack(
    override val url: String? = null,
    override val label: String? = null,
    override val id: String,
    override val isDefault: Boolean = false,
    override val language: String? = null,
    override val roles: List<MediaTrackRole> = emptyList(),
) : Track
