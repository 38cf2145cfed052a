/*
 * Finds the level for one track: the first renderer of the group's type that contains the group
 * supplies its support value, which is passed to FormatSupport.hashLevel.
 */
package activeperiod

import com.bitmovin.media3.common.TrackGroup
import com.bitmovin.media3.exoplayer.trackselection.MappingTrackSelector.MappedTrackInfo

internal fun MappedTrackInfo.findTrackIndex(trackGroup: TrackGroup, index: Int): Int {
    for (rendererIndex in 0 until rendererCount) {
        if (getRendererType(rendererIndex) == trackGroup.type) {
            val groupIndex = getTrackGroups(rendererIndex).indexOf(trackGroup)
            if (groupIndex != -1) {
                return FormatSupport.hashLevel(
                    getTrackSupport(
                        rendererIndex,
                        groupIndex,
                        index
                    )
                )
            }
        }
    }

    // Reached when no renderer of that type contains the group.
    return FormatSupport.hashLevel(0)
}
