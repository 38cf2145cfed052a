/*
 * Groups the ad video player, overlay, playback, presenter, scheduler, tracker and break-manager
 * components so one dispose call tears them all down, destroying, disposing or releasing each in
 * declaration order, video player first.
 */
package ads2

import ads.tracking.PlayerAdTracker
import app.player.AdAwarePlayer
import lifecycle.CastDisposable

data class LazyAdvertisingBundle(
    val adVideoPlayer: AdAwarePlayer,
    val adViewHandler: AdOverlayController,
    val adPlayer: AdPlaybackController,
    val adLoader: AdPresenter,
    val adScheduler: AdScheduler2,
    private val adPlayerTrackingEventTranslator: PlayerAdTracker,
    val advertisingFactory: AdBreakManager
) : CastDisposable {

    override fun dispose() {
        adVideoPlayer.destroy()
        adViewHandler.dispose()
        adPlayer.release()
        adLoader.release()
        adScheduler.release()
        adPlayerTrackingEventTranslator.dispose()
        advertisingFactory.dispose()
    }
}
