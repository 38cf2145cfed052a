package app.renderer

import android.content.Context
import android.os.Handler
import com.bitmovin.media3.exoplayer.audio.AudioSink
import com.bitmovin.media3.exoplayer.audio.AudioRendererEventListener as e_2
import com.bitmovin.media3.exoplayer.audio.MediaCodecAudioRenderer as l_2
import com.bitmovin.media3.exoplayer.mediacodec.MediaCodecRenderer
import com.bitmovin.media3.exoplayer.mediacodec.MediaCodecAdapter as h_2
import com.bitmovin.media3.exoplayer.mediacodec.MediaCodecInfo as j_2

/**
 * Audio renderer that passes decoder fallback and retry events to the reporter, leaving decoding
 * to the base class.
 */
internal class ReportingAudioRenderer(
    context: Context,
    mediaCodecAdapterFactory: h_2.Factory,
    mediaCodecSelector: com.bitmovin.media3.exoplayer.mediacodec.MediaCodecSelector,
    enableDecoderFallback: Boolean,
    eventHandler: Handler?,
    eventListener: e_2?,
    audioSink: AudioSink,
    private val reporter: MainContentPlayer
) : l_2(
    context,
    mediaCodecAdapterFactory,
    mediaCodecSelector,
    enableDecoderFallback,
    eventHandler,
    eventListener,
    audioSink
) {
    override fun onDecoderInitializationFallback(
        decoderInfo: j_2,
        error: MediaCodecRenderer.DecoderInitializationException,
        fallbackDecoderInfo: j_2?
    ) {
        // A report is sent only when a fallback decoder exists; a failure with no fallback is not
        // reported here.
        fallbackDecoderInfo?.let {
            reporter.report(trackType, RendererEvent.DecoderInitFallback(decoderInfo, error, it))
        }
    }

    /**
     * Every retry is reported with this renderer's track type, so the reporter can tell audio
     * from video.
     */
    override fun onDecoderInitializationRetry(decoderInfo: j_2) {
        reporter.report(trackType, RendererEvent.DecoderInitRetry(decoderInfo))
    }
}
