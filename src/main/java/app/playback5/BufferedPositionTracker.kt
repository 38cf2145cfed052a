package app.playback5

import android.util.SparseArray
import com.bitmovin.media3.common.C
import com.bitmovin.media3.exoplayer.source.CompositeSequenceableLoader
import com.bitmovin.media3.exoplayer.source.CompositeSequenceableLoader.SequenceableLoaderWithTrackTypes
import com.bitmovin.media3.exoplayer.source.SequenceableLoader

/**
 * Groups the loaders by their track types to provide the buffered and next load positions of
 * specific track types.
 */
class BufferedPositionTracker(
    loaders: List<SequenceableLoader>,
    loaderTrackTypes: List<List<Int>>,
) : CompositeSequenceableLoader(loaders, loaderTrackTypes) {

    private var rebufferingAllowed = true
    /**
     * Several track types may share one loader, so a loader can appear in more than one list here.
     */
    private val loadersByTrackType = SparseArray<MutableList<SequenceableLoaderWithTrackTypes>>()

    init {
        indexLoadersByTrackType()
    }

    private fun indexLoadersByTrackType() {
        // Runs once from init; loaders added later are never indexed.
        loadersWithTrackTypes.forEach { loader ->
            loader.trackTypes.forEach { trackType ->
                val loaders = loadersByTrackType[trackType] ?: mutableListOf()
                loaders.add(loader)
                loadersByTrackType.put(trackType, loaders)
            }
        }
    }

    // Track type 2 is video, track type 1 is audio.
    fun getPrimaryBufferedPositionUs(): Long = getBufferedPositionUs(2)

    fun getSecondaryBufferedPositionUs(): Long = getBufferedPositionUs(1)

    fun setRebufferingAllowed(allowed: Boolean) {
        this.rebufferingAllowed = allowed
    }

    /**
     * When rebuffering is disallowed, requests to reevaluate the buffer at a position are dropped
     * instead of forwarded.
     */
    override fun reevaluateBuffer(positionUs: Long) {
        if (rebufferingAllowed) {
            super.reevaluateBuffer(positionUs)
        }
    }

    fun getPrimaryNextLoadPositionUs(): Long {
        return getNextLoadPositionUs(2)
    }

    fun getSecondaryNextLoadPositionUs(): Long {
        return getNextLoadPositionUs(1)
    }

    fun getBufferedPositionUs(trackType: Int): Long {
        // With no loader for this track type, falls back to the buffered position of all loaders
        // together.
        return loadersByTrackType[trackType]?.minBufferedPositionOfPresent(Long.MIN_VALUE) ?: getBufferedPositionUs()
    }

    fun getNextLoadPositionUs(trackType: Int): Long {
        // With no loader for this track type, falls back to the overall next load position.
        return loadersByTrackType[trackType]?.minNextLoadPositionOfPresent(C.TIME_END_OF_SOURCE) ?: getNextLoadPositionUs()
    }
}

/** The smallest buffered position of the loaders that haven't loaded to the end, or [default]. */
private fun List<SequenceableLoaderWithTrackTypes>.minBufferedPositionOfPresent(default: Long): Long =
    map { it.bufferedPositionUs }.filter { it != C.TIME_END_OF_SOURCE }.minOrNull() ?: default

/** The earliest next load position of the loaders that haven't loaded to the end, or [default]. */
private fun List<SequenceableLoaderWithTrackTypes>.minNextLoadPositionOfPresent(default: Long): Long =
    map { it.nextLoadPositionUs }.filter { it != C.TIME_END_OF_SOURCE }.minOrNull() ?: default
