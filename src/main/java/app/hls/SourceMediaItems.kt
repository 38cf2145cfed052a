/*
 * Converts a SourceConfig into a MediaItem and maps the source type to the MIME type set on that
 * item. Progressive sources get the MP4 MIME type.
 */
package app.hls

import com.bitmovin.media3.common.MediaItem
import com.bitmovin.media3.common.StreamKey
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceType

fun SourceConfig.toMediaItem(
    streamKeys: List<StreamKey>?,
    playerConfig: PlayerConfig,
): MediaItem = createBuilder(this, streamKeys, playerConfig).build()

fun SourceConfig.getMimeType(): String = when (type) {
    SourceType.Dash -> MimeType.Dash.value
    SourceType.Hls -> MimeType.Hls.value
    SourceType.Smooth -> MimeType.SmoothStreaming.value
    SourceType.Progressive -> MimeType.ProgressiveMimeType.Mp4.value
}
