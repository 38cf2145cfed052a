/*
 * Configures live playback in three parts. LiveConfig holds optional low-latency targets.
 * SourceLiveConfig holds one source's settings. LowLatencyApi reads and changes latency at
 * runtime. LowLatencyConfig gives its catch-up and fall-back behaviour as
 * LowLatencySynchronizationConfig, while SourceLiveConfig uses the slimmer
 * TargetSynchronizationConfig, which has only a seek threshold and a rate.
 */
package com.bitmovin.player.api.live

import kotlinx.serialization.Serializable

data class LiveConfig(
    val lowLatencyConfig: LowLatencyConfig? = null,
    val synchronization: List<SynchronizationConfigEntry> = emptyList(),
    val liveEdgeOffset: Double = -1.0,
    val minTimeShiftBufferDepth: Double = -40.0,
)

/**
 * The two defaults differ only in playbackRate, 1.2 and 0.95. Both keep a playbackRateThreshold of
 * 1.0 and a seekThreshold of 4.0.
 */
data class LowLatencyConfig(
    val targetLatency: Double = 5.0,
    val catchupConfig: LowLatencySynchronizationConfig = LowLatencySynchronizationConfig(playbackRate = 1.2f),
    val fallbackConfig: LowLatencySynchronizationConfig = LowLatencySynchronizationConfig(playbackRate = 0.95f),
)

/**
 * playbackRate has no default, so every construction must give it, while both thresholds can be
 * left at their defaults.
 */
data class LowLatencySynchronizationConfig(
    val playbackRateThreshold: Double = 1.0,
    val seekThreshold: Double = 4.0,
    val playbackRate: Float,
)

/** A time server ([source]) and how to read it. */
data class SynchronizationConfigEntry(val source: String, val method: LiveSynchronizationMethod)

@Serializable
enum class LiveSynchronizationMethod

/** How far the latency may drift ([seekThreshold], in seconds) and the [playbackRate] that brings it back. */
data class TargetSynchronizationConfig(val seekThreshold: Double, val playbackRate: Float)

/** Reads and sets the latency of a low-latency live stream. */
interface LowLatencyApi {
    fun getTargetLatency(): Double

    fun setTargetLatency(latency: Double)

    fun getLatency(): Double

    /**
     * Both getters return nullable configs and both setters accept null, so callers must handle an
     * absent config.
     */
    fun getCatchupConfig(): LowLatencySynchronizationConfig?

    fun setCatchupConfig(config: LowLatencySynchronizationConfig?)

    fun getFallbackConfig(): LowLatencySynchronizationConfig?

    fun setFallbackConfig(config: LowLatencySynchronizationConfig?)
}

/** A source's live settings: its target latency, if any, the catch-up and fall-back rates and the time-shift depth. */
data class SourceLiveConfig(
    val targetLatency: Double? = null,
    val catchupConfig: TargetSynchronizationConfig,
    val fallbackConfig: TargetSynchronizationConfig,
    val minTimeShiftBufferDepth: Double,
)
