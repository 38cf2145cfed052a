/*
 * Derives a `SourceLiveConfig` from the player-wide `LiveConfig`, for use when a source brings
 * none of its own. Target latency and the two synchronization configs are resolved separately,
 * each with its own fallback.
 */
package app.playback4

import com.bitmovin.player.api.live.LiveConfig
import com.bitmovin.player.api.live.SourceLiveConfig
import com.bitmovin.player.api.live.TargetSynchronizationConfig
import app.lowlatency.toTargetSynchronizationConfig

/**
 * Used whenever the low-latency config is absent or has no catchup config.
 */
private val defaultCatchupSyncConfig = TargetSynchronizationConfig(
    Double.POSITIVE_INFINITY,
    1.2f,
)
/**
 * Used whenever the low-latency config is absent or has no fallback config.
 */
private val defaultFallbackSyncConfig = TargetSynchronizationConfig(
    Double.POSITIVE_INFINITY,
    0.95f,
)

private fun createSourceLiveConfig(liveConfig: LiveConfig): SourceLiveConfig {
    val lowLatencyConfig = liveConfig.lowLatencyConfig

    // The elvis chain tries the low-latency target first, then a non-negative `liveEdgeOffset`,
    // else null. For example, with no target and an offset of 5 the result is 5. With an offset of
    // -3 the result is null.
    val targetLatency = lowLatencyConfig
        ?.targetLatency
        ?: liveConfig.liveEdgeOffset?.takeIf { it >= 0 }

    // Each config falls back on its own, so a custom catchup config can sit beside the default
    // fallback config.
    val catchupConfig = lowLatencyConfig?.catchupConfig?.toTargetSynchronizationConfig()
        ?: defaultCatchupSyncConfig
    val fallbackConfig = lowLatencyConfig?.fallbackConfig?.toTargetSynchronizationConfig()
        ?: defaultFallbackSyncConfig

    return SourceLiveConfig(
        targetLatency = targetLatency,
        catchupConfig = catchupConfig,
        fallbackConfig = fallbackConfig,
        minTimeShiftBufferDepth = liveConfig.minTimeShiftBufferDepth,
    )
}

/**
 * A source-provided config wins whole: nothing from `liveConfig` is merged into it.
 */
internal fun resolveSourceLiveConfig(config: SourceLiveConfig?, liveConfig: LiveConfig): SourceLiveConfig {
    return config ?: createSourceLiveConfig(liveConfig)
}
