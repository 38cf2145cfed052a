/*
 * Lets callers read a buffer level, together with its target, per buffer type and media type, and
 * set targets.
 */
package com.bitmovin.player.api.buffer

import com.bitmovin.player.api.media.MediaType

/** Which side of the playback position a buffer level measures. */
enum class BufferType { ForwardDuration, BackwardDuration }

/** A buffer level in seconds, with its target, for one media type. */
data class BufferLevel(val level: Double, val targetLevel: Double, val media: MediaType, val type: BufferType)

/** Reads buffer levels and sets their targets. */
interface BufferApi {
    fun getLevel(type: BufferType, media: MediaType): BufferLevel
    /**
     * Takes no media type, unlike getLevel.
     */
    fun setTargetLevel(type: BufferType, level: Double)
}
