package app.renderer

import com.bitmovin.media3.exoplayer.mediacodec.MediaCodecRenderer
import com.bitmovin.media3.exoplayer.mediacodec.j_2
import com.bitmovin.media3.exoplayer.source.r_2
import g2.b0_2

/**
 * Events sent from renderers to the reporter; FrameRendered has no data, so it is a single shared
 * object.
 */
internal sealed interface RendererEvent {
    data class MetadataDecoded(
        val metadata: b0_2,
        val mediaPeriodId: r_2.b_2,
        val rendererIndex: Int
    ) : RendererEvent

    data object FrameRendered : RendererEvent

    /**
     * Sent only when a fallback decoder was found, so fallbackMediaCodecInfo is never null.
     */
    data class DecoderInitFallback(
        val failedMediaCodecInfo: j_2,
        val failedException: MediaCodecRenderer.DecoderInitializationException,
        val fallbackMediaCodecInfo: j_2
    ) : RendererEvent

    data class DecoderInitRetry(
        val mediaCodecInfo: j_2
    ) : RendererEvent
}
