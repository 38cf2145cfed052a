/*
 * The break in progress is held in two fields, currentItem and adsManager. They are set together
 * when a break starts and cleared together when it ends, is skipped or is released. isAd reports
 * whether a break is held. eventForwarder is optional and is set after construction.
 */
package ima

import ads2.AdLoadState
import ads2.AdLoadStateListener
import ads2.AdPlaybackController
import ads2.InternalAdConfig
import ads2.ScheduledAdItem
import app.events.EventEmitter3
import app.live.LatencyController
import app.playback4.PlaybackControls
import app.player.AdAwarePlayer
import app.scope.ScopeFactory
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.PlayerEvent
import com.google.ads.interactivemedia.v3.api.AdsManager
import player.state.SessionStore

/**
 * Plays the IMA ad break of a scheduled item: it starts the item's ads manager, which drives the ad
 * player. The ad player's first play opens the break (the content pauses), its end closes it (the
 * content resumes and the item is done).
 */
internal class ImaAdPlayer(
    @Suppress("UNUSED_PARAMETER") videoAdPlayer: AdAwarePlayer,
    private val store: SessionStore,
    @Suppress("UNUSED_PARAMETER") scopeProvider: ScopeFactory,
    private val eventEmitter: EventEmitter3,
    @Suppress("UNUSED_PARAMETER") playerConfig: PlayerConfig,
    @Suppress("UNUSED_PARAMETER") adConfig: InternalAdConfig,
    @Suppress("UNUSED_PARAMETER") timeService: LatencyController,
    @Suppress("UNUSED_PARAMETER") playbackService: PlaybackControls,
    private val adEventSender: AdEventTracker,
    @Suppress("UNUSED_PARAMETER") imaAdEventRelayProvider: AdsManagerListener,
    private val imaAdsComponentsProvider: AdsManagerStore,
) : AdPlaybackController {
    /**
     * When set, it is told about each item whose break is starting, just before its ads manager
     * starts.
     */
    private var eventForwarder: AdStateConsumer? = null
    private var currentItem: ScheduledAdItem? = null
    private var adsManager: AdsManager? = null

    fun setEventForwarder(eventForwarder: AdStateConsumer) {
        this.eventForwarder = eventForwarder
    }

    override fun loadAd(adItem: ScheduledAdItem) {
        val manager = imaAdsComponentsProvider.getAdsManager(adItem)
        if (manager == null && adItem.loadState == AdLoadState.LOADING) {
            // Its ads are still being requested: the break starts once its ads manager has loaded.
            adItem.addListener(object : AdLoadStateListener {
                override fun onLoadStateChanged(item: ScheduledAdItem, state: AdLoadState) {
                    // The listener removes itself first, so it fires only once; the repeated
                    // loadAd call then finds a manager or takes the failure path.
                    item.removeListener(this)
                    loadAd(item)
                }
            })
            return
        }
        if (manager == null) {
            // The failure is reported as a warning rather than an error, and nothing is kept for
            // this item.
            eventEmitter.emit(PlayerEvent.Warning(PlayerWarningCode.AdvertisingGeneral, "Cannot play IMA ad: no ads manager loaded"))
            // Its request failed: the content plays, as after a VAST break that failed.
            player.state.play(store, eventEmitter)
            return
        }
        // Both fields are set before start(), so any ad player callbacks triggered by start
        // already see the item.
        currentItem = adItem
        adsManager = manager
        eventForwarder?.onAdState(adItem)
        manager.start()
    }

    /** The ad player started the break's ad: the content pauses. */
    fun startAdBreakPlayback() {
        player.state.pause(store, eventEmitter, false)
    }

    /** The break's ad ended: the break finishes, the item is done and the content resumes. */
    fun endAdBreakPlayback() {
        // Without a break in progress, such as a second end or an end after release, nothing
        // happens.
        val item = currentItem ?: return
        adEventSender.finishAdBreak(item.adBreak)
        currentItem = null
        adsManager = null
        // The state is cleared before the content resumes, so isAd is already false when playback
        // restarts.
        item.setLoadState(AdLoadState.DESTROYED)
        player.state.play(store, eventEmitter)
    }

    override fun isAd(): Boolean = currentItem != null

    /**
     * Tells the ads manager, reports the skip for the item, then ends the break as if its ad had
     * finished, so the content resumes.
     */
    override fun skip() {
        val item = currentItem ?: return
        adsManager?.skip()
        adEventSender.skipAd(item)
        endAdBreakPlayback()
    }

    /**
     * Without an ads manager, meaning no break is in progress, pause does nothing.
     */
    override fun pause() {
        adsManager?.pause()
    }

    /**
     * Without a held ads manager, resuming has no effect.
     */
    override fun play() {
        adsManager?.resume()
    }

    /**
     * Drops the break without ending it: there is no finishAdBreak, no load state change, no
     * content resume, and the ads manager is not told.
     */
    override fun release() {
        currentItem = null
        adsManager = null
    }
}
