/*
 * Plays queued ad items one at a time on a shared ad player. loadAd queues an item, and
 * startNextAd takes the head of the queue only when no item is current. It either waits for LOADED
 * through a load-state listener or asks shouldPlayAdBreak. An accepted break is posted to the main
 * handler, which pauses content, attaches the ad, subscribes listeners and loads the ad URL.
 * Source load resumes the ad and emits start events. When playback ends, the ad is skipped or a
 * cast connects, the item is finished, its replacement applied and the item destroyed, then the
 * next ad starts or content resumes.
 */
package ads

import android.os.Handler
import app.events.EventEmitter3
import app.live.LatencyController
import app.playback4.PlaybackControls
import app.player.AdAwarePlayer
import app.scope.ScopeFactory
import ads.model.AdBreakInfo
import ads.model.DefaultAdBreak
import ads.model.DefaultLinearAd
import ads2.AdLoadState
import ads2.AdLoadStateListener
import ads2.AdPlaybackController
import ads2.ScheduledAdItem
import ads2.isErrorOrDestroyed
import connection.ConnectionState
import com.bitmovin.player.api.advertising.AdBreak
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import java.util.Queue
import java.util.UUID
import java.util.concurrent.LinkedBlockingQueue
import player.state.SessionStore
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

internal class ProgressiveAdPlayer(
    private val adPlayer: AdAwarePlayer,
    private val mainHandler: Handler,
    private val store: SessionStore,
    scopeProvider: ScopeFactory,
    private val timeService: LatencyController,
    private val playbackService: PlaybackControls,
    private val eventSender: AdEventSender,
    private val eventEmitter: EventEmitter3,
    private val shouldPlayAdBreak: (AdBreak) -> Boolean,
) : AdPlaybackController {

    /**
     * Holds the item from the moment startNextAd picks it, including while it is loading, until
     * destroyCurrentAd runs. While it is non-null, startNextAd does nothing.
     */
    private var currentAd: ScheduledAdItem? = null
    /**
     * A thread-safe FIFO queue; items leave it only through startNextAd.
     */
    private val pendingAds: Queue<ScheduledAdItem> = LinkedBlockingQueue()

    private val scope = scopeProvider.createMainScope("ProgressiveAdPlayer")

    /**
     * Collects until release cancels the scope. Connecting or Connected discards any playing ad.
     */
    init {
        scope.launch {
            store.sessionState.remoteConnection.source.collect {
                when (it) {
                    ConnectionState.Connecting, ConnectionState.Connected -> discardAdForCast()
                    else -> {}
                }
            }
        }
    }

    override fun loadAd(adItem: ScheduledAdItem) {
        // Items that have already failed or been destroyed are never queued.
        if (adItem.getLoadState().isErrorOrDestroyed) {
            return
        }
        enqueueAd(adItem)
        startNextAd()
    }

    override fun release() {
        scope.cancel()
    }

    /**
     * True only after attachAdBreak has given the current item an ad. An item that is still
     * loading or waiting for its posted start counts as no ad, so skip, play and pause ignore it.
     */
    override fun isAd(): Boolean = currentAd?.getAd() != null

    override fun skip() {
        if (!isAd()) return
        pauseAd(adPlayer, mainHandler)
        // The pause is only posted, while the finish runs immediately and then starts the next ad
        // or resumes content.
        finishCurrentAd()
    }

    override fun play() {
        if (!isAd()) return
        resumeAd(adPlayer, mainHandler)
    }

    override fun pause() {
        if (!isAd()) return
        pauseAd(adPlayer, mainHandler)
    }

    /**
     * Called when an ad break was declined or the ad failed to load.
     */
    private fun recoverAfterAd() {
        // Content resumes whenever isAd is false afterwards, which includes a next item that was
        // picked but has not yet had its ad attached by the posted start.
        destroyCurrentAd()
        startNextAd()
        if (!isAd()) {
            resumeContent()
        }
    }

    private fun onSourceLoad(loadEvent: SourceEvent.Load) {
        onSourceLoaded()
    }

    private fun onSourceLoaded() {
        // A one-shot handler: it unsubscribes itself so that later source loads do not restart the
        // ad.
        adPlayer.off(this::onSourceLoad)
        resumeAd(adPlayer, mainHandler)
        // Start events are emitted only if an item is still current when the load arrives.
        currentAd?.let {
            eventSender.startAd(it)
        }
    }

    private fun destroyCurrentAd() {
        currentAd?.let { adItem ->
            adItem.removeLoadStateListener(onAdItemLoaded)

            adPlayer.off(adItem.getErrorListener())

            adItem.reset()
            // detachAdListeners reads currentAd, so it must run before currentAd is cleared below.
            detachAdListeners()

            // DESTROYED makes loadAd and startNextAd skip this item if it turns up again.
            adItem.setLoadState(AdLoadState.DESTROYED)

            currentAd = null
        }
    }

    private fun onPlaybackFinished(eventData: PlayerEvent.PlaybackFinished) {
        if (!isAd()) return
        finishCurrentAd()
    }

    /**
     * A false argument is used when discarding for cast, so no next ad is started and content is
     * not resumed.
     */
    private fun finishCurrentAd(resumeContent: Boolean = true) {
        val adItem = currentAd ?: return
        adPlayer.off(adItem.getErrorListener())
        adPlayer.off(this::onPlaybackFinished)

        // The replacement is applied before the finish events and before destroyCurrentAd, while
        // the item still holds its config.
        adItem.applyContentDurationReplacement(store, timeService, playbackService) {
            eventEmitter.emit(PlayerEvent.Info("Applied ad content duration replacement."))
        }
        // The finish events are sent before the item is destroyed, which clears its ad and break.
        eventSender.finishAd(adItem)

        destroyCurrentAd()

        adPlayer.notifyReset()

        if (resumeContent) {
            startNextAd()
            if (!isAd()) {
                this.resumeContent()
            }
        }
    }

    private fun attachAdBreak(adItem: ScheduledAdItem, adBreak: AdBreakInfo) {
        // Only the first ad of the break is used. An empty break leaves the ad null, so isAd stays
        // false.
        adItem.setAd(adBreak.ads.firstOrNull())
        adItem.setAdBreak(adBreak)
    }

    private fun startNextAd() {
        if (currentAd != null) return
        // An empty queue leaves currentAd null.
        val adItem = pendingAds.poll() ?: return
        when (adItem.getLoadState()) {
            // Wait until the ad is loaded.
            AdLoadState.NOT_LOADED, AdLoadState.LOADING -> adItem.addLoadStateListener(onAdItemLoaded)
            // If the ad was already loaded, try starting it.
            AdLoadState.LOADED -> {
                // The listener is added even though the item is already loaded, so that later
                // state changes still reach onAdLoadStateChanged.
                adItem.addLoadStateListener(onAdItemLoaded)
                // A declined break has already run recoverAfterAd, which may have set the next
                // item as current. Returning keeps the declined item from overwriting it.
                if (!tryStartAd(adItem)) return
            }
            // Discard the failed ad and start next one.
            AdLoadState.ERROR, AdLoadState.DESTROYED -> {
                adItem.removeLoadStateListener(onAdItemLoaded)
                // Recursion drops consecutive failed items until it reaches a usable one or the
                // queue is empty.
                startNextAd()
                return
            }
            else -> {}
        }
        // Reached for not-yet-loaded items, accepted loaded items and any other state.
        currentAd = adItem
    }

    /**
     * Starts the ad playback request
     *
     * @param adItem The ad item to start
     * @return `true` if the ad break is started, `false` if it was declined
     */
    private fun tryStartAd(adItem: ScheduledAdItem): Boolean {
        // A fresh break is built on every attempt, so each attempt gets a new random id.
        val adBreak = createAdBreak(adItem)

        // The decision runs on the calling thread, before anything is posted.
        val allowContinue = shouldPlayAdBreak(adBreak)
        if (allowContinue) {
            postStartAd(adPlayer, adItem, adBreak)
            return true
        }

        recoverAfterAd()
        return false
    }

    /**
     * A single listener instance is kept so that add and remove use the same reference.
     */
    private val onAdItemLoaded = AdLoadStateListener { scheduledAdItem, _ ->
        onAdLoadStateChanged(scheduledAdItem)
    }

    private fun onAdLoadStateChanged(adItem: ScheduledAdItem) {
        val loadState = adItem.getLoadState()
        when {
            loadState == AdLoadState.LOADED -> tryStartAd(adItem)
            // A failure or destroy of the current item drops it and moves on to the next item or
            // to content.
            loadState.isErrorOrDestroyed -> recoverAfterAd()
            else -> {}
        }
    }

    private fun postStartAd(adPlayer: AdAwarePlayer, adItem: ScheduledAdItem, adBreak: AdBreakInfo) {
        mainHandler.post {
            startAdPlayback(adItem, adBreak, adPlayer)
        }
    }

    private fun enqueueAd(adItem: ScheduledAdItem) {
        pendingAds.add(adItem)
    }

    private fun startAdPlayback(adItem: ScheduledAdItem, adBreak: AdBreakInfo, adPlayer: AdAwarePlayer) {
        // Content is paused before the ad source is loaded.
        syncContentState()

        attachAdBreak(adItem, adBreak)

        adPlayer.apply {
            // The load handler removes itself in onSourceLoaded, while the finish and error
            // handlers are removed in finishCurrentAd and destroyCurrentAd.
            on(SourceEvent.Load::class, this@ProgressiveAdPlayer::onSourceLoad)
            on(PlayerEvent.PlaybackFinished::class, this@ProgressiveAdPlayer::onPlaybackFinished)
            on(PlayerEvent.Error::class.java, adItem.getErrorListener())
            loadUrl(adItem.getSourceTag())
        }
    }

    private fun discardAdForCast() {
        // Does nothing unless an ad is attached, so an item that is still loading stays current.
        if (!isAd()) return

        pauseAd(adPlayer, mainHandler)
        eventEmitter.emit(
            PlayerEvent.Warning(
                PlayerWarningCode.AdDiscarded,
                "Discarding current ad because a cast session is started. Ad playback is not supported during casting."
            )
        )

        // No next ad is started and content is not resumed while casting.
        finishCurrentAd(false)
    }

    private fun syncContentState() {
        player.state.pause(store, eventEmitter, false)
    }

    private fun resumeContent() {
        player.state.play(store, eventEmitter)
    }

    /**
     * Reads currentAd at call time, so it clears whichever item is current when it is invoked.
     */
    private val detachAdListeners = {
        currentAd?.apply {
            setAd(null)
            setAdBreak(null)
        }
        Unit
    }

    private fun createAdBreak(adItem: ScheduledAdItem): AdBreakInfo {
        // The same id is used for both the break and its single ad.
        val adId = UUID.randomUUID().toString()
        val time = adItem.getScheduleTime(timeService.duration)
        // Read before the ad URL is loaded, so it reflects whatever source the ad player holds at
        // that point.
        val duration = adPlayer.duration
        val sourceTag = adItem.getSourceTag()
        // replaceContentDuration comes from the config that AdLoader set, and is null if the item
        // has no config.
        return DefaultAdBreak(
            id = adId,
            scheduleTime = time,
            ads = listOf(
                DefaultLinearAd(
                    duration = duration,
                    id = adId,
                    mediaFileUrl = sourceTag,
                    trackingPixels = emptyList(),
                ),
            ),
            replaceContentDuration = adItem.getAdConfig()?.replaceContentDuration
        )
    }
}
