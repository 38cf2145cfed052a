/*
 * Builds the player's renderers on top of the default media3 factory. The audio and video paths
 * produce reporting subclasses that share one reporter. The metadata path produces a renderer
 * whose decoded output is reported. The text path produces a plain text renderer using the
 * injected subtitle decoder factory. The fallback flags held by this factory override the ones
 * callers pass into the build hooks, and the metadata and text hooks fill the output list
 * themselves without calling super.
 */
package app.renderer

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.events.EventEmitter3
import app.metadata.MetadataRenderer
import com.bitmovin.media3.exoplayer.metadata.MetadataDecoderFactory
import com.bitmovin.media3.exoplayer.metadata.MetadataOutput
import com.bitmovin.media3.exoplayer.Renderer
import com.bitmovin.media3.exoplayer.audio.AudioSink
import com.bitmovin.media3.exoplayer.audio.AudioRendererEventListener
import com.bitmovin.media3.exoplayer.mediacodec.MediaCodecAdapter
import com.bitmovin.media3.exoplayer.mediacodec.MediaCodecSelector
import com.bitmovin.player.api.DeviceDescription
import com.bitmovin.media3.exoplayer.text.TextOutput
import com.bitmovin.media3.exoplayer.text.TextRenderer

/**
 * All fields are private vals, fixed at construction and shared by every renderer this factory
 * creates.
 */
internal class ReportingRendererFactory(
    context: Context,
    private val eventEmitter: EventEmitter3,
    private val subtitleDecoderFactory: com.bitmovin.media3.exoplayer.text.SubtitleDecoderFactory,
    private val rendererReporter: MainContentPlayer,
    private val devicesRequireWorkaround: List<DeviceDescription>,
    private val enableVideoDecoderFallback: Boolean,
    private val enableAudioDecoderFallback: Boolean,
    private val enableColorInfoWarning: Boolean
) : com.bitmovin.media3.exoplayer.DefaultRenderersFactory(context) {
    /**
     * The incoming enableDecoderFallback is ignored.
     */
    override fun buildAudioRenderers(
        context: Context,
        extensionRendererMode: Int,
        mediaCodecSelector: MediaCodecSelector,
        enableDecoderFallback: Boolean,
        audioSink: AudioSink,
        eventHandler: Handler,
        eventListener: AudioRendererEventListener,
        out: ArrayList<Renderer>
    ) {
        // enableAudioDecoderFallback is passed instead, so the factory's own setting decides audio
        // fallback whatever the caller asked for.
        super.buildAudioRenderers(
            context,
            extensionRendererMode,
            mediaCodecSelector,
            enableAudioDecoderFallback,
            audioSink,
            eventHandler,
            eventListener,
            out
        )
    }

    /**
     * The incoming enableDecoderFallback is ignored here too.
     */
    override fun buildVideoRenderers(
        context: Context,
        extensionRendererMode: Int,
        mediaCodecSelector: MediaCodecSelector,
        enableDecoderFallback: Boolean,
        eventHandler: Handler,
        eventListener: com.bitmovin.media3.exoplayer.video.VideoRendererEventListener,
        allowedVideoJoiningTimeMs: Long,
        out: ArrayList<Renderer>
    ) {
        // enableVideoDecoderFallback is passed in its place, so video fallback follows the
        // factory's setting.
        super.buildVideoRenderers(
            context,
            extensionRendererMode,
            mediaCodecSelector,
            enableVideoDecoderFallback,
            eventHandler,
            eventListener,
            allowedVideoJoiningTimeMs,
            out
        )
    }

    /**
     * The reporting video renderer receives the emitter, device workaround list, reporter and
     * color-info flag held by this factory; enableDecoderFallback is whatever value reached this
     * method.
     */
    override fun createMediaCodecVideoRenderer(
        context: Context,
        mediaCodecAdapterFactory: MediaCodecAdapter.Factory,
        mediaCodecSelector: MediaCodecSelector,
        allowedJoiningTimeMs: Long,
        enableDecoderFallback: Boolean,
        eventHandler: Handler,
        eventListener: com.bitmovin.media3.exoplayer.video.VideoRendererEventListener,
        maxDroppedFramesToNotify: Int
    ) = ReportingVideoRenderer(
        eventEmitter = eventEmitter,
        devicesRequireWorkaround = devicesRequireWorkaround,
        reporter = rendererReporter,
        enableColorInfoWarning = enableColorInfoWarning,
        context = context,
        mediaCodecAdapterFactory = mediaCodecAdapterFactory,
        mediaCodecSelector = mediaCodecSelector,
        allowedJoiningTimeMs = allowedJoiningTimeMs,
        enableDecoderFallback = enableDecoderFallback,
        eventHandler = eventHandler,
        eventListener = eventListener,
        maxDroppedFramesToNotify = maxDroppedFramesToNotify
    )

    /**
     * Returns the reporting audio renderer, wired to the same reporter as the video and metadata
     * renderers.
     */
    override fun createMediaCodecAudioRenderer(
        context: Context,
        mediaCodecAdapterFactory: MediaCodecAdapter.Factory,
        mediaCodecSelector: MediaCodecSelector,
        enableDecoderFallback: Boolean,
        eventHandler: Handler?,
        eventListener: AudioRendererEventListener?,
        audioSink: AudioSink
    ): com.bitmovin.media3.exoplayer.audio.MediaCodecAudioRenderer = ReportingAudioRenderer(
        context = context,
        mediaCodecAdapterFactory = mediaCodecAdapterFactory,
        mediaCodecSelector = mediaCodecSelector,
        enableDecoderFallback = enableDecoderFallback,
        eventHandler = eventHandler,
        eventListener = eventListener,
        audioSink = audioSink,
        reporter = rendererReporter
    )

    /**
     * Adds exactly one metadata renderer and does not call super, so no default metadata renderers
     * are added.
     */
    override fun buildMetadataRenderers(
        context: Context,
        output: MetadataOutput,
        outputLooper: Looper,
        extensionRendererMode: Int,
        out: ArrayList<Renderer>
    ) {
        // c is read before the add, so it equals the index the new renderer takes; for example,
        // with four renderers already in out, c is 4 and the renderer lands at index 4.
        val c = out.size
        // Each decoded metadata item is reported with the fixed track type 5 and the captured
        // index c, not this renderer's own trackType.
        out.add(
            MetadataRenderer(
                output = output,
                looper = outputLooper,
                decoderFactory = MetadataDecoderFactory.DEFAULT,
                enableDecoderFallback = false,
                metadataListener = { metadata, mediaPeriodId ->
                    rendererReporter.report(5, RendererEvent.MetadataDecoded(metadata, mediaPeriodId, c))
                }
            )
        )
    }

    /**
     * Adds a single TextRenderer and skips super, so subtitles decode only through the injected
     * subtitleDecoderFactory.
     */
    override fun buildTextRenderers(
        context: Context,
        output: TextOutput,
        outputLooper: Looper,
        extensionRendererMode: Int,
        out: ArrayList<Renderer>
    ) {
        out.add(TextRenderer(output, outputLooper, subtitleDecoderFactory))
    }
}
