package app.hls

/** Width and height in pixels. */
data class Resolution(val width: Int, val height: Int)
