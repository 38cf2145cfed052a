package app.modules

import ads.tracking.AdEventConsumer
import ads.tracking.PlayerAdTracker
import ads2.AdBreakManager
import advertising.AdManager
import ads2.AdPlaybackController
import ads2.AdPresenter
import advertising.AdRenderer
import ads2.AdRequestListener
import ads2.AdScheduler
import ads2.AdTrackingListener
import ads2.AdViewGroupHolder
import ads2.CompositeAdPlayer
import ads2.WaterfallAdLoader
import android.content.Context
import app.events.PlayerEventEmitter
import app.live.LatencyController
import app.player.AdAwarePlayer
import app.player.PlayerFactory
import app.scope.ScopeFactory
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.TweaksConfig
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import player.state.SessionStore

/**
 * The ad objects are singletons built around one shared AdAwarePlayer, so ad loading, playback,
 * tracking and rendering all act on the same instance.
 */
@Module
abstract class AdModule {
    companion object {
        // a separate player instance plays the video ads
        @Singleton
        @Provides
        fun createVideoAdPlayer(
            context: Context,
            playerConfig: PlayerConfig,
            store: SessionStore,
            adPlaybackEventSender: AdTrackingListener
        ): AdAwarePlayer {
            // the ad player only takes over the ad related tweaks of the player config
            val adPlayerConfig = PlayerConfig(
                tweaksConfig = TweaksConfig(
                    preferSoftwareDecodingForAds = playerConfig.tweaksConfig.preferSoftwareDecodingForAds,
                    enableAdContentVideoCodecInitializationFallback = playerConfig.tweaksConfig.enableAdContentVideoCodecInitializationFallback,
                    enableAdContentAudioCodecInitializationFallback = playerConfig.tweaksConfig.enableAdContentAudioCodecInitializationFallback
                )
            );

            val videoAdPlayer = AdAwarePlayer(PlayerFactory.create(context, adPlayerConfig));
            // Volume and mute are copied from the session state only once, at creation. Later
            // changes to the main player's volume are not mirrored here.
            videoAdPlayer.setVolume(store.playerState.volumeState.value.volume)

            if (store.playerState.volumeState.value.isMuted) {
                videoAdPlayer.mute()
            }

            // The tracking listener is registered before the player is returned, so no playback
            // event is missed.
            videoAdPlayer.addCallback(adPlaybackEventSender)

            return videoAdPlayer
        }

        @Singleton
        @Provides
        fun createAdEventHandler(videoAdPlayer: AdAwarePlayer, adEventConsumer: AdEventConsumer, adViewGroupHolder: AdViewGroupHolder): PlayerAdTracker {
            // The current ad and the view group check are passed as lambdas, so they are evaluated
            // on each call, not captured at creation.
            return PlayerAdTracker(videoAdPlayer, {adEventConsumer.getCurrentAd()}, {adViewGroupHolder.getViewGroup() != null}, adEventConsumer::publish)
        }

        // create our main ad loader
        @Singleton
        @Provides
        fun createAdLoader(
            videoAdPlayer: AdAwarePlayer,
            eventEmitter: PlayerEventEmitter,
            advertisingFactory: AdBreakManager,
            adErrorCallback: AdRequestListener
        ): AdPresenter {
            // The loader gets the planned ad breaks. The ad player below gets getAdBreaks for the
            // same player.
            val adLoader = WaterfallAdLoader(
                advertisingFactory.getPlannedAdBreaks(videoAdPlayer),
                eventEmitter,
            )

            // The error listener is attached before the loader is shared.
            adLoader.addListener(adErrorCallback)

            return adLoader
        }

        @Singleton
        @Provides
        fun createAdPlayer(
            videoAdPlayer: AdAwarePlayer,
            eventEmitter: PlayerEventEmitter,
            advertisingFactory: AdBreakManager
        ): AdPlaybackController {
            return CompositeAdPlayer(
                advertisingFactory.getAdBreaks(videoAdPlayer),
                eventEmitter
            )
        }

        /**
         * The view group is read once here. If the holder has none yet, null is passed and never
         * refreshed.
         */
        @Singleton
        @Provides
        fun createAdManager(
            store: SessionStore,
            eventEmitter: PlayerEventEmitter,
            scopeProvider: ScopeFactory,
            playerConfig: PlayerConfig,
            timeService: LatencyController,
            adLoader: AdPresenter,
            adPlayer: AdPlaybackController,
            viewGroupHolder: AdViewGroupHolder
        ): AdManager {
            // create the ad manager that uses the ad loader and the ad player
            return AdScheduler(store, eventEmitter, scopeProvider, playerConfig, timeService, adLoader, adPlayer, viewGroupHolder.getViewGroup())
        }

        /**
         * Also takes the view group at creation time, so the holder must be filled before this is
         * first injected.
         */
        @Singleton
        @Provides
        fun createAdRenderer(context: Context, videoAdPlayer: AdAwarePlayer, adViewGroupHolder: AdViewGroupHolder): AdRenderer {
            return AdRenderer(context, videoAdPlayer, adViewGroupHolder.getViewGroup())
        }
    }
}
