/*
 * Plays queued ad items one after another in a single coroutine on a main scope. It pauses main
 * content before the first break that plays and resumes it once the queue is empty. loadAd pushes
 * an item onto the front of a deque and starts the loop only when none is running. The flow pops
 * each item, loads its break and emits playable breaks to a collector, which plays every ad with
 * ad-buffet fallback. Each item is destroyed afterwards. release disposes playback, clears the
 * queue and cancels the scope.
 */
package ad.playback

import ads.model.LinearAdInfo
import ads.tracking.AdEventConsumer
import app.player.AdAwarePlayer
import app.scope.ScopeFactory
import com.bitmovin.player.api.advertising.AdBreak
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.deficiency.SourceErrorCode
import com.bitmovin.player.api.event.SourceEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import ads2.ScheduledAdItem

class AdPlaybackController(
    private val adPlayback: AdPlaybackControl,
    private val mainContent: MainContentPlayer,
    private val adEventSender: AdEventSender,
    private val videoAdPlayer: AdAwarePlayer,
    private val adEventConsumer: AdEventConsumer,
    private val shouldPlayAdBreak: ((AdBreak) -> Boolean),
    scopeProvider: ScopeFactory,
) : ads2.AdPlaybackController {

    private var adJob: Job? = null
    private val scope = scopeProvider.createMainScope()
    /**
     * Items are added at the front and taken from the front, so the most recently loaded item
     * plays next.
     */
    private val scheduledItems = ArrayDeque<ScheduledAdItem>()

    /**
     * An ad counts as playing while the loop job is active, including while it waits for an item
     * to load.
     */
    override fun isAd(): Boolean = adJob?.isActive == true

    override fun loadAd(scheduledAdItem: ScheduledAdItem) {
        scheduledItems.addFirst(scheduledAdItem)
        if (!isAd()) { // If it's an ad, it's already in the playing-loop.
            // Items added while this job runs are picked up by the same loop, since it pops until
            // the deque is empty.
            adJob = scope.launch {
                playNextAd()
            }
        }
    }

    private suspend fun playNextAd() {
        val collector = AdBreakCollector()
        createAdFlow().collect(collector)

        // Hand the last played item back to the main content before resuming it.
        collector.activeItem?.let {
            mainContent.onAdItemPlayed(it)
            videoAdPlayer.notifyReset()
        }
        // Main content resumes even when no break played, for example when every item failed or
        // was rejected by shouldPlayAdBreak.
        mainContent.resume()
    }

    override fun pause() {
        adPlayback.pause()
    }

    override fun release() {
        adPlayback.dispose()
        scheduledItems.clear()
        scope.cancel()
    }

    override fun play() {
        adPlayback.resume()
    }

    private fun createAdFlow() = flow<Pair<ScheduledAdItem, BitmovinAdBreak>> {
        while (true) {
            // The loop ends only when the deque is empty at the moment it is checked, so items
            // queued during playback extend it.
            val item = scheduledItems.removeFirstOrNull() ?: break
            loadAdBreak(item)?.let {
                emit(item to it)
            }
            // Because emit suspends until the collector has finished playing, each item is
            // destroyed after its break plays, or right away when it yielded no break.
            AdItems.destroy(item)
        }
    }

    private suspend fun loadAdBreak(item: ScheduledAdItem): BitmovinAdBreak? {
        val adBreak = AdItems.getSessionIfAlive(item)
        if (adBreak == null) {
            adEventSender.sendError(
                SourceEvent.Error(
                    code = SourceErrorCode.General,
                    message = "Cannot play ad: Ad break not loaded",
                )
            )
            return null
        }

        if (adBreak.ads.isEmpty()) {
            // No point in playing an empty ad break, skip to the next one.
            return null
        }

        return adBreak as BitmovinAdBreak
    }

    override fun skip() {
        adPlayback.skip()
    }

    private suspend fun playAdBreak(item: ScheduledAdItem, adBreak: BitmovinAdBreak) {
        adEventSender.sendAdBreakStarted(adBreak, item.position())
        for (ad in adBreak.ads) {
            val adInfo = ad as LinearAdInfo
            playWithFallback(item, adInfo, adBreak.adBuffet)
        }
        adEventSender.sendAdBreakFinished()
    }

    private inner class AdBreakCollector : FlowCollector<Pair<ScheduledAdItem, BitmovinAdBreak>> {

        var activeItem: ScheduledAdItem? = null

        override suspend fun emit(value: Pair<ScheduledAdItem, BitmovinAdBreak>) {
            handleAdBreak(value)
        }

        private suspend fun handleAdBreak(pair: Pair<ScheduledAdItem, BitmovinAdBreak>) {
            val (item, adBreak) = pair
            // A rejected break is skipped without pausing content and leaves activeItem unchanged.
            if (!shouldPlayAdBreak(adBreak)) {
                return
            }
            // Main content is paused only before the first break that actually plays in this run.
            if (activeItem == null) {
                mainContent.pause()
            }
            playAdBreak(item, adBreak)
            // activeItem ends up as the last played item, which playNextAd hands to main content.
            activeItem = item
        }
    }

    private suspend fun playWithFallback(item: ScheduledAdItem, ad: LinearAdInfo, fallback: AdBuffetFallback) {
        var result = loadAd(item, ad)
        // Each pass handles one load result. Only a load error retries, using the next buffet ad
        // until the buffet returns null.
        loop@ while (true) {
            when (result) {
                is AdLoadResult.Finished -> break@loop

                is AdLoadResult.PlaybackError -> {
                    adEventSender.sendError(result.error)
                    break@loop
                }

                is AdLoadResult.LoadError -> {
                    val fallbackResult = fallback.nextAd()
                    // With no buffet ad left, the latest load error is reported and this ad is
                    // given up.
                    val fallbackAd = fallbackResult ?: run {
                        adEventSender.sendError(result.error)
                        break@loop
                    }
                    adEventSender.sendWarning(
                        "Unable to play back ad: Falling back to ad from ad buffet",
                        PlayerWarningCode.AdvertisingGeneral,
                    )
                    fallbackAd.toString()
                    result = loadAd(item, fallbackAd)
                }
            }
        }
    }

    private suspend fun loadAd(item: ScheduledAdItem, ad: LinearAdInfo): AdLoadResult {
        // The current ad is set only for the length of the load and cleared afterwards, with
        // started and finished events around it.
        item.setCurrentAd(ad)

        adEventConsumer.onAdStarted(ad)
        val loadResult = loadAdSuspending(adPlayback, ad)
        item.setCurrentAd(null)
        adEventConsumer.onAdFinished(ad)

        return loadResult
    }
}
