/*
 * Keeps the ad that is playing and takes its events; consume, publish, getCurrentAd, onAdStarted
 * and onAdFinished all forward to emitEvent, the ad property, setAd or clearAd, so an implementer
 * writes only those.
 */
package ads.tracking

import ads.model.AdInfo
import ads.model.LinearAdInfo
import lifecycle.CastDisposable

/** Takes the events of the ad that is playing. */
interface AdEventConsumer : CastDisposable {
    /** The ad that is playing, or null between ads. */
    val ad: AdInfo?

    fun emitEvent(event: AdEvent2)

    fun setAd(linearAd: LinearAdInfo)

    fun clearAd(linearAd: LinearAdInfo)

    fun consume(event: AdEvent2) = emitEvent(event)

    fun publish(event: AdEvent2) = emitEvent(event)

    fun getCurrentAd(): AdInfo? = ad

    fun onAdStarted(linearAd: LinearAdInfo) = setAd(linearAd)

    fun onAdFinished(linearAd: LinearAdInfo) = clearAd(linearAd)
}
