package com.bitmovin.player.api.playlist

/** Options of the player's playlist. */
class PlaylistOptions
