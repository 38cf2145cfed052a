package app.playback3

import g2.y_2

/**
 * Throws when the tag is missing or is not a String, so callers can rely on a non-null ID.
 */
internal val y_2.sourceId: String
    get() = b?.h as? String
        ?: throw NullPointerException("MediaItem has no source ID attached as a tag")
