/*
 * Adapts a LatencyController to LowLatencyApi: each getter reads a controller property and each
 * setter calls the matching controller method, with no state kept here.
 */
package app.lowlatency

import app.live.LatencyController
import com.bitmovin.player.api.live.LowLatencyApi
import com.bitmovin.player.api.live.LowLatencySynchronizationConfig

/**
 * LowLatencyApi wrapper around a [LatencyController].
 * Proxies all reads and writes to the underlying time service.
 */
class TimeServiceLowLatency(
  private val timeService: LatencyController
) : LowLatencyApi {

  /**
   * A null controller value becomes -1.0, as getLatency also does.
   */
  override fun getTargetLatency(): Double =
    timeService.targetLatency ?: -1.0

  override fun setTargetLatency(latency: Double) {
    timeService.setLatency(latency)
  }

  override fun getLatency(): Double =
    timeService.latency ?: -1.0

  override fun getCatchupConfig(): LowLatencySynchronizationConfig? =
    timeService.catchupConfig?.toLowLatencyConfig()

  /**
   * Null stays null; otherwise only seek threshold and playback rate carry over, so other settings
   * come back as defaults on read.
   */
  override fun setCatchupConfig(config: LowLatencySynchronizationConfig?) {
    timeService.setCatchupConfig(config?.toTargetSynchronizationConfig())
  }

  override fun getFallbackConfig(): LowLatencySynchronizationConfig? =
    timeService.fallbackConfig?.toLowLatencyConfig()

  override fun setFallbackConfig(config: LowLatencySynchronizationConfig?) {
    timeService.setFallbackConfig(config?.toTargetSynchronizationConfig())
  }
}
