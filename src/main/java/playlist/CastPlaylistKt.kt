package playlist

import app.playback4.PlayerSource
import com.bitmovin.player.api.playlist.PlaylistConfig

/** The playlist's sources as the player's own sources, for the cast receiver's queue. */
internal fun PlaylistConfig.convertToCastPlaylist(): List<PlayerSource> = sources.map { it as PlayerSource }
