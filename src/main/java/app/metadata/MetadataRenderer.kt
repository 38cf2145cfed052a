/*
 * Extends the media3 metadata renderer to report each decoded metadata item together with the
 * media period it came from. The period is recorded on every stream change and read when metadata
 * is handed over.
 */
package app.metadata

import android.os.Looper
import com.bitmovin.media3.common.Format
import com.bitmovin.media3.common.Metadata
import com.bitmovin.media3.exoplayer.metadata.MetadataDecoderFactory
import com.bitmovin.media3.exoplayer.metadata.MetadataOutput
import com.bitmovin.media3.exoplayer.source.MediaSource

class MetadataRenderer(
    output: MetadataOutput,
    looper: Looper?,
    decoderFactory: MetadataDecoderFactory,
    enableDecoderFallback: Boolean,
    private val metadataListener: ((Metadata, MediaSource.MediaPeriodId) -> Unit)?
) : com.bitmovin.media3.exoplayer.metadata.MetadataRenderer(output, looper, decoderFactory, enableDecoderFallback) {

    private var currentMediaPeriodId: MediaSource.MediaPeriodId? = null
    override fun onStreamChanged(
        formats: Array<Format>,
        positionUs: Long,
        offsetUs: Long,
        mediaPeriodId: MediaSource.MediaPeriodId
    ) {
        super.onStreamChanged(formats, positionUs, offsetUs, mediaPeriodId)
        // This is set after the super call, so it always reflects the latest stream.
        currentMediaPeriodId = mediaPeriodId
    }

    override fun invokeRenderer(metadata: Metadata) {
        // Metadata arriving before any stream change has no period, so it is not passed to the
        // listener.
        currentMediaPeriodId?.let {
            metadataListener?.invoke(metadata, it)
        }
    }
}
