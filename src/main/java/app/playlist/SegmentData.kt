/*
 * Mutable per-segment holder for duration, gap flag and optional image tile.
 */
package app.playlist

internal data class SegmentData(
    var duration: Double = 0.0,
    var isGap: Boolean = false,
    var tile: ImageTile? = null,
)
