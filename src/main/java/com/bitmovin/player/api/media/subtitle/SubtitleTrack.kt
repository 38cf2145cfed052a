package com.bitmovin.player.api.media.subtitle

import com.bitmovin.player.api.media.MediaTrackRole
import com.bitmovin.player.api.media.Track
import com.bitmovin.player.api.media.TrackType

data class SubtitleTrack(
    override val url: String? = null,
    val mimeType: String? = null,
    override val label: String? = null,
    override val id: String,
    override val isDefault: Boolean = false,
    override val language: String? = null,
    val isForced: Boolean = false,
    override val roles: List<MediaTrackRole> = emptyList(),
    /** What the track's file holds; only text tracks are side-loaded as subtitles. */
    val type: TrackType = TrackType.Text,
) : Track {
    /** Set where the track hands its cues on; the player links its cue controller to it while selected. */
    var controller: SubtitleTrackController? = null
}
