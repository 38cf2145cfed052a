/*
 * Passes ad player callbacks to ad tracking and to the IMA ad player, for the scheduled item last
 * given through onAdState. A break start begins tracking and, if allowed, starts break playback.
 * An ad end finishes tracking and ends break playback if an ad was active. The other callbacks
 * only call the interface defaults.
 */
package ima

import com.bitmovin.player.api.advertising.AdQuartile
import com.bitmovin.player.api.source.SourceConfig
import ads2.AdEventListener
import ads2.ScheduledAdItem
import app.player.AdAwarePlayer

internal class AdPlayerEventForwarder(
    private val adPlayer: ImaAdPlayer,
    private val bitmovinVideoAdPlayer: AdAwarePlayer,
    private val adEventSender: AdEventTracker,
) : AdStateConsumer,
    AdEventListener {
    /**
     * This is null until onAdState runs. While it is null, break starts are ignored and source
     * changes are not passed on.
     */
    private var adItem: ScheduledAdItem? = null

    override fun onAdState(adItem: ScheduledAdItem) {
        this.adItem = adItem
    }

    override fun onQuartile(adQuartile: AdQuartile) {
        adEventSender.trackQuartileIfAllowed(adQuartile)
    }

    override fun onTimeChanged(
        previousTimeSeconds: Double,
        currentTimeSeconds: Double,
    ) {
        super.onTimeChanged(previousTimeSeconds, currentTimeSeconds)
    }

    override fun onAdBreakStarted() {
        val adItem = adItem ?: return
        // Every ad gets a skipOffset of -1.0. The duration is read from the ad-aware player when
        // the break starts.
        val shouldBegin =
            adEventSender.beginAd(
                duration = bitmovinVideoAdPlayer.duration,
                skipOffset = -1.0,
                ad = adItem,
            )
        if (shouldBegin) adPlayer.startAdBreakPlayback()
    }

    override fun onAdStarted() {
        super.onAdStarted()
    }

    override fun onAdEnded() {
        // The item may be null here. Only the tracker's result decides whether break playback
        // ends.
        val finished = adEventSender.finishAdIfActive(adItem)
        if (finished) adPlayer.endAdBreakPlayback()
    }

    override fun onPaused(position: Double) {
        super.onPaused(position)
    }

    override fun onAdSkipped() {
        super.onAdSkipped()
    }

    override fun onPlaying(position: Double) {
        super.onPlaying(position)
    }

    override fun onPlay(position: Double) {
        super.onPlay(position)
    }

    override fun onReady() {
        super.onReady()
    }

    override fun onSourceChanged(sourceConfig: SourceConfig) {
        adItem?.onSourceChanged(sourceConfig)
    }
}
