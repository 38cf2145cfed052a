package app.playback5

import android.util.SparseArray
import com.bitmovin.media3.exoplayer.source.d0_2
import g3.c_2

/**
 * Groups the loaders by their track types to provide the buffered and next load positions of
 * specific track types.
 */
class BufferedPositionTracker(
    loaders: List<d0_2>,
    loaderTrackTypes: List<List<Int>>,
) : c_2(loaders, loaderTrackTypes) {

    private var rebufferingAllowed = true
    /**
     * Several track types may share one loader, so a loader can appear in more than one list here.
     */
    private val loadersByTrackType = SparseArray<MutableList<c_2.a_2>>()

    init {
        indexLoadersByTrackType()
    }

    private fun indexLoadersByTrackType() {
        // Runs once from init; loaders added later are never indexed.
        a.forEach { loader ->
            loader.a().forEach { trackType ->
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
    override fun g(positionUs: Long) {
        if (rebufferingAllowed) {
            super.g(positionUs)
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
        return loadersByTrackType[trackType]?.minOfPresent(Long.MIN_VALUE) ?: p()
    }

    fun getNextLoadPositionUs(trackType: Int): Long {
        // With no loader for this track type, falls back to the overall next load position.
        return loadersByTrackType[trackType]?.maxOfPresent(Long.MAX_VALUE) ?: f()
    }
}
