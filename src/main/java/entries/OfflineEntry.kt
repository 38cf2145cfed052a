/*
 * Declares only a nested single-method Factory, so each entry kind amounts to one decode function
 * from a stored line's fields to a key or null.
 */
package entries

import app.tracks.TrackKey

/** An offline option entry kind; its factory reads the stored track keys of that kind. */
interface OfflineEntry {
    fun interface Factory {
        /** The key of a stored line's fields (without the state), or null if it is not this kind. */
        fun decode(fields: List<String>): TrackKey?
    }
}
