package app.lowlatency

import app.errors.emitNoActiveSession
import app.events.EventEmitter3
import com.bitmovin.player.api.live.LowLatencyApi
import com.bitmovin.player.api.live.LowLatencySynchronizationConfig

/**
 * Low-latency API that supports no operations.
 *
 * - numeric getters return sentinels ([Double.NEGATIVE_INFINITY], -1.0)
 * - `set*` methods report the call through [emitNoActiveSession] with operation
 *   "setTargetLatency", "setCatchupConfig", or "setFallbackConfig".
 */
internal class UnsupportedLowLatency(
  private val eventEmitter: EventEmitter3
) : LowLatencyApi {

  /**
   * Sentinel -1.0 marks an unknown target latency; it differs from the latency sentinel.
   */
  override fun getTargetLatency() = -1.0

  override fun setTargetLatency(latency: Double) {
    // Writes are never applied; each reports the operation name so listeners see which call had no
    // session.
    eventEmitter.emitNoActiveSession("setTargetLatency")
  }

  /**
   * Negative infinity marks that no latency can be measured.
   */
  override fun getLatency() = Double.NEGATIVE_INFINITY

  override fun getCatchupConfig(): LowLatencySynchronizationConfig? = null

  override fun setCatchupConfig(config: LowLatencySynchronizationConfig?) {
    eventEmitter.emitNoActiveSession("setCatchupConfig")
  }

  override fun getFallbackConfig(): LowLatencySynchronizationConfig? = null

  override fun setFallbackConfig(config: LowLatencySynchronizationConfig?) {
    eventEmitter.emitNoActiveSession("setFallbackConfig")
  }
}
