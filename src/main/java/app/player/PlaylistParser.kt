package app.player

import app.playback4.PlayerSource
import com.bitmovin.player.api.playlist.PlaylistConfig

/** Reads a playlist config's sources as the player's own sources (made by `Source.create`). */
internal object PlaylistParser {
    fun parse(playlistConfig: PlaylistConfig): List<PlayerSource> = playlistConfig.sources.map { it as PlayerSource }
}
