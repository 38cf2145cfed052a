/*
 * Audio renderer that behaves as the standard media-codec audio renderer but forwards decoder
 * initialization fallbacks and retries to the shared reporter, tagged with its track type. It is
 * created by the renderer factory's audio hook, which passes the same reporter that the video and
 * metadata renderers use.
 */
package app.renderer

import android.content.Context
import android.os.Handler
import com.bitmovin.media3.exoplayer.audio.AudioSink
import com.bitmovin.media3.exoplayer.audio.AudioRendererEventListener
import com.bitmovin.media3.exoplayer.audio.MediaCodecAudioRenderer
import com.bitmovin.media3.exoplayer.mediacodec.MediaCodecRenderer
import com.bitmovin.media3.exoplayer.mediacodec.MediaCodecAdapter
import com.bitmovin.media3.exoplayer.mediacodec.MediaCodecInfo

/**
 * reporter is the only added dependency; every other argument goes to the base constructor in the
 * same order.
 */
internal class ReportingAudioRenderer(
    context: Context,
    mediaCodecAdapterFactory: MediaCodecAdapter.Factory,
    mediaCodecSelector: com.bitmovin.media3.exoplayer.mediacodec.MediaCodecSelector,
    enableDecoderFallback: Boolean,
    eventHandler: Handler?,
    eventListener: AudioRendererEventListener?,
    audioSink: AudioSink,
    private val reporter: MainContentPlayer
) : MediaCodecAudioRenderer(
    context,
    mediaCodecAdapterFactory,
    mediaCodecSelector,
    enableDecoderFallback,
    eventHandler,
    eventListener,
    audioSink
) {
    /**
     * The override only reports; the base implementation is not invoked here.
     */
    override fun onDecoderInitializationFallback(
        decoderInfo: MediaCodecInfo,
        error: MediaCodecRenderer.DecoderInitializationException,
        fallbackDecoderInfo: MediaCodecInfo?
    ) {
        // With no fallback decoder given, nothing is reported.
        fallbackDecoderInfo?.let {
            reporter.report(trackType, RendererEvent.DecoderInitFallback(decoderInfo, error, it))
        }
    }

    /**
     * Every retry is reported with this renderer's track type, so the reporter can tell audio
     * from video.
     */
    override fun onDecoderInitializationRetry(decoderInfo: MediaCodecInfo) {
        reporter.report(trackType, RendererEvent.DecoderInitRetry(decoderInfo))
    }
}
