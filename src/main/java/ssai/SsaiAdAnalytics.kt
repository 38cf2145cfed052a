package ssai

import analytics2.EventListener2
import com.bitmovin.analytics.data.EventData
import com.bitmovin.analytics.statemachine.StateMachine
import com.bitmovin.analytics.listeners.AdSessionData
import com.bitmovin.analytics.listeners.SsaiListener
import com.bitmovin.analytics.adsource.AdSourceType
import com.bitmovin.analytics.ssai.SsaiEngagementMetricsService

/**
 * SsaiAdAnalytics
 *
 * Marks the samples passed to [onEventData] and [onEventSent] as server-side ad samples while an ad is running.
 */
class SsaiAdAnalytics(
    private val stateMachine: StateMachine,
    private val ssaiEngagementMetricsService: SsaiEngagementMetricsService,
) : SsaiListener, EventListener2 {

    /**
     * -1 means no ad has been indexed yet; reset restores it.
     */
    private var adIndex = -1
    /**
     * Set when a new index should be reported once; onEventData clears it after writing the index
     * to one sample.
     */
    private var adIndexPending = false
    private var state: AdState = AdState.NOT_ACTIVE

    /**
     * Sets ad fields on the EventData
     */
    private fun applyServerSideAdFields(data: EventData) {
        // Ad identity fields are cleared so server-side samples never carry stale client-side ad
        // values.
        data.ad = AdSourceType.SERVER_SIDE.value
        data.adId = null
        data.adSystem = null
        data.adPosition = null

        data.isSsaiRelatedSample = true
    }

    /**
     * Resets the pending flag and the SSAI state
     */
    private fun resetState() {
        this.adIndexPending = false
        this.state = AdState.NOT_ACTIVE
    }

    fun flushEngagementMetrics() {
        this.ssaiEngagementMetricsService.flush()
    }

    fun getAdSessionData(): AdSessionData? = null

    override fun onAdBreakStarted() {
        this.state = AdState.AD_BREAK_STARTED
    }

    /**
     * Each ad takes the next index, written once to the next sample as pending.
     */
    override fun onAdStarted() {
        this.adIndex++
        this.adIndexPending = true
        this.state = AdState.AD_RUNNING
    }

    override fun onAdBreakFinished() {
        resetState()
    }

    /**
     * Adds ssai-related-sample = true, ad = SERVER_SIDE; the ad index is only added while it is pending.
     */
    override fun onEventData(data: EventData) {
        // Outside a running ad the sample is left untouched, including the pending flag, so the
        // index is kept for the next running sample.
        if (this.state != AdState.AD_RUNNING) return

        applyServerSideAdFields(data)

        if (adIndexPending) {
            adIndexPending = false
            data.adIndex = this.adIndex
        }
    }

    /**
     * Resets internal state and index
     */
    fun reset() {
        // Clears the pending flag before the index so no later sample reports -1 as a pending
        // index.
        resetState()
        this.adIndex = -1
    }

    /**
     * Adds ssai-related sample = true, ad = SERVER_SIDE and the current ad index
     */
    override fun onEventSent(data: EventData) {
        if (this.state != AdState.AD_RUNNING) return

        applyServerSideAdFields(data)

        // Unlike onEventData, every sent sample carries the index, pending or not.
        data.adIndex = this.adIndex
    }

    /**
     * Sends the error to the engagement metrics service while an ad is running.
     */
    fun onAdError(code: Int, errorMessage: String) {
        if (this.state != AdState.AD_RUNNING) return

        // Errors outside a running ad are dropped silently.
        ssaiEngagementMetricsService.sendError(null, null, adIndex, code, errorMessage)
    }
}
