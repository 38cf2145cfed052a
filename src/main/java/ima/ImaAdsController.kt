/*
 * Requests IMA ads for scheduled ad items and turns the loader results into ad break configs.
 * setAd builds a request from the item's current source and creates a new AdsLoader for each
 * request, keyed by an AdsRequestUserContext. IMA then calls onAdsManagerLoaded or onAdError,
 * which recover that context from the event and release its loader. On success the AdsManager is
 * initialised, stored and handed on, and the item gets a VMAP config or a scheduled VAST break. On
 * error the registered AdRequestListener is told. The controller also owns a full-size FrameLayout
 * that it moves between host view groups.
 */
package ima

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import ads2.AdLoadState
import ads2.AdPresenter
import ads2.AdRequestListener
import ads2.AdViewHolder
import ads2.InternalAdConfig
import ads2.ScheduledAdItem
import connection.isConnectedOrConnecting
import app.hls.toMilliseconds
import app.events.EventEmitter3
import app.hls.NumberParser
import app.live.LatencyController
import com.bitmovin.player.api.advertising.AdTagType
import com.bitmovin.player.api.event.PlayerEvent
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdsLoader
import com.google.ads.interactivemedia.v3.api.AdsManager
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate
import player.state.SessionStore
import java.util.Objects

internal class ImaAdsController(
    private val context: Context,
    private val store: SessionStore,
    private val eventEmitter: EventEmitter3,
    private val adConfig: InternalAdConfig,
    private val timeService: LatencyController,
    private val adPlayer: VideoAdPlayer,
    private val imaDependencyCreator: ImaDependencyFactory,
    private var adContainerGroup: ViewGroup?,
    private val adEventRelayProvider: AdsManagerListener,
    private val imaAdsComponentsProvider: AdsManagerStore,
) : AdPresenter, AdViewHolder {
    /**
     * -1 is MATCH_PARENT for both width and height, so the ad layer fills whichever group hosts
     * it.
     */
    private val adContainer = FrameLayout(context).apply {
        layoutParams = FrameLayout.LayoutParams(-1, -1)
    }

    /**
     * Holds one loader for each outstanding request. releaseLoader removes the entry on load, on
     * error, in start and in release.
     */
    private val adsLoaders = mutableMapOf<AdsRequestUserContext, AdsLoader>()

    /**
     * Only one listener is kept, and addListener replaces any earlier one.
     */
    private var adBreakListener: AdRequestListener? = null

    /**
     * The listener objects are kept in fields so that releaseLoader can remove the same instances
     * it added.
     */
    private val adsLoadedListener = AdsLoader.AdsLoadedListener(::onAdsManagerLoaded)

    private val adErrorListener = AdErrorEvent.AdErrorListener(::onAdError)

    private val contentProgressProvider = ContentProgressProvider(::computeVideoProgress)

    /**
     * This block runs after adContainer is created because property initializers and init blocks
     * run in declaration order.
     */
    init {
        addToContainer(adContainerGroup)
    }

    /**
     * Created once and shared by every loader, so beforeInitializationCallback runs only once for
     * each controller.
     */
    private val imaSdkSettings: ImaSdkSettings = createImaSdkSettings2()

    /**
     * Progress is reported only when discardAdsWhileCasting is set or no remote connection is
     * connected or connecting, and only while the duration is known. A duration of -1.0 means the
     * duration is unknown and gives VIDEO_TIME_NOT_READY.
     */
    private fun computeVideoProgress(): VideoProgressUpdate {
        val canReportProgress: Boolean =
            isPlayingContent() || !store.sessionState.remoteConnection.value.isConnectedOrConnecting()
        if (!canReportProgress || timeService.duration == -1.0) {
            return VideoProgressUpdate.VIDEO_TIME_NOT_READY
        } else {
            return VideoProgressUpdate(
                NumberParser.toMilliseconds(store.sessionHolder.playbackTime.value),
                NumberParser.toMilliseconds(timeService.duration)
            )
        }
    }

    /**
     * The optional callback sees each newly loaded AdsManager before it is initialised.
     */
    private fun notifyAdsManagerAvailable(adsManager: AdsManager) {
       val callback = adConfig.imaConfig.adsManagerAvailableCallback
       callback?.run {
           callback.onAdsManagerAvailable(adsManager)
       }
    }

    /**
     * Detaching both listeners stops a released loader from calling back again. An unknown context
     * does nothing.
     */
    private fun releaseLoader(handler: AdsRequestUserContext) {
        adsLoaders.remove(handler)?.run {
            removeAdErrorListener(adErrorListener)
            removeAdsLoadedListener(adsLoadedListener)
            toString()
            Objects.toString(handler.scheduledAdItem.adItem)
        }
    }

    /**
     * The loader is released before the listener is notified. The config uses the Unknown tag type
     * and a new random id, and the listener gets the IMA error code number and message.
     */
    private fun onAdError(adErrorEvent: AdErrorEvent) {
        val handler = adErrorEvent.getUserRequestContext() as AdsRequestUserContext
        releaseLoader(handler)
        val scheduledAdItem = handler.scheduledAdItem
        val adBreakConfig = ImaAdBreakConfigImpl(scheduledAdItem, AdTagType.Unknown)
        adBreakListener?.run { onAdRequested(scheduledAdItem, adErrorEvent.error.errorCodeNumber, adErrorEvent.error.message, adBreakConfig) }
    }

    /**
     * downloadTime is measured from the request timestamp; for example, a request stored at 1000
     * ms and loaded at 1350 ms gives 350. The manager is initialised with rendering settings and
     * registered before the item is reset and the break config is chosen.
     */
    private fun onAdsManagerLoaded(adsManagerLoadedEvent: AdsManagerLoadedEvent) {
        var adBreakConfig: ImaAdBreakConfigImpl
        val handler = adsManagerLoadedEvent.getUserRequestContext() as AdsRequestUserContext
        val scheduledAdItem = handler.scheduledAdItem
        val downloadTime = System.currentTimeMillis() - handler.timestamp
        val source = scheduledAdItem.adItem.sources[scheduledAdItem.sourceIndex]
        val adsManager: AdsManager = adsManagerLoadedEvent.adsManager
        notifyAdsManagerAvailable(adsManager)
        val settings = imaDependencyCreator.createAdsRenderingSettings2()
        applyRenderingSettings(settings, adConfig.imaConfig.supportedTypes, adConfig.imaConfig.uiType, source.videoLoadTimeout)
        adsManager.init(settings)
        adEventRelayProvider.onAdsManagerReady(scheduledAdItem.adItem, adsManager)
        scheduledAdItem.resetState()
        scheduledAdItem.clearErrors()
        imaAdsComponentsProvider.setAdsManager(scheduledAdItem, adsManager)

        // Without cue points, a single VAST break is scheduled at the content duration; for
        // example, 120.0 gives 120.0, and an unknown -1.0 gives 0.0. Only this branch also sets
        // the item's adBreak. The VMAP branch sets only the config.
        if (AdsManagerChecks.hasNoCuePoints(adsManager)) {
            val duration = timeService.duration
            val sharedFlow = if (duration != -1.0) duration else null
            val num = sharedFlow?.toDouble() ?: 0.0
            adBreakConfig  = ScheduledAdBreak(scheduledAdItem, num, AdTagType.Vast)
            scheduledAdItem.setBreakConfig(adBreakConfig)
            scheduledAdItem.setAdBreak(adBreakConfig)
        } else {
            adBreakConfig = ImaAdBreakConfigImpl(scheduledAdItem, AdTagType.Vmap)
            scheduledAdItem.setBreakConfig(adBreakConfig)
        }
        // Reports the item's current adBreak, whatever it holds at this point in the VMAP branch.
        eventEmitter.emit(PlayerEvent.AdManifestLoaded(adBreakConfig, scheduledAdItem.adBreak,  downloadTime))
        getAdScope().info("loaded ad: " + source.tag)
        // The item is marked LOADED before its loader entry is released.
        scheduledAdItem.setLoadState(AdLoadState.LOADED)
        releaseLoader(handler)
    }


    /**
     * Each call creates a new display container and loader with both listeners attached, so
     * results route to onAdsManagerLoaded and onAdError. The !! throws if IMA returns null.
     */
    private fun createAdsLoader2(): AdsLoader {
        val adDisplayContainer = createAdDisplayContainer()
        var result: AdsLoader? = ImaSdkFactory.getInstance().createAdsLoader(
            context,
            imaSdkSettings,
            adDisplayContainer
        )
        result!!.addAdErrorListener(adErrorListener)
        result.addAdsLoadedListener(adsLoadedListener)
        result.toString()
        return result
    }

    /**
     * Reads only the config flag and not any playback state.
     */
    private fun isPlayingContent(): Boolean {
        return adConfig.discardAdsWhileCasting
    }

    /**
     * With no host group, an audio container is used; otherwise the video container wraps
     * adContainer. The choice is made when the request is made, so a later addToContainer does not
     * change existing loaders.
     */
    private fun createAdDisplayContainer(): AdDisplayContainer {
        val result: AdDisplayContainer
        if (adContainerGroup == null) {
            eventEmitter.emit(PlayerEvent.Info("Prepare IMA for audio ads"))
            result = ImaSdkFactory.createAudioAdDisplayContainer(context, adPlayer)
        } else {
            eventEmitter.emit(PlayerEvent.Info("Prepare IMA for video ads"))
            result = ImaSdkFactory.createAdDisplayContainer(adContainer, adPlayer)
        }
        adConfig.companionAdContainers?.run {
            result.setCompanionSlots(createCompanionSlots(this))
        }
        return result
    }

    /**
     * The callback runs first, so the player type, version, autoplay and debug values set
     * afterwards override any that it set. Autoplay is off, so ad breaks do not start on their
     * own.
     */
    private fun createImaSdkSettings2(): ImaSdkSettings {
        val settings: ImaSdkSettings = ImaSdkFactory.getInstance().createImaSdkSettings()
        adConfig.imaConfig.beforeInitializationCallback?.run {
            beforeInitialization(settings)
        }
        settings.setPlayerType("bitmovin-player-android")
        settings.setPlayerVersion("3.87.0")
        settings.setAutoPlayAdBreaks(false)
        settings.setDebugMode(false)
        return settings
    }

    /**
     * The loader is stored in the map and in the components store before requestAds runs, so a
     * callback can find and release it. The VAST timeout comes from the same source that supplies
     * the tag.
     */
    override fun setAd(scheduledAdItem: ScheduledAdItem) {
        scheduledAdItem.setLoadState(AdLoadState.LOADING)
        val handler = AdsRequestUserContext(scheduledAdItem)
        val adsRequest = ImaSdkFactory.getInstance().createAdsRequest()
        val source = scheduledAdItem.adItem.sources[scheduledAdItem.sourceIndex]
        adsRequest.setAdTagUrl(source.tag)
        adsRequest.setUserRequestContext(handler)
        adsRequest.setContentProgressProvider(contentProgressProvider)
        adsRequest.setVastLoadTimeout(NumberParser.toMilliseconds(source.vastLoadTimeout).toFloat())
        onAdManifestLoad(scheduledAdItem, eventEmitter)
        val newAdsLoader = createAdsLoader2()
        adsLoaders[handler] = newAdsLoader
        imaAdsComponentsProvider.setAdsLoader(scheduledAdItem, newAdsLoader)
        scheduledAdItem.setContainerAttached(adContainerGroup != null)
        newAdsLoader.requestAds(adsRequest)
        getAdScope().info("request ad: " + adsRequest.getAdTagUrl() + " " + scheduledAdItem)
    }

    override fun addListener(listener: AdRequestListener) {
        adBreakListener = listener
    }

    /**
     * The container is removed from its old group before it is added to the new one. Passing null
     * only detaches it.
     */
    override fun addToContainer(group: ViewGroup?) {
        adContainerGroup?.run {
            removeView(adContainer)
        }
        adContainerGroup = group
        group?.addView(adContainer)
    }

    /**
     * Releases every outstanding loader and then detaches the ad container.
     */
    override fun release() {
        start()
        addToContainer(null)
    }

    /**
     * The keys are copied first because releaseLoader removes entries from the map during the
     * loop.
     */
    override fun start() {
        for (remove in adsLoaders.keys.toList()) {
            releaseLoader(remove)
        }
    }
}
