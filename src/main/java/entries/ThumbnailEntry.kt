/*
 * Matches only the exact field list ["webvtt"] and returns a fresh WebVttTrackKey each time.
 */
package entries

import app.tracks.WebVttTrackKey

/** The thumbnail option's stored state. */
object ThumbnailEntry : OfflineEntry.Factory {
    override fun decode(fields: List<String>) = if (fields == listOf("webvtt")) WebVttTrackKey() else null
}
