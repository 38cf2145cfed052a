/*
 * Decorates a MediaSource so periods come from a PeriodManager and lifecycle steps are reported to
 * a MediaSourceListener, and delegates everything it doesn't override. prepareSource wraps the
 * player's caller, so each timeline refresh updates the period manager and the listener before it
 * reaches the player with this wrapper as its source.
 */
package app.playback5

import com.bitmovin.media3.common.Timeline
import com.bitmovin.media3.exoplayer.analytics.PlayerId
import com.bitmovin.media3.exoplayer.source.MediaPeriod
import com.bitmovin.media3.exoplayer.source.MediaSource
import com.bitmovin.media3.exoplayer.upstream.Allocator

class MediaSourceWrapper(
    private val mediaSource: MediaSource,
    private val periodManager: PeriodManager,
    private val mediaSourceListener: MediaSourceListener
) : MediaSource by mediaSource {

    /**
     * Assigned in prepareSource and used by releaseSource, so preparation has to come first.
     */
    private lateinit var internalCaller: MediaSource.MediaSourceCaller

    override fun createPeriod(
        id: MediaSource.MediaPeriodId,
        allocator: Allocator,
        startPositionUs: Long
    ): LateInitMediaPeriod {
        // The manager stores the new period, and the period returned is the one it holds under id.
        periodManager.createPeriod(id, allocator, startPositionUs)
        return periodManager.getPeriod(id)
    }

    override fun releaseSource(caller: MediaSource.MediaSourceCaller) {
        // Releases the inner source with the caller it was prepared with, not the caller passed in
        // here.
        mediaSource.releaseSource(internalCaller)
        mediaSourceListener.onSourceError(this@MediaSourceWrapper)
    }

    override fun prepareSource(
        caller: MediaSource.MediaSourceCaller,
        mediaTransferListener: com.bitmovin.media3.datasource.TransferListener?,
        playerId: PlayerId
    ) {
        val internalCaller = object : MediaSource.MediaSourceCaller {
            override fun onSourceInfoRefreshed(source: MediaSource, timeline: Timeline) {
                periodManager.setTimeline(timeline)
                mediaSourceListener.onSourceTimeline(this@MediaSourceWrapper, timeline)
                caller.onSourceInfoRefreshed(this@MediaSourceWrapper, timeline)
            }
        }.also { this.internalCaller = it }

        mediaSource.prepareSource(internalCaller, mediaTransferListener, playerId)
        mediaSourceListener.onSourceStarted(this@MediaSourceWrapper)
    }

    override fun releasePeriod(mediaPeriod: MediaPeriod) {
        periodManager.releasePeriod(mediaPeriod)
    }

}
