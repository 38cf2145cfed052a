/*
 * Builds the Bitmovin-specific pieces of the ad pipeline from shared services. These pieces are a
 * VAST loader, scheduled ad items tagged with the Bitmovin ad system, and an ad playback
 * controller for a given player. The controller is assembled around one event sender, which is
 * also given to the DRM task, so both report through the same sender. The controller asks the
 * player config's optional shouldPlayAdBreak callback whether each break should play.
 */
package ad.playback

import ads.tracking.AdEventConsumer
import ads2.AdSystem2
import ads2.ScheduledAdItem
import app.events.EventEmitter3
import app.live.LatencyController
import app.player.AdAwarePlayer
import app.scope.ScopeFactory
import app.vast.VastClient
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.advertising.AdBreak
import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.api.advertising.ShouldPlayAdBreakCallback
import player.state.SessionStore

internal class BitmovinAdFactory(
    private val scopeProvider: ScopeFactory,
    private val timeService: LatencyController,
    private val eventEmitter: EventEmitter3,
    private val controls: MainContentPlayer,
    private val store: SessionStore,
    private val vastClient: VastClient,
    private val adEventConsumer: AdEventConsumer,
    private val playerConfig: PlayerConfig,
    private val vastResponseMapper: AdSourceResolver,
) : AdSourceFactory {
    override fun getAdsManager(): VastAdLoader {
        // Each call builds a new loader, and it always uses a NoOpAdsModule.
        return VastAdLoader(vastClient, vastResponseMapper, scopeProvider, timeService, eventEmitter, NoOpAdsModule())
    }

    override fun createAdRequest(adItem: AdItem): ScheduledAdItem {
        return ScheduledAdItem(adItem, AdSystem2.Bitmovin)
    }

    override fun createAdSource(videoAdPlayer: AdAwarePlayer): AdPlaybackController {
        val adEventSender = DefaultAdEventSender(eventEmitter, videoAdPlayer)
        // The same adEventSender instance goes into this task and into the controller below.
        val adPlayback = DrmLicenseUpdateTask(videoAdPlayer, adEventSender, store, adEventConsumer)
        return AdPlaybackController(
            adPlayback,
            controls,
            adEventSender,
            videoAdPlayer,
            adEventConsumer,
            ShouldPlayAdBreakFunction(playerConfig.advertisingConfig.shouldPlayAdBreak),
            scopeProvider,
        )
    }

    private class ShouldPlayAdBreakFunction(private val callback: ShouldPlayAdBreakCallback?) : (AdBreak) -> Boolean {
        override fun invoke(adBreak: AdBreak): Boolean {
            // A missing callback and a callback returning true both give true; only an explicit
            // false skips the break.
            return callback?.shouldPlayAdBreak(adBreak) != false
        }
    }
}
