/*
 * Routes playlist conversion through the cast playlist extension, so local and cast playback read
 * sources one way.
 */
package app.player

import app.playback4.PlayerSource
import com.bitmovin.player.api.playlist.PlaylistConfig
import playlist.convertToCastPlaylist

/** Reads a playlist config's sources as the player's own sources (the same reading as the cast playlist's). */
internal object PlaylistParser {
    fun parse(playlistConfig: PlaylistConfig): List<PlayerSource> = playlistConfig.convertToCastPlaylist()
}
