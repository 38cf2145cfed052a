/*
 * Adds one frame rate read to CastDisposable, so holders dispose it too.
 */
package app.quality

import lifecycle.CastDisposable

/** The frame rate of the rendered video, in frames per second. */
interface FrameRateService : CastDisposable {
    val currentVideoFrameRate: Float
}
