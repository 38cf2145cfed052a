/*
 * Implements IMA's VideoAdPlayer on top of an AdAwarePlayer. IMA's load, play, pause, stop and
 * release calls go straight to the player, and each IMA callback is wrapped in an
 * ImaCallbackAdapter and registered with both the player and the main content hub. The last loaded
 * AdMediaInfo is kept so the wrapped callbacks can report it.
 */
package app.player

import com.google.ads.interactivemedia.v3.api.AdPodInfo
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate
import app.hls.toMilliseconds
import ima.PlaybackListenerHub

internal class ImaAdPlayerAdapter(
    private val bitmovinVideoAdPlayer: AdAwarePlayer,
    private val imaMainContentObserver: PlaybackListenerHub,
) : VideoAdPlayer {

    /**
     * Set by loadAd; callbacks read it only when an event fires, so an event before the first
     * loadAd throws UninitializedPropertyAccessException.
     */
    private lateinit var mediaInfo: AdMediaInfo

    override fun addCallback(videoAdPlayerCallback: VideoAdPlayer.VideoAdPlayerCallback) {
        val adapter = ImaCallbackAdapter(videoAdPlayerCallback) { mediaInfo }
        bitmovinVideoAdPlayer.addCallback(adapter)
        imaMainContentObserver.addCallback(adapter)
    }

    override fun getAdProgress(): VideoProgressUpdate = when {
        // A negative duration counts as not yet known, so IMA gets VIDEO_TIME_NOT_READY instead of
        // a progress update.
        bitmovinVideoAdPlayer.duration < 0 -> VideoProgressUpdate.VIDEO_TIME_NOT_READY
        else -> VideoProgressUpdate(
            bitmovinVideoAdPlayer.currentTime.toMilliseconds(),
            bitmovinVideoAdPlayer.duration.toMilliseconds()
        )
    }

    override fun getVolume(): Int = bitmovinVideoAdPlayer.volume

    override fun loadAd(mediaInfo: AdMediaInfo, podInfo: AdPodInfo) {
        this.mediaInfo = mediaInfo
        bitmovinVideoAdPlayer.loadUrl(mediaInfo.url)
    }

    override fun pauseAd(mediaInfo: AdMediaInfo) {
        bitmovinVideoAdPlayer.pause()
    }

    override fun playAd(mediaInfo: AdMediaInfo) {
        bitmovinVideoAdPlayer.play()
    }

    override fun release() {
        bitmovinVideoAdPlayer.unload()
    }

    /**
     * A fresh adapter is made for removal; it matches the registered one because adapter equality
     * follows the wrapped callback.
     */
    override fun removeCallback(videoAdPlayerCallback: VideoAdPlayer.VideoAdPlayerCallback) {
        val adapter = ImaCallbackAdapter(videoAdPlayerCallback) { mediaInfo }
        bitmovinVideoAdPlayer.removeCallback(adapter)
        imaMainContentObserver.removeCallback(adapter)
    }

    override fun stopAd(mediaInfo: AdMediaInfo) {
        bitmovinVideoAdPlayer.unload()
    }
}
