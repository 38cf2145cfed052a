/*
 * One image playlist entry: timing, gap flag, URI and optional tile grid.
 */
package app.playlist

internal data class Segment(
    val startTime: Double,
    val duration: Double,
    val isGap: Boolean,
    val uri: String,
    val tile: ImageTile?,
)
