/*
 * Dagger module that wires ad playback around a separate singleton AdAwarePlayer. That player
 * starts with the session's volume and mute state and reports events to the tracking listener. The
 * tracker, the waterfall loader, the composite ad player and the overlay all receive this same
 * player instance. The scheduler then joins the loader and the composite player with session
 * state, events, scopes, config, latency control and the ad view group. Dagger orders creation
 * through these parameters, so the ad player always exists before anything that plays on it.
 */
package app.modules

import ads.tracking.AdEventConsumer
import ads.tracking.PlayerAdTracker
import ads2.AdBreakManager
import ads2.AdScheduler2 as AdManager
import ads2.AdPlaybackController
import ads2.AdPresenter
import ads2.AdOverlayController as AdRenderer
import ads2.AdRequestListener
import ads2.AdScheduler
import ads2.AdTrackingListener
import ads2.AdViewGroupHolder
import ads2.CompositeAdPlayer
import ads2.WaterfallAdLoader
import android.content.Context
import app.events.EventEmitter3 as PlayerEventEmitter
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

@Module
internal abstract class AdModule {
    companion object {
        // a separate player instance plays the video ads
        @Singleton
        @Provides
        fun createAdPlayer(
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

            // Only the ad tweaks copied above reach the new player; every other setting keeps the
            // PlayerConfig default.
            val videoAdPlayer = AdAwarePlayer(PlayerFactory.create(context, adPlayerConfig));
            // The volume is read once, at creation. Later volume changes in the session state are
            // not picked up by this provider.
            videoAdPlayer.volume = store.sessionState.localVolume.value.volume

            // Mute is applied after the volume is set, so a muted session gives a muted ad player
            // whatever the stored volume is.
            if (store.sessionState.localVolume.value.muted) {
                videoAdPlayer.mute()
            }

            // Registering the listener here means it is attached before any consumer of the
            // singleton can start ad playback.
            videoAdPlayer.addCallback(adPlaybackEventSender)

            return videoAdPlayer
        }

        @Singleton
        @Provides
        fun createPlayerAdTracker(videoAdPlayer: AdAwarePlayer, adEventConsumer: AdEventConsumer, adViewGroupHolder: AdViewGroupHolder): PlayerAdTracker {
            // Both lambdas are evaluated when the tracker calls them. The current ad and whether a
            // view group exists are therefore read at that moment, not at creation.
            return PlayerAdTracker(videoAdPlayer, {adEventConsumer.getCurrentAd()}, {adViewGroupHolder.viewGroup != null}, adEventConsumer::publish)
        }

        // create our main ad loader
        @Singleton
        @Provides
        fun createAdPresenter(
            videoAdPlayer: AdAwarePlayer,
            eventEmitter: PlayerEventEmitter,
            advertisingFactory: AdBreakManager,
            adErrorCallback: AdRequestListener
        ): AdPresenter {
            // The loader is built from the planned ad breaks bound to the shared ad player and is
            // returned typed as AdPresenter.
            val adLoader = WaterfallAdLoader(
                advertisingFactory.getPlannedAdBreaks(videoAdPlayer),
                eventEmitter,
            )

            // The request listener is attached before the loader is handed out, so it receives
            // errors from the first request onwards.
            adLoader.addListener(adErrorCallback)

            return adLoader
        }

        @Singleton
        @Provides
        fun createAdPlaybackController(
            videoAdPlayer: AdAwarePlayer,
            eventEmitter: PlayerEventEmitter,
            advertisingFactory: AdBreakManager
        ): AdPlaybackController {
            // Uses getAdBreaks, unlike the loader's getPlannedAdBreaks, and is returned typed as
            // AdPlaybackController.
            return CompositeAdPlayer(
                advertisingFactory.getAdBreaks(videoAdPlayer),
                eventEmitter
            )
        }

        /**
         * The scheduler gets viewGroupHolder.viewGroup as it is at creation time, which may be
         * null. The tracker above instead checks the holder each time it is asked.
         */
        @Singleton
        @Provides
        fun createAdScheduler(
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
            return AdScheduler(store, eventEmitter, scopeProvider, playerConfig, timeService, adLoader, adPlayer, viewGroupHolder.viewGroup)
        }

        @Singleton
        @Provides
        fun createAdOverlay(context: Context, videoAdPlayer: AdAwarePlayer, adViewGroupHolder: AdViewGroupHolder): AdRenderer {
            // As with the scheduler, the overlay takes the view group once, when it is created.
            return AdRenderer(context, videoAdPlayer, adViewGroupHolder.viewGroup)
        }
    }
}
