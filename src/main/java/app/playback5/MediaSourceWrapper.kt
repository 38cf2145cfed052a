package app.playback5

import com.bitmovin.media3.common.Timeline as l0_2
import com.bitmovin.media3.exoplayer.analytics.PlayerId as v3_2
import com.bitmovin.media3.exoplayer.source.MediaPeriod as q_2
import com.bitmovin.media3.exoplayer.source.MediaSource as r_2
import com.bitmovin.media3.exoplayer.upstream.Allocator as b_2

/**
 * Delegates to the wrapped source but routes period creation and release through periodManager and
 * reports lifecycle events.
 */
class MediaSourceWrapper(
    private val mediaSource: r_2,
    private val periodManager: PeriodManager,
    private val mediaSourceListener: MediaSourceListener
) : r_2 by mediaSource {

    private lateinit var internalCaller: r_2.MediaSourceCaller

    /**
     * Periods are created ahead of time by periodManager; here they only receive allocator and
     * start position.
     */
    override fun createPeriod(
        id: r_2.MediaPeriodId,
        allocator: b_2,
        startPositionUs: Long
    ): LateInitMediaPeriod {
        periodManager.createPeriod(id, allocator, startPositionUs)
        return periodManager.getPeriod(id)
    }

    override fun releaseSource(caller: r_2.MediaSourceCaller) {
        // Releases with the internal caller registered in k, since the wrapped source never saw
        // the outer caller; calling this before k throws.
        mediaSource.releaseSource(internalCaller)
        mediaSourceListener.onSourceError(this@MediaSourceWrapper)
    }

    override fun prepareSource(
        caller: r_2.MediaSourceCaller,
        mediaTransferListener: com.bitmovin.media3.datasource.TransferListener?,
        playerId: v3_2
    ) {
        // Wraps the caller so periodManager and the listener see each timeline before the player
        // does, with this wrapper reported as the source.
        val internalCaller = object : r_2.MediaSourceCaller {
            override fun onSourceInfoRefreshed(source: r_2, timeline: l0_2) {
                periodManager.setTimeline(timeline)
                mediaSourceListener.onSourceTimeline(this@MediaSourceWrapper, timeline)
                caller.onSourceInfoRefreshed(this@MediaSourceWrapper, timeline)
            }
        }.also { this.internalCaller = it }

        mediaSource.prepareSource(internalCaller, mediaTransferListener, playerId)
        mediaSourceListener.onSourceStarted(this@MediaSourceWrapper)
    }

    override fun releasePeriod(mediaPeriod: q_2) {
        periodManager.releasePeriod(mediaPeriod)
    }

}
