package com.bitmovin.player.api.playlist

import com.bitmovin.player.api.source.Source

/** What the player loads: its sources, in order, and the playlist's options. */
data class PlaylistConfig(
    val sources: List<Source>,
    val options: PlaylistOptions = PlaylistOptions(),
)
