package app.thumbnail

import app.hls.Resolution

/** A sprite's grid: the size of one tile and the number of columns and rows. */
data class TileData(val size: Resolution, val columns: Int, val rows: Int)

/** One image segment: its start and duration in seconds and its url. */
data class SegmentData(val start: Double, val duration: Double, val url: String)
