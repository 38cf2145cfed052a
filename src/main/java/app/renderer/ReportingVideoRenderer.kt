package app.renderer

import android.content.Context
import android.os.Handler
import app.events.EventEmitter3
import app.scope.DeviceInfo2
import com.bitmovin.media3.exoplayer.mediacodec.MediaCodecRenderer
import com.bitmovin.media3.exoplayer.mediacodec.h_2
import com.bitmovin.media3.exoplayer.mediacodec.j_2
import com.bitmovin.media3.exoplayer.mediacodec.l_2
import com.bitmovin.media3.exoplayer.video.e_2
import com.bitmovin.player.api.DeviceDescription
import com.bitmovin.player.api.event.PlayerEvent
import g2.v_2

internal class ReportingVideoRenderer(
    private val eventEmitter: EventEmitter3,
    private val devicesRequireWorkaround: List<DeviceDescription>,
    private val reporter: MainContentPlayer,
    private val enableColorInfoWarning: Boolean,
    context: Context,
    mediaCodecAdapterFactory: h_2.b_2,
    mediaCodecSelector: l_2,
    allowedJoiningTimeMs: Long,
    enableDecoderFallback: Boolean,
    eventHandler: Handler,
    eventListener: com.bitmovin.media3.exoplayer.video.h_2,
    maxDroppedFramesToNotify: Int
) : e_2(
    context,
    mediaCodecAdapterFactory,
    mediaCodecSelector,
    allowedJoiningTimeMs,
    enableDecoderFallback,
    eventHandler,
    eventListener,
    maxDroppedFramesToNotify
) {
    private var codecEnabled = true

    /**
     * While codecEnabled is false this always returns false, whatever the base class would decide.
     */
    override fun D1(codecInfo: j_2) = codecEnabled && super.D1(codecInfo)

    override fun g0(
        codecInfo: j_2,
        oldFormat: v_2,
        newFormat: v_2
    ): p2.l_2 {
        val defaultEvaluation = super.g0(codecInfo, oldFormat, newFormat)
        val evaluation = CodecReuse.evaluateColorChangeReuse(
            decoderReuseEvaluation = defaultEvaluation,
            codecName = codecInfo.a,
            enableColorInfoWarning = enableColorInfoWarning,
            eventEmitter = eventEmitter
        )
        // A reuse result of 0 means the codec is not reused; the reasons in e are put in the Info
        // message.
        if (evaluation.d == 0) {
            eventEmitter.emit(PlayerEvent.Info("Unable to reuse codec $codecInfo for reasons: ${evaluation.e}"))
        }
        return evaluation
    }

    override fun R1(codecName: String): Boolean {
        // The workaround applies if the base class asks for it or the current device matches any
        // listed model or device name.
        return super.R1(codecName) || devicesRequireWorkaround.any { device ->
            when (device) {
                is DeviceDescription.ModelName -> DeviceInfo2.model == device.name
                is DeviceDescription.DeviceName -> DeviceInfo2.device == device.name
            }
        }
    }

    /**
     * Repeated calls with the same value do nothing, so the release steps run only on a real
     * change to disabled.
     */
    fun setCodecEnabled(enabled: Boolean) {
        if (enabled == codecEnabled) return
        codecEnabled = enabled
        // On disabling, r1() and V() run at once; enabling only sets the flag and leaves setup to
        // the base class.
        if (!codecEnabled) {
            r1()
            V()
        }
    }

    override fun d1(
        decoderInfo: j_2,
        error: MediaCodecRenderer.DecoderInitializationException,
        fallbackDecoderInfo: j_2?
    ) {
        fallbackDecoderInfo?.let {
            reporter.report(e(), RendererEvent.DecoderInitFallback(decoderInfo, error, it))
        }
    }

    override fun l1(decoderInfo: j_2) {
        reporter.report(e(), RendererEvent.DecoderInitRetry(decoderInfo))
    }

    /**
     * Each rendered output buffer is reported after the base class has handled it, so a failing
     * super call sends no report.
     */
    override fun t2(codec: h_2, index: Int, presentationTimeUs: Long) {
        super.t2(codec, index, presentationTimeUs)
        reporter.report(e(), RendererEvent.FrameRendered)
    }

    override fun v2(codec: h_2, index: Int, presentationTimeUs: Long, releaseTimeNs: Long) {
        super.v2(codec, index, presentationTimeUs, releaseTimeNs)
        reporter.report(e(), RendererEvent.FrameRendered)
    }
}
