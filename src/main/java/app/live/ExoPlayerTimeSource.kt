/*
 * Converts latency between seconds and the player's tick values, with null on the Kotlin side
 * matching C.TIME_UNSET on the player side.
 */
package app.live

import app.hls.NumberParser
import app.playback3.PlayerController
import com.bitmovin.media3.common.C

class ExoPlayerTimeSource(
    private val player: PlayerController,
) : LatencyConfig {
    /**
     * A null latency clears the player's target by passing C.TIME_UNSET.
     */
    override fun setTargetLatency(latency: Double?) {
        player.setLatencyTicks(
            latency
                ?.let { NumberParser.doubleToTicks(it) }
                ?: C.TIME_UNSET,
        )
    }

    /**
     * The catchup and fallback values are normalized before conversion, while the minimum latency
     * is converted directly.
     */
    override fun getCatchupRate(): Double? =
        player.targetLatencyTicks.takeIf { it != C.TIME_UNSET }?.let { NumberParser.ticksToSeconds(NumberParser.normalizeTicks(it)) }

    override fun getFallbackRate(): Double? =
        player.fallbackLatencyTicks.takeIf { it != C.TIME_UNSET }?.let { NumberParser.ticksToSeconds(NumberParser.normalizeTicks(it)) }

    override fun getMinLatency(): Double? =
        player.minLatencyTicks.takeIf { it != C.TIME_UNSET }?.let { NumberParser.ticksToSeconds(it) }
}
