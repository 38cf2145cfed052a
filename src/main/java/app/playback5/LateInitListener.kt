/*
 * Sits between a period and a callback that is supplied later, and uses flags to store past
 * events. Every forwarded event names the constructor's mediaPeriod rather than the source that
 * reported it.
 */
package app.playback5

import com.bitmovin.media3.exoplayer.source.MediaPeriod

// Remembers callbacks received before a callback is set and replays them once it is
class LateInitListener(private val mediaPeriod: MediaPeriod) : MediaPeriod.Callback {

    private var prepared = false
    private var continueLoadingRequested = false
    private var callbackSet = false
    private var callback: MediaPeriod.Callback? = null

    /**
     * Replays at most one onPrepared and one onContinueLoadingRequested, with prepared first.
     * callbackSet becomes true only after the replay, so events that arrive before then are only
     * recorded.
     */
    fun prepare(callback: MediaPeriod.Callback) {
        this.callback = callback
        if (prepared) {
            callback.onPrepared(mediaPeriod)
        }
        if (continueLoadingRequested) {
            callback.onContinueLoadingRequested(mediaPeriod)
        }
        callbackSet = true
    }

    override fun onContinueLoadingRequested(source: MediaPeriod) {
        continueLoadingRequested = true
        if (callbackSet) {
            callback?.onContinueLoadingRequested(mediaPeriod)
        }
    }

    override fun onPrepared(source: MediaPeriod) {
        prepared = true
        if (callbackSet) {
            callback?.onPrepared(mediaPeriod)
        }
    }
}
