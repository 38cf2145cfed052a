package app.live

import app.hls.NumberParser
import app.playback3.PlayerController

class ExoPlayerTimeSource(
    private val player: PlayerController,
) : AdvertisingService {
    override fun setTargetLatency(latency: Double?) {
        player.setLatencyTicks(
            latency
                ?.let { NumberParser.doubleToTicks(it) }
                ?: -9223372036854775807L,
        )
    }

    override val catchupRate: Double?
        get() = player.targetLatencyTicks.takeIf { it != -9223372036854775807L }?.let { NumberParser.ticksToSeconds(NumberParser.normalizeTicks(it)) }

    override val fallbackRate: Double?
        get() = player.fallbackLatencyTicks.takeIf { it != -9223372036854775807L }?.let { NumberParser.ticksToSeconds(NumberParser.normalizeTicks(it)) }

    override val minLatency: Double?
        get() = player.minLatencyTicks.takeIf { it != -9223372036854775807L }?.let { NumberParser.ticksToSeconds(it) }
}
