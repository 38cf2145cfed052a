/*
 * Turns ad time events into time callbacks and one-shot quartile callbacks. Each update forwards
 * the time to every listener and then checks the quartile thresholds. The set of reported
 * quartiles and the last time seen persist between updates, and that is what makes each quartile
 * fire once per ad.
 */
package app.player

import ads2.AdEventListener
import com.bitmovin.player.api.advertising.AdQuartile
import com.bitmovin.player.api.event.PlayerEvent

/**
 * Hands the ad player's time changes to its listeners and tells them once of each quartile the
 * playback passes; a time before the last one (a new ad) starts the quartiles again.
 */
internal class TimeTracker(
    private val listeners: () -> Set<AdEventListener>,
    private val currentTime: () -> Double,
    private val duration: () -> Double,
) {
    /**
     * Starts at zero, so the first event of any time never counts as a rewind.
     */
    private var lastTime = 0.0
    private val reported = mutableSetOf<AdQuartile>()

    fun update(event: PlayerEvent.TimeChanged) {
        val time = event.time
        // Example: a new ad's first event at 0.5 after 14.8 clears the set, so its quartiles can
        // fire again.
        if (time < lastTime) reported.clear()
        lastTime = time
        val duration = duration()
        listeners().forEach { it.onTimeChanged(time, duration) }
        // A zero or unknown duration still passes the time on but skips quartiles, since
        // thresholds would all be zero.
        if (duration <= 0) return
        AdQuartile.entries.forEachIndexed { index, quartile ->
            if (time >= duration * (index + 1) / 4 && reported.add(quartile)) {
                listeners().forEach { it.onQuartile(quartile) }
            }
        }
    }
}
