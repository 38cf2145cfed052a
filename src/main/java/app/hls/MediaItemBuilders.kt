package app.hls

import app.playback4.LiveConfigMapper
import com.bitmovin.media3.common.MediaItem
import com.bitmovin.media3.common.StreamKey
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.source.SourceConfig

internal fun createBuilder(
    sourceConfig: SourceConfig,
    streamKeys: List<StreamKey>?,
    playerConfig: PlayerConfig,
): MediaItem.Builder {
    // Live configuration, URL and MIME type are set before the optional stream keys.
    val builder = MediaItem.Builder().applySourceConfig(sourceConfig, playerConfig)
    if (streamKeys != null) {
        builder.f(streamKeys)
    }
    return builder
}

private fun MediaItem.Builder.applySourceConfig(
    sourceConfig: SourceConfig,
    playerConfig: PlayerConfig,
): MediaItem.Builder = apply {
    // Source live settings are resolved against the player-wide live settings before being
    // applied.
    setLiveConfiguration(applyLiveConfig(MediaItem.LiveConfiguration.Builder(), sourceConfig, playerConfig).build())
    j(sourceConfig.url)
    e(sourceConfig.getMimeType())
}

private fun applyLiveConfig(
    liveConfigBuilder: MediaItem.LiveConfiguration.Builder,
    sourceConfig: SourceConfig,
    playerConfig: PlayerConfig,
): MediaItem.LiveConfiguration.Builder = liveConfigBuilder.apply {
    val activeLiveConfig = LiveConfigMapper.resolveSourceLiveConfig(sourceConfig.liveConfig, playerConfig.liveConfig)

    // Target latency is set only when the resolved config has one; both playback rates are always
    // applied.
    activeLiveConfig.targetLatency?.let { k(it.toLatency()) }
    j(activeLiveConfig.fallbackConfig.playbackRate)
    h(activeLiveConfig.catchupConfig.playbackRate)
}
