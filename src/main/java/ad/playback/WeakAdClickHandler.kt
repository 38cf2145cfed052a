/*
 * Reports clicks on an ad through a consumer and an event emitter that are held only weakly, so
 * this listener does not keep them alive. If either has already been collected, the click is
 * dropped silently. A click counts only if the ad's id matches the consumer's current ad;
 * otherwise an incorrect-usage warning is emitted.
 */
package ad.playback

import ads.tracking.AdEvent2
import ads.tracking.AdEventConsumer
import ads.model.AdInfo
import com.bitmovin.player.api.event.PlayerEvent
import app.events.EventEmitter3
import app.events.emitIncorrectApiUsageWarning
import java.lang.ref.WeakReference

internal class WeakAdClickHandler(adEventConsumer: AdEventConsumer, eventEmitter: EventEmitter3) : AdEventListener {
    private val adEventConsumerRef: WeakReference<AdEventConsumer> = WeakReference(adEventConsumer)
    private val eventEmitterRef: WeakReference<EventEmitter3> = WeakReference(eventEmitter)
    override fun onEvent(ad: AdInfo) {
        val modelInteractor: AdEventConsumer? = this.adEventConsumerRef.get()
        if (modelInteractor != null) {
            val eventEmitter: EventEmitter3? = this.eventEmitterRef.get()
            if (eventEmitter != null) {
                // A safe call is used because the consumer may have no ad. In that case the ids
                // never match and the warning path is taken.
                if (modelInteractor.ad?.id == ad.id) {
                    modelInteractor.emitEvent(AdEvent2.Clicked(ad))
                    eventEmitter.emit(PlayerEvent.AdClicked(ad.clickThroughUrl))
                    return
                }
                eventEmitter.emitIncorrectApiUsageWarning("Clicked ad " + ad.id + " is not active")
            }
        }
    }
}
