/*
 * Lets callers pull ads one at a time; fetch only delegates to resolve.
 */
package app.tracking

/**
 * Resolves the next ad on demand; null when none is left.
 */
interface TrackerSource {
    suspend fun resolve(): TrackingResult?

    suspend fun fetch(): TrackingResult? = resolve()
}
