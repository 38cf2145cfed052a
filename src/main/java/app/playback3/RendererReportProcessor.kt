/*
 * Sorts each renderer report by event type. Decoder fallback and retry events become warnings for
 * the deficiency service. Metadata events are tagged with the window index the tracker finds for
 * their media period and passed to the listener. Rendered frames fire the callback. Warnings and
 * metadata go through a coroutine scope, while the frame callback runs directly on the caller of
 * report. Listener and callback each hold one value, which the add methods replace and dispose
 * clears after cancelling the scope.
 */
package app.playback3

import app.errors.PlayerDeficiencyService
import app.renderer.RendererEvent
import app.scope.ScopeFactory
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import media.tracking.MediaPeriodTracker
import metadata.MetadataListener

/**
 * Relays renderer reports from the ExoPlayer playback layer as player warnings and
 * forwards metadata reports to the registered listener. Invokes the registered callback
 * on [RendererEvent.FrameRendered] reports.
 */
internal class RendererReportProcessor(
    scopeProvider: ScopeFactory,
    private val analyticsCollector: MediaPeriodTracker,
    private val playerDeficiencyService: PlayerDeficiencyService,
) : PlayerComponent {
    val listener: MetadataListener?
        get() = _listener
    val fallbackCallback: (() -> Unit)?
        get() = _fallbackCallback

    /**
     * Cancelled in dispose, so any launches still queued at that point never deliver.
     */
    private val scope: CoroutineScope = scopeProvider.createMainScope("RendererReportProcessor")

    private var _listener: MetadataListener? = null
    private var _fallbackCallback: (() -> Unit)? = null

    /**
     * Replaces any earlier listener; passing null stops metadata delivery.
     */
    override fun addMetadataListener(listener: MetadataListener?) {
        this._listener = listener
    }

    override fun addAnalyticsListener(callback: (() -> Unit)?) {
        this._fallbackCallback = callback
    }

    override fun report(rendererIndex: Int, report: RendererEvent) {
        when (report) {
            is RendererEvent.DecoderInitFallback -> dispatchFallbackWarning(rendererIndex, report)
            is RendererEvent.DecoderInitRetry -> dispatchRetryWarning(rendererIndex, report)
            is RendererEvent.MetadataDecoded -> forwardDecoderReport(report)
            // Runs synchronously, unlike the other branches, and does nothing when no callback is
            // set.
            RendererEvent.FrameRendered -> fallbackCallback?.invoke()
        }
    }

    override fun dispose() {
        scope.cancel()
        addMetadataListener(null)
        addAnalyticsListener(null)
    }

    private fun dispatchFallbackWarning(rendererIndex: Int, report: RendererEvent.DecoderInitFallback) {
        // Reports from track types with no name are dropped without a warning.
        val trackType = TrackTypeMapper.mapTrackType(rendererIndex) ?: return

        scope.launch {
            // The message names the track type and failed decoder with its exception message, then
            // the fallback decoder on a new line.
            val message = "Decoder init of $trackType decoder ${report.failedMediaCodecInfo.name} failed with " +
                "${report.failedException.message}.\n" +
                "Try fallback to ${report.fallbackMediaCodecInfo.name}"
            playerDeficiencyService.onWarning(
                PlayerEvent.Warning(
                    PlayerWarningCode.DecoderInitializationFallback,
                    message
                )
            )
        }
    }

    private fun dispatchRetryWarning(rendererIndex: Int, report: RendererEvent.DecoderInitRetry) {
        // As with fallback, a renderer index with no mapped track type gives no warning.
        val trackType = TrackTypeMapper.mapTrackType(rendererIndex) ?: return

        scope.launch {
            val message = "Decoder init of $trackType decoder ${report.mediaCodecInfo.name} failed.\n" +
                "Retry initialization."
            playerDeficiencyService.onWarning(
                PlayerEvent.Warning(
                    PlayerWarningCode.DecoderInitializationRetry,
                    message
                )
            )
        }
    }

    private fun forwardDecoderReport(report: RendererEvent.MetadataDecoded) {
        // The window index is computed now, but the listener is read only when the launched block
        // runs, so a listener swapped in between receives the report.
        val windowIndex = analyticsCollector.findWindowIndex(report.mediaPeriodId)
        scope.launch {
            listener?.onMetadataDecoded(report.metadata, windowIndex, report.mediaPeriodId)
        }
    }
}
