/*
 * Fires tracking urls, with macro values to substitute. trackError builds the single ERRORCODE
 * macro from the error type's numeric code, in the tracking-pixel context.
 */
package app.vast

import ads.macros.MacroContext
import ads.macros.MacroDefinition
import vast.LinearErrorType

/**
 * Sends tracking pixels.
 */
interface VastTracker {
    /**
     * params defaults to empty, which fires the url with no extra macros.
     */
    suspend fun track(url: String, params: Set<MacroDefinition> = emptySet())
}

/**
 * Sends an error pixel, with the error's code in its [ERRORCODE] macro.
 */
suspend fun VastTracker.trackError(url: String, errorType: LinearErrorType) = track(
    url,
    setOf(
        MacroDefinition.create(
            name = "ERRORCODE",
            values = listOf(errorType.code.toString()),
            contexts = listOf(MacroContext.TrackingPixel),
        ),
    ),
)
