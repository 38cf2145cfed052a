package ssai

import listeners.SsaiListener

/**
 * Holds the [SsaiAdAnalytics] instance for the [SsaiListener] implementation
 */
class SsaiServiceHolder : SsaiListener {
    /**
     * Accessing this before setSsaiService is called throws UninitializedPropertyAccessException.
     */
    private lateinit var ssaiService: SsaiAdAnalytics

    fun setSsaiService(ssaiService: SsaiAdAnalytics) {

        this.ssaiService = ssaiService
    }
}
