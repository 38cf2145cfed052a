/*
 * Builds the IMA ad components. Each method passes its arguments to one constructor, or to the IMA
 * SDK factory for rendering settings. The factory keeps no state, so every call returns a new
 * object. The outputs feed each other: the AdEventTracker from createAdEventSender is an argument
 * of both the playback bridge and the IMA ad player. createImaAdsController takes an
 * ImaAdPlayerAdapter of the kind that createVideoAdPlayerWrapper returns.
 */
package ima

import android.content.Context
import android.view.ViewGroup
import app.events.EventEmitter3
import app.live.LatencyController
import app.playback4.PlaybackControls
import app.player.AdAwarePlayer
import app.player.ImaAdPlayerAdapter
import app.scope.ScopeFactory
import ads2.InternalAdConfig
import com.bitmovin.player.api.PlayerConfig
import com.google.ads.interactivemedia.v3.api.AdsRenderingSettings
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import player.state.SessionStore

internal class ImaDependencyFactory {
    fun createAdEventSender(
        eventEmitter: EventEmitter3,
        timeService: LatencyController,
    ) = AdEventTracker(eventEmitter, timeService)

    fun createAdPlaybackBridge(
        imaAdPlayer: ImaAdPlayer,
        videoAdPlayer: AdAwarePlayer,
        adEventSender: AdEventTracker,
    ) = AdPlayerEventForwarder(imaAdPlayer, videoAdPlayer, adEventSender)

    fun createVideoAdPlayerWrapper(
        videoAdPlayer: AdAwarePlayer,
        imaMainContentObserver: PlaybackListenerHub,
    ) = ImaAdPlayerAdapter(videoAdPlayer, imaMainContentObserver)

    /**
     * Returns new, unmodified settings. ImaAdsController fills them for each loaded AdsManager
     * before init, so no two managers share one settings object.
     */
    fun createAdsRenderingSettings2(): AdsRenderingSettings {
        val native: AdsRenderingSettings =
            ImaSdkFactory.getInstance().createAdsRenderingSettings()
        return native
    }

    /**
     * Arguments are passed by position, so the parameter order must stay in step with the
     * ImaAdPlayer constructor.
     */
    fun createImaAdPlayer(
        videoAdPlayer: AdAwarePlayer,
        store: SessionStore,
        scopeProvider: ScopeFactory,
        eventEmitter: EventEmitter3,
        playerConfig: PlayerConfig,
        adConfig: InternalAdConfig,
        timeService: LatencyController,
        playbackService: PlaybackControls,
        adEventSender: AdEventTracker,
        imaAdEventRelayProvider: AdsManagerListener,
        imaAdsComponentsProvider: AdsManagerStore,
    ) = ImaAdPlayer(
        videoAdPlayer,
        store,
        scopeProvider,
        eventEmitter,
        playerConfig,
        adConfig,
        timeService,
        playbackService,
        adEventSender,
        imaAdEventRelayProvider,
        imaAdsComponentsProvider,
    )

    /**
     * The controller keeps imaDependencyCreator and calls createAdsRenderingSettings2 on it
     * whenever an AdsManager loads.
     */
    fun createImaAdsController(
        context: Context,
        store: SessionStore,
        eventEmitter: EventEmitter3,
        adConfig: InternalAdConfig,
        timeService: LatencyController,
        adPlayer: ImaAdPlayerAdapter,
        imaDependencyCreator: ImaDependencyFactory,
        initialAdContainer: ViewGroup?,
        adEventRelayProvider: AdsManagerListener,
        imaAdsComponentsProvider: AdsManagerStore,
    ) = ImaAdsController(
        context,
        store,
        eventEmitter,
        adConfig,
        timeService,
        adPlayer,
        imaDependencyCreator,
        initialAdContainer,
        adEventRelayProvider,
        imaAdsComponentsProvider,
    )
}
