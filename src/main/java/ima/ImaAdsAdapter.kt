/*
 * Assembles the IMA integration from injected collaborators, using imaDependencyCreator to build
 * each piece and handing the shared emitter, time service, config and store to them.
 * createAdsManagerHandler builds one event sender used by both the IMA ad player and its playback
 * bridge, then links the bridge in both directions. createAdsEventHandler builds the controller
 * around a wrapped player. getAdPlaybackState wraps each AdItem as an IMA ScheduledAdItem and ties
 * its destruction to releasing the stored IMA manager and loader. dispose shuts down the four
 * injected helpers.
 */
package ima

import ads2.AdLoadState
import ads2.AdSystem2
import ads2.AdViewGroupHolder
import ads2.InternalAdConfig
import ads2.ScheduledAdItem
import android.content.Context
import app.events.EventEmitter3
import app.live.LatencyController
import app.playback4.PlaybackControls
import app.player.AdAwarePlayer
import app.scope.ScopeFactory
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.advertising.AdItem
import player.state.SessionStore

/**
 * Integration component for the IMA library.
 */
internal class ImaAdsAdapter(
    private val imaDependencyCreator: ImaDependencyFactory,
    private val scopeProvider: ScopeFactory,
    private val context: Context,
    private val store: SessionStore,
    private val eventEmitter: EventEmitter3,
    private val playerConfig: PlayerConfig,
    private val adConfig: InternalAdConfig,
    private val timeService: LatencyController,
    private val playbackService: PlaybackControls,
    private val adViewGroupHolder: AdViewGroupHolder,
    private val imaAdEventRelayProvider: AdsManagerListener,
    private val imaAdBreakTranslator: AdEventListener,
    private val imaAdsComponentsProvider: AdsManagerStore,
    private val imaMainContentObserver: PlaybackListenerHub
) : AdsPlaybackListener {
    /** Creates the IMA ad player and wires its event forwarding to the given player. */
    override fun createAdsManagerHandler(videoAdPlayer: AdAwarePlayer): ImaAdPlayer {
        // A single instance, passed to both the ad player and the bridge below.
        val adEventHandler =
            imaDependencyCreator.createAdEventSender(
                eventEmitter,
                timeService
            )
        val imaAdPlayer =
            imaDependencyCreator.createImaAdPlayer(
                videoAdPlayer,
                store,
                scopeProvider,
                eventEmitter,
                playerConfig,
                adConfig,
                timeService,
                playbackService,
                adEventHandler,
                imaAdEventRelayProvider,
                imaAdsComponentsProvider
            )

        // The bridge can only be built after imaAdPlayer exists, since it takes the ad player as
        // an argument.
        val adPlayerEventForwarder =
            imaDependencyCreator.createAdPlaybackBridge(
                imaAdPlayer,
                videoAdPlayer,
                adEventHandler
            )
        // The bridge is set on the ad player and also registered as a callback on the video
        // player, so events reach it from both sides.
        imaAdPlayer.setEventForwarder(adPlayerEventForwarder)
        videoAdPlayer.addCallback(adPlayerEventForwarder)

        return imaAdPlayer
    }

    /** Creates the IMA ads controller for the given player. */
    override fun createAdsEventHandler(videoAdPlayer: AdAwarePlayer): ImaAdsController {
        // The video player is wrapped together with the main content observer before the
        // controller receives it.
        val imaVideoAdPlayerWrapper =
            imaDependencyCreator.createVideoAdPlayerWrapper(
                videoAdPlayer, imaMainContentObserver
            )
        return imaDependencyCreator.createImaAdsController(
            context,
            store,
            eventEmitter,
            adConfig,
            timeService,
            imaVideoAdPlayerWrapper,
            imaDependencyCreator,
            adViewGroupHolder.viewGroup,
            imaAdEventRelayProvider,
            imaAdsComponentsProvider
        )
    }

    override fun getAdPlaybackState(adItem: AdItem): ScheduledAdItem {
        val scheduledAdItem =
            ScheduledAdItem(
                adItem,
                AdSystem2.Ima
            )
        // The break listener is notified as soon as the item exists, before the status listener
        // below is attached.
        imaAdBreakTranslator.onAdBreakStarted(scheduledAdItem)
        scheduledAdItem.addStatusListener { adItem: ScheduledAdItem?, adStatus: AdLoadState? ->
            if (adStatus === AdLoadState.DESTROYED) {
                // On DESTROYED, the item's stored manager and loader are removed and released;
                // other states are ignored. The !! requires the listener to receive a non-null
                // item.
                imaAdsComponentsProvider.releaseAdsManager(adItem!!)
            }
        }
        return scheduledAdItem
    }

    /**
     * Disposes the relay, the break listener, the component store and the content observer in that
     * order; objects returned by the two factory methods are not held here and are not disposed.
     */
    override fun dispose() {
        imaAdEventRelayProvider.dispose()
        imaAdBreakTranslator.dispose()
        imaAdsComponentsProvider.dispose()
        imaMainContentObserver.dispose()
    }
}
