/*
 * Video renderer built on the media-codec video renderer that adds reporting and control. Decoder
 * fallbacks, retries and each rendered output buffer go to the shared reporter. Codec reuse is
 * re-judged through CodecReuse and logged when refused. The output-surface workaround is forced on
 * listed devices. setCodecEnabled lets outside code release the codec and keep it from being
 * initialized while disabled.
 */
package app.renderer

import android.content.Context
import android.os.Handler
import app.events.EventEmitter3
import app.scope.DeviceInfo2
import com.bitmovin.media3.exoplayer.mediacodec.MediaCodecRenderer
import com.bitmovin.media3.exoplayer.mediacodec.MediaCodecAdapter
import com.bitmovin.media3.exoplayer.mediacodec.MediaCodecInfo
import com.bitmovin.media3.exoplayer.mediacodec.MediaCodecSelector
import com.bitmovin.media3.exoplayer.video.MediaCodecVideoRenderer
import com.bitmovin.player.api.DeviceDescription
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.media3.common.Format

internal class ReportingVideoRenderer(
    private val eventEmitter: EventEmitter3,
    private val devicesRequireWorkaround: List<DeviceDescription>,
    private val reporter: MainContentPlayer,
    private val enableColorInfoWarning: Boolean,
    context: Context,
    mediaCodecAdapterFactory: MediaCodecAdapter.Factory,
    mediaCodecSelector: MediaCodecSelector,
    allowedJoiningTimeMs: Long,
    enableDecoderFallback: Boolean,
    eventHandler: Handler,
    eventListener: com.bitmovin.media3.exoplayer.video.VideoRendererEventListener,
    maxDroppedFramesToNotify: Int
) : MediaCodecVideoRenderer(
    context,
    mediaCodecAdapterFactory,
    mediaCodecSelector,
    allowedJoiningTimeMs,
    enableDecoderFallback,
    eventHandler,
    eventListener,
    maxDroppedFramesToNotify
) {
    /**
     * Starts true, so the renderer acts like the base class until setCodecEnabled(false);
     * shouldInitCodec reads it.
     */
    private var codecEnabled = true

    /**
     * While disabled this returns false without consulting the base class, so no codec is
     * initialized.
     */
    override fun shouldInitCodec(codecInfo: MediaCodecInfo) = codecEnabled && super.shouldInitCodec(codecInfo)

    override fun canReuseCodec(
        codecInfo: MediaCodecInfo,
        oldFormat: Format,
        newFormat: Format
    ): com.bitmovin.media3.exoplayer.DecoderReuseEvaluation {
        val defaultEvaluation = super.canReuseCodec(codecInfo, oldFormat, newFormat)
        // Runs on the base result, so the color-info override sees the library's own discard
        // reasons.
        val evaluation = CodecReuse.evaluateColorChangeReuse(
            decoderReuseEvaluation = defaultEvaluation,
            codecName = codecInfo.name,
            enableColorInfoWarning = enableColorInfoWarning,
            eventEmitter = eventEmitter
        )
        // Checks the final evaluation, so a refusal that CodecReuse turned into a kept codec is
        // not logged.
        if (evaluation.result == 0) {
            eventEmitter.emit(PlayerEvent.Info("Unable to reuse codec $codecInfo for reasons: ${evaluation.discardReasons}"))
        }
        return evaluation
    }

    override fun codecNeedsSetOutputSurfaceWorkaround(codecName: String): Boolean {
        // The base check runs first; the device list is scanned only if it says no, matching model
        // or device name exactly.
        return super.codecNeedsSetOutputSurfaceWorkaround(codecName) || devicesRequireWorkaround.any { device ->
            when (device) {
                is DeviceDescription.ModelName -> DeviceInfo2.model == device.name
                is DeviceDescription.DeviceName -> DeviceInfo2.device == device.name
            }
        }
    }

    fun setCodecEnabled(enabled: Boolean) {
        // A call with the current value is a no-op, so the codec is never released twice in a row.
        if (enabled == codecEnabled) return
        codecEnabled = enabled
        // Disabling releases the codec, then maybeInitCodecOrBypass runs while shouldInitCodec
        // returns false; enabling only flips the flag and starts nothing here.
        if (!codecEnabled) {
            releaseCodec()
            maybeInitCodecOrBypass()
        }
    }

    override fun onDecoderInitializationFallback(
        decoderInfo: MediaCodecInfo,
        error: MediaCodecRenderer.DecoderInitializationException,
        fallbackDecoderInfo: MediaCodecInfo?
    ) {
        fallbackDecoderInfo?.let {
            reporter.report(trackType, RendererEvent.DecoderInitFallback(decoderInfo, error, it))
        }
    }

    override fun onDecoderInitializationRetry(decoderInfo: MediaCodecInfo) {
        reporter.report(trackType, RendererEvent.DecoderInitRetry(decoderInfo))
    }

    /**
     * The frame is reported after super returns, i.e. after the buffer was handed back for
     * rendering.
     */
    override fun renderOutputBuffer(codec: MediaCodecAdapter, index: Int, presentationTimeUs: Long) {
        super.renderOutputBuffer(codec, index, presentationTimeUs)
        reporter.report(trackType, RendererEvent.FrameRendered)
    }

    /**
     * Same report for the timed-release path, so both render routes count frames.
     */
    override fun renderOutputBufferV21(codec: MediaCodecAdapter, index: Int, presentationTimeUs: Long, releaseTimeNs: Long) {
        super.renderOutputBufferV21(codec, index, presentationTimeUs, releaseTimeNs)
        reporter.report(trackType, RendererEvent.FrameRendered)
    }
}
