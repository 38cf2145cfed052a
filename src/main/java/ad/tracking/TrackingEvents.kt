/*
 * Helpers that pick tracking pixels of one kind out of an ad's items, keeping the ad's order, and
 * narrow them for particular events. Progress pixels are kept only when playback has just crossed
 * their offset, and viewability pixels only when their viewable matches. Every lookup goes through
 * eventsOfType(KClass).
 */
package ad.tracking

import ads.tracking.AdEvent2 as AdEvent
import ads.tracking.AdProgress
import ads.tracking.PlaybackComponent
import kotlin.reflect.KClass

/**
 * A pixel fires when its offset lies in the window after lastPlaybackTime up to playbackTime. With
 * duration 30, last 10 and current 16, a 0.5 fraction (15 s) fires, while a 10 s pixel is skipped
 * as already sent. With no last time, every offset up to the current time fires.
 */
internal fun AdEvent.Progress.progressEventsOf(): List<PlaybackComponent.Progress> =
    eventsOfType<PlaybackComponent.Progress>()
        .filter { pos ->
            // Nothing is reported when playback did not move forward
            if (lastPlaybackTime != null && lastPlaybackTime >= playbackTime) {
                return@filter false
            }
            val lastPlaybackPercentage = if (lastPlaybackTime != null) lastPlaybackTime / duration else null
            val playbackPercentage = playbackTime / duration
            when (val progress = pos.progress) {
                is AdProgress.Fraction ->
                    if (lastPlaybackPercentage != null && !(lastPlaybackPercentage < progress.percentage)) {
                        false
                    } else {
                        progress.percentage <= playbackPercentage
                    }
                is AdProgress.Time ->
                    if (lastPlaybackTime != null && !(lastPlaybackTime < progress.seconds)) {
                        false
                    } else {
                        progress.seconds <= playbackTime
                    }
            }
        }

/**
 * @return Viewability pixels whose viewable matches the start's, in the ad's order.
 */
internal fun AdEvent.Started.identifiedEventsOf(): List<PlaybackComponent.TrackingUrlEvent> =
    eventsOfType<PlaybackComponent.TrackingUrlEvent>()
        .filter { it.viewable == viewable }

/**
 * Impression pixels, in the ad's order; Started sends these before viewability and start pixels.
 */
internal fun AdEvent.sortedEventsOf(): List<PlaybackComponent.ImpressionEvent> =
    eventsOfType<PlaybackComponent.ImpressionEvent>()

internal inline fun <reified T : Any> AdEvent.eventsOfType(): List<T> =
    eventsOfType(T::class)

/**
 * Matching is by runtime class, so subclasses of kClass are included too.
 */
internal fun <T : Any> AdEvent.eventsOfType(kClass: KClass<T>): List<T> =
    ad.items.filterIsInstance(kClass.java)
