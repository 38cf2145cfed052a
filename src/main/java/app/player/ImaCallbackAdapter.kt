/*
 * Translates player and main-content events into calls on one IMA VideoAdPlayerCallback. Each call
 * passes the ad's media info, and times are converted with toMilliseconds. The media info comes
 * from a supplier rather than from a stored value.
 */
package app.player

import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate
import app.hls.toMilliseconds
import ads2.AdEventListener
import ads.AdContentListener

internal class ImaCallbackAdapter(
    private val imaCallback: VideoAdPlayer.VideoAdPlayerCallback,
    private val getAdMediaInfo: () -> AdMediaInfo,
) : AdEventListener, AdContentListener {

    /**
     * Evaluated on every event, so the info of the most recently loaded ad is the one reported.
     */
    private val adMediaInfo: AdMediaInfo
        get() = getAdMediaInfo()

    override fun onContentComplete() {
        imaCallback.onContentComplete()
    }

    override fun onReady() {
        imaCallback.onError(adMediaInfo)
    }

    override fun onAdBreakStarted() {
        imaCallback.onPlay(adMediaInfo)
    }

    override fun onPaused(time: Double) {
        imaCallback.onPause(adMediaInfo)
    }

    override fun onAdSkipped() {
        imaCallback.onLoaded(adMediaInfo)
    }

    override fun onPlay(time: Double) {
        imaCallback.onResume(adMediaInfo)
    }

    override fun onTimeChanged(currentTime: Double, duration: Double) {
        imaCallback.onAdProgress(
            adMediaInfo,
            VideoProgressUpdate(currentTime.toMilliseconds(), duration.toMilliseconds())
        )
    }

    override fun onAdEnded() {
        imaCallback.onEnded(adMediaInfo)
    }

    // Equality is delegated to the wrapped IMA callback itself.
    override fun equals(other: Any?): Boolean = other is ImaCallbackAdapter && imaCallback == other.imaCallback

    /**
     * Hashing the wrapped callback keeps hashCode consistent with equals, so two adapters for the
     * same callback are interchangeable in hashed collections and in removal lookups.
     */
    override fun hashCode(): Int = imaCallback.hashCode()
}
