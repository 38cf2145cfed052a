package app.playback5

import com.bitmovin.media3.exoplayer.source.q_2

// Remembers callbacks received before a callback is set and replays them once it is
class LateInitListener(private val mediaPeriod: q_2) : q_2.a_2 {

    private var prepared = false
    private var continueLoadingRequested = false
    private var callbackSet = false
    private var callback: q_2.a_2? = null

    /**
     * Pending events are replayed in a fixed order, prepared first and then continue-loading.
     * Later events are forwarded directly.
     */
    fun prepare(callback: q_2.a_2) {
        this.callback = callback
        if (prepared) {
            callback.t(mediaPeriod)
        }
        if (continueLoadingRequested) {
            callback.q(mediaPeriod)
        }
        callbackSet = true
    }

    override fun q(source: q_2) {
        // The flag stays set, so a callback attached later still receives this event.
        continueLoadingRequested = true
        if (callbackSet) {
            // Reports the mediaPeriod given at construction, not the source argument.
            callback?.q(mediaPeriod)
        }
    }

    override fun t(source: q_2) {
        prepared = true
        if (callbackSet) {
            callback?.t(mediaPeriod)
        }
    }
}
