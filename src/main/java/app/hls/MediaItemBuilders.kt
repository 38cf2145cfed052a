/*
 * Turns a SourceConfig and player-wide settings into a MediaItem.Builder that carries the URI, the
 * MIME type, the live playback configuration and, optionally, stream keys. The builder is returned
 * unbuilt, so callers can add fields such as a tag before building.
 */
package app.hls

import app.playback4.resolveSourceLiveConfig
import com.bitmovin.media3.common.MediaItem
import com.bitmovin.media3.common.StreamKey
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.source.SourceConfig

internal fun createBuilder(
    sourceConfig: SourceConfig,
    streamKeys: List<StreamKey>?,
    playerConfig: PlayerConfig,
): MediaItem.Builder {
    val builder = MediaItem.Builder().applySourceConfig(sourceConfig, playerConfig)
    // When the stream keys are null, the builder keeps its default stream keys.
    if (streamKeys != null) {
        builder.setStreamKeys(streamKeys)
    }
    return builder
}

private fun MediaItem.Builder.applySourceConfig(
    sourceConfig: SourceConfig,
    playerConfig: PlayerConfig,
): MediaItem.Builder = apply {
    setLiveConfiguration(applyLiveConfig(MediaItem.LiveConfiguration.Builder(), sourceConfig, playerConfig).build())
    setUri(sourceConfig.url)
    setMimeType(sourceConfig.getMimeType())
}

private fun applyLiveConfig(
    liveConfigBuilder: MediaItem.LiveConfiguration.Builder,
    sourceConfig: SourceConfig,
    playerConfig: PlayerConfig,
): MediaItem.LiveConfiguration.Builder = liveConfigBuilder.apply {
    // The live settings come from resolveSourceLiveConfig, which picks between the source's and
    // the player's live configs.
    val activeLiveConfig = resolveSourceLiveConfig(sourceConfig.liveConfig, playerConfig.liveConfig)

    // A target offset is set only when a target latency exists. Otherwise the builder's default
    // stays in place.
    activeLiveConfig.targetLatency?.let { setTargetOffsetMs(it.toMillis()) }
    // The fallback rate becomes the minimum playback speed and the catch-up rate becomes the
    // maximum, which sets how far live speed control may slow down or speed up.
    setMinPlaybackSpeed(activeLiveConfig.fallbackConfig.playbackRate)
    setMaxPlaybackSpeed(activeLiveConfig.catchupConfig.playbackRate)
}
