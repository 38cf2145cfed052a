/*
 * Builds a MediaItem for a player source and sets the source's id as the item's tag, so the id is
 * carried with the item.
 */
package app.hls

import app.playback4.PlayerSource
import com.bitmovin.media3.common.MediaItem
import com.bitmovin.media3.common.StreamKey
import com.bitmovin.player.api.PlayerConfig

internal fun PlayerSource.toMediaItemWithId(
    streamKeys: List<StreamKey>?,
    playerConfig: PlayerConfig,
): MediaItem {
    val builder = createBuilder(config, streamKeys, playerConfig)
    builder.setTag(id)
    return builder.build()
}
