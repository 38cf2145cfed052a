/*
 * Copies a TrackGroup's formats into a list, in index order.
 */
package app.playback5

import com.bitmovin.media3.common.Format
import com.bitmovin.media3.common.TrackGroup

internal fun TrackGroup.toList(): List<Format> {
    return List(this.length) { index -> this.getFormat(index) }
}
