/*
 * Adds the absolute differences of height and width. For example, 1280x720 against 1920x1080 gives
 * 360 + 640 = 1000.
 */
package app.hls

import kotlin.math.abs

fun Resolution.manhattanDistance(other: Resolution): Int =
    abs(height - other.height) + abs(width - other.width)
