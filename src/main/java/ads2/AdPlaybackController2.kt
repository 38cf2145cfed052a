/*
 * Forwards ad playback controls and queries to a LazyAdvertisingBundle of ad components that is
 * built only when first needed, either for ads listed in the player config at construction or for
 * a later scheduleAd call. Construction also hooks the view-group holder so every registered
 * observer receives the new container, and subscribes to ad-break start and finish events. While a
 * break runs, filterOutPlaybackEvents is installed as an event filter on the emitter; it is
 * removed when the break finishes or on dispose. Mute, unmute and volume changes are reported as
 * VolumeChanged ad events.
 */
package ads2

import android.view.ViewGroup
import ads.tracking.AdEvent2
import ads.tracking.AdEventConsumer
import ads.tracking.dispatchAdEvent
import ad.tracking.AdTracker
import app.events.EventEmitter3
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.api.event.PlayerEvent
import player.factory.ComponentProvider.ComponentProviderFactory

internal class AdPlaybackController2(
    private val eventEmitter: EventEmitter3,
    private val playerConfig: PlayerConfig,
    private val adViewGroupHolder: AdViewGroupHolder,
    private val adEventConsumer: AdEventConsumer,
    private val bitmovinAdTracker: AdTracker,
    private val advertisingComponentFactory: ComponentProviderFactory,
) : AdPlayer, AdObservable {

    /**
     * Null before the first ensureAdBundle call and again after dispose; while null, queries
     * return defaults and controls do nothing.
     */
    private var adBundle: LazyAdvertisingBundle? = null

    override var observers = emptyList<AdViewHolder>()

    init {
        adViewGroupHolder.observer = { previous, new -> notifyObservers(previous, new) }

        eventEmitter.on(PlayerEvent.AdBreakStarted::class, ::onAdBreakStarted)
        eventEmitter.on(PlayerEvent.AdBreakFinished::class, ::onAdBreakFinished)

        // Runs after the listeners are registered and builds the bundle only when the config
        // actually lists ads.
        scheduleConfiguredAds()
    }

    private fun onAdBreakFinished(event: PlayerEvent.AdBreakFinished) {
        handleAdBreakFinished(event)
    }

    private fun onAdBreakStarted(event: PlayerEvent.AdBreakStarted) {
        handleAdBreakStarted(event)
    }

    private fun handleAdBreakFinished(event: PlayerEvent.AdBreakFinished) {
        // Returns early without a bundle, matching handleAdBreakStarted, which adds the filter
        // under the same condition.
        val adBundle = adBundle ?: return
        adBundle.adVideoPlayer?.unload()
        eventEmitter.removeEventFilter(::filterOutPlaybackEvents)
    }

    private fun handleAdBreakStarted(event: PlayerEvent.AdBreakStarted) {
        val adBundle = adBundle ?: return
        eventEmitter.addEventFilter(::filterOutPlaybackEvents)
    }

    /**
     * Returns the stored bundle if one exists, otherwise builds one from the factory, stores it
     * and registers its view-holding components as observers, so the registration happens once per
     * bundle.
     */
    private fun ensureAdBundle(): LazyAdvertisingBundle {
        var adBundle = adBundle
        if (adBundle == null) {
            adBundle = advertisingComponentFactory.create().networkState
        }
        // hasAdBundle checks the field rather than the local, so an existing bundle returns here
        // and skips the registration below.
        if (hasAdBundle()) {
            return adBundle
        }
        this.adBundle = adBundle
        // The overlay handler is always registered; the loader, player and scheduler are
        // registered only if they also implement AdViewHolder.
        addObserver(adBundle.adViewHandler)
        val adLoader = adBundle.adLoader
        if (adLoader is AdViewHolder) {
            addObserver(adLoader)
        }
        val adPlayer = adBundle.adPlayer
        if (adPlayer is AdViewHolder) {
            addObserver(adPlayer)
        }
        val scheduler = adBundle.adScheduler
        if (scheduler is AdViewHolder) {
            addObserver(scheduler)
        }
        eventEmitter.emit(PlayerEvent.Info("Initialize ad playback components"))
        return adBundle
    }

    private fun hasAdBundle(): Boolean {
        return adBundle != null
    }

    private fun scheduleConfiguredAds() {
        val config = playerConfig.advertisingConfig
        // An empty schedule returns before ensureAdBundle, so no components are built; items for
        // which createAd returns null are dropped, e.g. three items with one null yield two
        // scheduled ads.
        val configuredAds = config.schedule.takeIf { it.isNotEmpty() } ?: return
        val adBundle = ensureAdBundle()
        val adFactory = adBundle.advertisingFactory

        val ads = configuredAds.mapNotNull(adFactory::createAd)

        ads.forEach(adBundle.adScheduler::scheduleAd)
    }

    /**
     * Only the new container is passed on, which is null when the holder is cleared; the old value
     * is ignored.
     */
    fun notifyObservers(old: ViewGroup?, new: ViewGroup?) {
        for (observer in observers) {
            observer.addToContainer(new)
        }
    }

    override fun dispose() {
        val adBundle = adBundle ?: return
        // Clearing the field first makes a repeated dispose return at the line above, and
        // detaching the holder's callback stops view changes from reaching components that are
        // about to be disposed.
        this.adBundle = null
        adViewGroupHolder.observer = null

        eventEmitter.off(::onAdBreakStarted)
        eventEmitter.off(::onAdBreakFinished)

        eventEmitter.removeEventFilter(::filterOutPlaybackEvents)
        adBundle.dispose()
        observers = emptyList()
        bitmovinAdTracker.dispose()
    }

    override fun getCurrentTime(): Double {
        return adBundle?.adVideoPlayer?.currentTime ?: 0.0
    }

    /**
     * Reports -1.0 without a bundle, while getCurrentTime reports 0.0 in that case.
     */
    override fun getDuration(): Double {
        return adBundle?.adVideoPlayer?.duration ?: -1.0
    }

    override fun isAd(): Boolean {
        return adBundle?.adPlayer?.isAd() == true
    }

    override fun isPaused(): Boolean {
        return adBundle?.adVideoPlayer?.isPaused ?: false
    }

    override fun isPlaying(): Boolean {
        return adBundle?.adVideoPlayer?.isPlaying ?: false
    }

    override fun mute() {
        val adPlayer = adBundle?.adVideoPlayer ?: return
        // Read before mute() so the event carries the state prior to the change.
        val wasMuted = adPlayer.isMuted
        adPlayer.mute()
        adEventConsumer.dispatchAdEvent {
            // Volume is divided by 100 for the event, e.g. 50 becomes 0.5.
            AdEvent2.VolumeChanged(it, wasMuted, adPlayer.volume.toFloat() / 100, true)
        }
    }

    override fun pause() {
        adBundle?.adPlayer?.pause()
    }

    override fun play() {
        val adBundle = adBundle ?: return
        adBundle.adPlayer.play()
        adBundle.adScheduler.cancel()
    }

    override fun scheduleAd(adItem: AdItem) {
        val adBundle = ensureAdBundle()
        val adFactory = adBundle.advertisingFactory

        val ad = adFactory.createAd(adItem)
        // A null ad from the factory is skipped without scheduling anything, but the bundle has
        // already been built.
        ad?.let(adBundle.adScheduler::scheduleAd)
    }

    override fun setVolume(volume: Int) {
        val adVideoPlayer = adBundle?.adVideoPlayer ?: return
        adVideoPlayer.volume = volume

        // Both flag arguments are the current isMuted value; setVolume(80) reports 0.8.
        adEventConsumer.dispatchAdEvent {
            AdEvent2.VolumeChanged(
                it,
                adVideoPlayer.isMuted,
                volume.toFloat() / 100,
                adVideoPlayer.isMuted,
            )
        }
    }

    override fun skipAd() {
        adBundle?.adPlayer?.skip()
    }

    override fun unmute() {
        val adPlayer = adBundle?.adVideoPlayer ?: return
        val wasMuted = adPlayer.isMuted
        adPlayer.unmute()

        adEventConsumer.dispatchAdEvent {
            AdEvent2.VolumeChanged(it, wasMuted, adPlayer.volume.toFloat() / 100, false)
        }
    }

    /**
     * True only when a bundle exists and its scheduler reports isScheduled.
     */
    override fun isAdActive() =
        adBundle?.adScheduler?.isScheduled() == true
}
