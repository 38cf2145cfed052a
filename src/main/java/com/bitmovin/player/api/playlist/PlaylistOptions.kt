package com.bitmovin.player.api.playlist

/** Options of the player's playlist: whether every source preloads, and where a replay starts. */
data class PlaylistOptions(
    val preloadAllSources: Boolean = false,
    val replayMode: ReplayMode = ReplayMode.FirstSource,
)

/** Where playback starts again when the finished playlist is replayed. */
enum class ReplayMode { FirstSource, LastSource }
