package activeperiod

import common.TrackGroupInfo
import trackselection.MappedTrackInfo

/**
 * Returns the format-support level of the track at index within the first renderer of the group's
 * type that holds the group. If no renderer holds it, the level for 0 is returned.
 */
internal fun MappedTrackInfo.RendererMapping.findTrackIndex(trackGroup: TrackGroupInfo, index: Int): Int {
    for (rendererIndex in 0 until rendererCount()) {
        if (rendererType(rendererIndex) == trackGroup.type) {
            val groupIndex = trackGroups(rendererIndex).indexOf(trackGroup)
            if (groupIndex != -1) {
                return FormatSupport.hashLevel(
                    trackSupport(
                        rendererIndex,
                        groupIndex,
                        index
                    )
                )
            }
        }
    }

    return FormatSupport.hashLevel(0)
}
