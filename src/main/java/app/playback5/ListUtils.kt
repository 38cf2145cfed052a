package app.playback5

import com.bitmovin.media3.common.Format as v_2
import com.bitmovin.media3.common.TrackGroup as m0_2

internal fun m0_2.toList(): List<v_2> {
    // Copies each entry by index into a new list.
    return List(this.length) { index -> this.getFormat(index) }
}
