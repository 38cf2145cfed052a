package app.live

import app.hls.NumberParser
import app.playback3.PlayerController

class ExoPlayerTimeSource(
    private val player: PlayerController,
) : LatencyConfig {
    override fun setTargetLatency(latency: Double?) {
        player.setLatencyTicks(
            latency
                ?.let { NumberParser.doubleToTicks(it) }
                ?: -9223372036854775807L,
        )
    }

    override fun getCatchupRate(): Double? =
        player.targetLatencyTicks.takeIf { it != -9223372036854775807L }?.let { NumberParser.ticksToSeconds(NumberParser.normalizeTicks(it)) }

    override fun getFallbackRate(): Double? =
        player.fallbackLatencyTicks.takeIf { it != -9223372036854775807L }?.let { NumberParser.ticksToSeconds(NumberParser.normalizeTicks(it)) }

    override fun getMinLatency(): Double? =
        player.minLatencyTicks.takeIf { it != -9223372036854775807L }?.let { NumberParser.ticksToSeconds(it) }
}
