/*
 * Builds the progressive ad pieces for a session. It creates a fresh AdLoader on each request,
 * wraps each AdItem as a Progressive ScheduledAdItem, and builds a ProgressiveAdPlayer. That
 * player is wired to an AdEventSender which is also registered as a callback on the same ad
 * player, so player callbacks and the start and finish calls share one adActive flag.
 */
package ads

import android.os.Handler
import app.events.EventEmitter3
import app.live.LatencyController
import app.playback4.PlaybackControls
import app.player.AdAwarePlayer
import app.scope.ScopeFactory
import ads2.AdSystem2
import ads2.ScheduledAdItem
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.advertising.AdItem
import player.state.SessionStore

internal class AdSessionFactory(
    private val eventEmitter: EventEmitter3,
    private val timeService: LatencyController,
    private val store: SessionStore,
    private val scopeProvider: ScopeFactory,
    private val playbackService: PlaybackControls,
    private val mainHandler: Handler,
    private val playerConfig: PlayerConfig,
) : AdsComponent {

    /**
     * A new loader is returned on every call, so no state is shared between callers.
     */
    override fun getAdsManager(): AdLoader {
        return AdLoader()
    }

    override fun createAdRequest(adItem: AdItem): ScheduledAdItem {
        return ScheduledAdItem(adItem, AdSystem2.Progressive)
    }

    override fun createAdSource(videoAdPlayer: AdAwarePlayer): ProgressiveAdPlayer {
        val eventSender = AdEventSender(videoAdPlayer, eventEmitter, timeService)
        // The sender is registered on the player before it is handed to ProgressiveAdPlayer, so
        // quartile callbacks and startAd/finishAd go to the same instance.
        videoAdPlayer.addCallback(eventSender)
        // The break-decision lambda plays a break unless a configured shouldPlayAdBreak returns
        // false. With no callback set, `?.` yields null and `null != false` is true.
        return ProgressiveAdPlayer(
            videoAdPlayer,
            mainHandler,
            store, scopeProvider,
            timeService,
            playbackService,
            eventSender,
            eventEmitter,
            { playerConfig.advertisingConfig.shouldPlayAdBreak?.shouldPlayAdBreak(it) != false },
        )
    }
}
