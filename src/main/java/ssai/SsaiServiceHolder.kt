/*
 * Forwards ad-break start, ad start and ad-break finish callbacks to an SsaiAdAnalytics supplied
 * after construction.
 */
package ssai

import com.bitmovin.analytics.listeners.SsaiListener

/**
 * Holds the [SsaiAdAnalytics] instance for the [SsaiListener] implementation
 */
class SsaiServiceHolder : SsaiListener {
    /**
     * setSsaiService must run before any callback, or reading this lateinit field throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var ssaiService: SsaiAdAnalytics

    fun setSsaiService(ssaiService: SsaiAdAnalytics) {

        this.ssaiService = ssaiService
    }

    override fun onAdBreakStarted() = ssaiService.onAdBreakStarted()

    override fun onAdStarted() = ssaiService.onAdStarted()

    override fun onAdBreakFinished() = ssaiService.onAdBreakFinished()
}
