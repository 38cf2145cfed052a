package app.lowlatency

import com.bitmovin.player.api.live.LowLatencySynchronizationConfig
import com.bitmovin.player.api.live.TargetSynchronizationConfig

/**
 * Map a time-service [TargetSynchronizationConfig] into the public
 * [LowLatencySynchronizationConfig]. Settings other than the seek threshold
 * and playback rate keep their defaults.
 */
internal fun TargetSynchronizationConfig.toLowLatencyConfig(): LowLatencySynchronizationConfig =
  LowLatencySynchronizationConfig(
    seekThreshold = seekThreshold,
    playbackRate = playbackRate
  )

/**
 * Map a public [LowLatencySynchronizationConfig] into a time-service
 * [TargetSynchronizationConfig]. Only the seek threshold and playback rate carry over.
 */
internal fun LowLatencySynchronizationConfig.toTargetSynchronizationConfig(): TargetSynchronizationConfig =
  TargetSynchronizationConfig(
    seekThreshold = seekThreshold,
    playbackRate = playbackRate
  )
