package app.metadata

import android.os.Looper
import b3.a_2
import b3.b_2
import b3.c_2
import com.bitmovin.media3.exoplayer.source.MediaSource
import g2.b0_2
import g2.v_2

/**
 * Delivers each decoded metadata item together with the media period it came from, when a listener
 * is given.
 */
class MetadataRenderer(
    output: b_2,
    looper: Looper?,
    decoderFactory: a_2,
    enableDecoderFallback: Boolean,
    private val metadataListener: ((b0_2, MediaSource.MediaPeriodId) -> Unit)?
) : c_2(output, looper, decoderFactory, enableDecoderFallback) {

    private var currentMediaPeriodId: MediaSource.MediaPeriodId? = null
    override fun Z(
        formats: Array<v_2>,
        positionUs: Long,
        offsetUs: Long,
        mediaPeriodId: MediaSource.MediaPeriodId
    ) {
        super.Z(formats, positionUs, offsetUs, mediaPeriodId)
        // Stored after super so later metadata is attributed to the period of the streams just
        // replaced.
        currentMediaPeriodId = mediaPeriodId
    }

    override fun e0(metadata: b0_2) {
        // Metadata arriving before any streams were set is dropped, since it has no period to
        // report.
        currentMediaPeriodId?.let {
            metadataListener?.invoke(metadata, it)
        }
    }
}
