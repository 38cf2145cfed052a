/*
 * Closed set of events that the reporting renderers hand to the shared reporter, each sent
 * together with the sending renderer's track type.
 */
package app.renderer

import com.bitmovin.media3.exoplayer.mediacodec.MediaCodecRenderer
import com.bitmovin.media3.common.Metadata
import com.bitmovin.media3.exoplayer.mediacodec.MediaCodecInfo
import com.bitmovin.media3.exoplayer.source.MediaSource

internal sealed interface RendererEvent {
    /**
     * rendererIndex is the slot the metadata renderer took in the factory's renderer list.
     */
    data class MetadataDecoded(
        val metadata: Metadata,
        val mediaPeriodId: MediaSource.MediaPeriodId,
        val rendererIndex: Int
    ) : RendererEvent

    data object FrameRendered : RendererEvent

    /**
     * Only created when a fallback decoder exists; the renderers send no report when the fallback
     * info is null.
     */
    data class DecoderInitFallback(
        val failedMediaCodecInfo: MediaCodecInfo,
        val failedException: MediaCodecRenderer.DecoderInitializationException,
        val fallbackMediaCodecInfo: MediaCodecInfo
    ) : RendererEvent

    data class DecoderInitRetry(
        val mediaCodecInfo: MediaCodecInfo
    ) : RendererEvent
}
