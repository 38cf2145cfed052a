/*
 * onAdItemPlayed() defaults to applyContentDurationReplacement(), so an implementation supplies
 * pause, resume and that one method.
 */
package ad.playback

import ads2.ScheduledAdItem

/** The main content around an ad break: paused for it, resumed after it. */
interface MainContentPlayer {
    fun pause()
    fun resume()
    fun applyContentDurationReplacement(scheduledAdItem: ScheduledAdItem)

    /** The last item of the breaks played: its content duration replacement applies. */
    fun onAdItemPlayed(scheduledAdItem: ScheduledAdItem) = applyContentDurationReplacement(scheduledAdItem)
}
