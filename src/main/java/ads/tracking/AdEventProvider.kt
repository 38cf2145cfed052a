/*
 * Every collector of the SharedFlow gets the events, and no collector takes an event away from
 * another.
 */
package ads.tracking

import kotlinx.coroutines.flow.SharedFlow

/** Hands on the events of the ads that play. */
interface AdEventProvider {
    val adEvents: SharedFlow<AdEvent2>
}
