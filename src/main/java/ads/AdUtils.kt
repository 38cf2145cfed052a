/*
 * Helpers used during ad playback. Pausing and resuming are posted to a handler instead of being
 * called directly. One helper looks up the ad item's source tag, and another applies the ad's
 * content-duration replacement once the ad ends.
 */
package ads

import android.os.Handler
import app.live.LatencyController
import app.playback4.PlaybackControls
import ads2.ScheduledAdItem
import com.bitmovin.player.api.Player
import player.state.SessionStore

private fun pausePlayer(player: Player) {
    player.pause()
}

fun pauseAd(player: Player, handler: Handler) {
    // The pause runs later on the handler's thread, so the player may still be playing when
    // pauseAd returns.
    handler.post { pausePlayer(player) }
}

private fun resumePlayer(player: Player) {
    player.play()
}

fun resumeAd(player: Player, handler: Handler) {
    handler.post { resumePlayer(player) }
}

fun ScheduledAdItem.getSourceTag() = run {
    // Throws if getSourceIndex points outside the item's sources.
    getAdItem().sources[getSourceIndex()].tag
}

fun ScheduledAdItem.applyContentDurationReplacement(
    store: SessionStore,
    timeService: LatencyController,
    playbackService: PlaybackControls,
    onApplied: () -> Unit,
) {
    // A null, zero or negative replacement returns early, and onApplied is not called.
    val replacement = getAdItem().replaceContentDuration?.takeIf { it > 0.0 } ?: return
    if (playbackService.isLive()) {
        // For live content, the time shift moves forward by the replacement and is capped at 0.
        // For example, a shift of -30 with a replacement of 20 gives -10, while a replacement of
        // 45 gives 15, which is capped to 0.
        playbackService.timeShiftTo((timeService.timeShift + replacement).coerceAtMost(0.0), false)
    } else {
        // For VOD, the target is the schedule time plus the replacement; for example, 60 + 15
        // gives 75. The seek only happens when the target is ahead of the current playback time,
        // so it never moves backwards, yet onApplied still runs.
        val target = getScheduleTime(timeService.duration) + replacement
        if (target > store.sessionHolder.playbackTime.value) {
            playbackService.seekTo(target, false)
        }
    }
    onApplied()
}
