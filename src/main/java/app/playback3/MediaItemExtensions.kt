/*
 * Reads the source ID that a MediaItem carries as its string tag.
 */
package app.playback3

import com.bitmovin.media3.common.MediaItem

internal val MediaItem.sourceId: String
    get() = localConfiguration?.tag as? String
        ?: throw NullPointerException("MediaItem has no source ID attached as a tag")
