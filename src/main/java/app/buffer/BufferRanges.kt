/*
 * Pairs a video and an audio time range into one value.
 */
package app.buffer

data class BufferRanges(
    val video: BufferTimeRange,
    val audio: BufferTimeRange
)
