/*
 * Buffer settings: one forward duration shared by audio and video, plus startup and restart
 * thresholds.
 */
package com.bitmovin.player.api.buffer

data class BufferMediaTypeConfig(val forwardDuration: Double = 50.0)

data class BufferConfig(
    val audioAndVideo: BufferMediaTypeConfig = BufferMediaTypeConfig(),
    val startupThreshold: Double = 2.5,
    val restartThreshold: Double = 5.0,
)
