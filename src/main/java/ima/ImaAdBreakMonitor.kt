/*
 * Watches the IMA ad events of each started ad break and updates its scheduled ad item from them.
 * onAdBreakStarted launches a coroutine on a main scope that collects the item's endMetadata flow
 * from the AdsManagerListener into a private collector. The collector turns AD_BREAK_READY into an
 * ad break built by AdBreakFactory and marks the item ready. It turns AD_BREAK_FETCH_ERROR into a
 * player warning and marks the item failed. dispose cancels the scope, which ends every collection
 * still running.
 */
package ima

import ads2.ScheduledAdItem
import app.events.EventEmitter3
import app.scope.ScopeFactory
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.PlayerEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class ImaAdBreakMonitor(
    scopeProvider: ScopeFactory,
    private val eventEmitter: EventEmitter3,
    private val imaAdEventRelayProvider: AdsManagerListener,
) : AdEventListener {
    /**
     * Holds its item and the owning monitor so that it can reach the monitor's private emitter and
     * warning handler.
     */
    private class AdEventCollector(
        val scheduledAdItem: ScheduledAdItem,
        val monitor: ImaAdBreakMonitor,
    ) : FlowCollector<AdEvent> {
        /**
         * Only the two break event types act; every other event type is ignored.
         */
        override suspend fun emit(value: AdEvent) {
            val adEventType: AdEvent.AdEventType = value.getType()
            when (adEventType) {
                AdEvent.AdEventType.AD_BREAK_READY -> {
                    val adData: Map<String, String> = value.getAdData()
                    // The new ad break is stored on the item before the event is handled and
                    // before the item is marked ready.
                    scheduledAdItem.setAdBreak(
                        AdBreakFactory.createAdBreak(
                            adData,
                            scheduledAdItem.scheduleTime,
                            monitor.warningHandler,
                        ),
                    )
                    scheduledAdItem.handleAdEvent(
                        value,
                        monitor.warningHandler,
                    )

                    scheduledAdItem.markReady(true)
                }

                AdEvent.AdEventType.AD_BREAK_FETCH_ERROR -> {
                    // The same message is logged and also sent to the player as a warning.
                    AdBreakFactory.logger.info(
                        "An ad break fetch error occurred. The ad break will not play back any ads.",
                    )
                    monitor.eventEmitter.emit(
                        PlayerEvent.Warning(
                            PlayerWarningCode.AdBreakFetchingFailed,
                            "An ad break fetch error occurred. The ad break will not play back any ads.",
                        ),
                    )
                    scheduledAdItem.markFailed(true)
                }

                else -> {}
            }
        }
    }

    private val scope = scopeProvider.createMainScope("ImaAdBreakMonitor")

    /**
     * Passed to AdBreakFactory and handleAdEvent and reports their messages as general advertising
     * warnings. A fetch error uses the separate AdBreakFetchingFailed code instead.
     */
    private val warningHandler = { message: String ->
        eventEmitter.emit(
            PlayerEvent.Warning(
                PlayerWarningCode.AdvertisingGeneral,
                message,
            ),
        )
    }

    override fun onAdBreakStarted(scheduledAdItem: ScheduledAdItem) {
        // Every call launches a new collection, and it stays active until the flow completes or
        // the scope is cancelled.
        scope.launch {
            val sharedFlow = imaAdEventRelayProvider.getAdMetadata(scheduledAdItem.adItem).endMetadata
            val monitorEvents: FlowCollector<AdEvent> =
                AdEventCollector(scheduledAdItem, this@ImaAdBreakMonitor)
            // collect suspends this coroutine, and dispose ends it by cancelling the scope.
            sharedFlow.collect(monitorEvents)
        }
    }

    override fun dispose() {
        scope.cancel()
    }
}
