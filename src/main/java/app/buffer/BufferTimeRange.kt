/*
 * Holds a time range whose start and end may each be absent.
 */
package app.buffer

data class BufferTimeRange(
    val start: Double?,
    val end: Double?
)
