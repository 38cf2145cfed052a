/*
 * Holds a thumbnail sprite's grid and one image segment's timing and url. Each short getter
 * returns its constructor field unchanged, and the two aliases name the same classes, so values
 * pass between both naming schemes without conversion.
 */
package app.thumbnail

import app.hls.Resolution

/** A sprite's grid: the size of one tile and the number of columns and rows. */
data class TileData(val thumbnailSize: Resolution, val columnCount: Int, val rowCount: Int) {
    val size get() = thumbnailSize
    val columns get() = columnCount
    val rows get() = rowCount
}

/** One image segment: its start and duration in seconds and its url. */
data class SegmentData(val startInSeconds: Double, val durationInSeconds: Double, val segmentUrl: String) {
    val start get() = startInSeconds
    val duration get() = durationInSeconds
    val url get() = segmentUrl
}

/** The DASH loader's names of the two. */
typealias ThumbnailTile = TileData
typealias MutableStateValue = SegmentData
