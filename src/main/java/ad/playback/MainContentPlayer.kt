package ad.playback

import ads2.ScheduledAdItem

/** The main content around an ad break: paused for it, resumed after it. */
internal interface MainContentPlayer {
    fun pause()
    fun resume()
    fun applyContentDurationReplacement(scheduledAdItem: ScheduledAdItem)
}
