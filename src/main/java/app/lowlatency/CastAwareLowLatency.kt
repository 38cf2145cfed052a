package app.lowlatency

import app.cast.CastPlaybackControl
import app.player.PlaybackApi
import app.playback4.CastPlayer
import app.playback4.PlayerAdapter
import com.bitmovin.player.api.live.LowLatencyApi
import com.bitmovin.player.api.live.LowLatencySynchronizationConfig

/**
 * Cast-aware low-latency control surface.
 *
 * - Reads come from the cast player while casting, otherwise from the local player.
 * - Config writes are forwarded to the cast player whenever one exists; the target
 *   latency only while casting.
 * - Local controller is always kept in sync.
 */
internal class CastAwareLowLatency(
  private val localPlayer: PlayerAdapter,
  private val castPlayer: CastPlayer?,
  private val remoteControl: CastPlaybackControl?
) : LowLatencyApi {

  /**
   * Chooses the cast player only when one exists and the remote control reports casting; a null
   * remote control counts as not casting.
   */
  private val activePlayer: PlaybackApi
    get() = if (castPlayer != null && remoteControl?.isCasting == true) castPlayer else localPlayer

  override fun getTargetLatency() = activePlayer.lowLatency.getTargetLatency()

  override fun setTargetLatency(latency: Double) {
    // Forward to cast player while casting
    if (castPlayer != null && remoteControl?.isCasting == true) {
      // Smart cast to non-null holds because castPlayer is a constructor val.
      castPlayer.lowLatency.setTargetLatency(latency)
    }
    // Always set on local controller
    localPlayer.lowLatency.setTargetLatency(latency)
  }

  override fun getLatency() = activePlayer.lowLatency.getLatency()

  override fun getCatchupConfig() = activePlayer.lowLatency.getCatchupConfig()

  override fun setCatchupConfig(config: LowLatencySynchronizationConfig?) {
    // Config writes reach the cast player even when not casting, so a later cast session starts
    // with the same settings.
    castPlayer?.lowLatency?.setCatchupConfig(config)
    // Local write comes last and is never skipped, keeping the local controller in sync whatever
    // the cast state.
    localPlayer.lowLatency.setCatchupConfig(config)
  }

  override fun getFallbackConfig() = activePlayer.lowLatency.getFallbackConfig()

  override fun setFallbackConfig(config: LowLatencySynchronizationConfig?) {
    castPlayer?.lowLatency?.setFallbackConfig(config)
    localPlayer.lowLatency.setFallbackConfig(config)
  }
}
