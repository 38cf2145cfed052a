/*
 * A single-method callback, usable as a Kotlin lambda, that receives decoded metadata, an optional
 * window index and its period id.
 */
package metadata

import com.bitmovin.media3.common.Metadata
import com.bitmovin.media3.exoplayer.source.MediaSource

/** Gets the metadata a renderer decoded, with the index of its window (null when unknown) and its period. */
fun interface MetadataListener {
    fun onMetadataDecoded(metadata: Metadata, windowIndex: Int?, mediaPeriodId: MediaSource.MediaPeriodId)
}
