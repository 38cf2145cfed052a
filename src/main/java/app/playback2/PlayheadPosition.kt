/*
 * Pairs a source identifier with a numeric position in that source, compared by value.
 */
package app.playback2

data class PlayheadPosition(
    val sourceId: String,
    val position: Double
)
