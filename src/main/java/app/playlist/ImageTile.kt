/*
 * Tiled image grid: cell resolution, columns-by-rows layout, per-cell duration.
 */
package app.playlist

import app.hls.Resolution

internal data class ImageTile(
    val resolution: Resolution,
    val layout: Pair<Int, Int>,
    val duration: Double,
)
