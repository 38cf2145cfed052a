/*
 * Display size contract; getResolution defaults to getDisplaySize, and a Point converts x to width
 * and y to height.
 */
package app.hls

import android.graphics.Point

/** The size of the device's display. */
interface DisplaySizeSource {
    fun getDisplaySize(): Resolution

    fun getResolution(): Resolution = getDisplaySize()
}

internal fun Point.toResolution(): Resolution = Resolution(x, y)
