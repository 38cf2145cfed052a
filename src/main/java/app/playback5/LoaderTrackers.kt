package app.playback5

import com.bitmovin.media3.exoplayer.source.SequenceableLoader

/**
 * Central creation point so factories build trackers the same way for every loader set.
 */
object LoaderTrackers {

    /**
     * Creates a [BufferedPositionTracker] for the given loaders, whose buffered position can be
     * retrieved per track type using [BufferedPositionTracker.getBufferedPositionUs].
     *
     * @param loaders The loaders.
     * @param loaderTrackTypes The track types associated with the loaders.
     */
    fun create(
        loaders: List<SequenceableLoader>,
        loaderTrackTypes: List<List<Int>>,
    ): BufferedPositionTracker {
        return BufferedPositionTracker(loaders, loaderTrackTypes)
    }

}
