package com.bitmovin.player.api.playlist

import com.bitmovin.player.api.source.Source

/** The sources the player plays one after another, with the playlist's options. */
class PlaylistConfig(val sources: List<Source>, val options: PlaylistOptions = PlaylistOptions())
