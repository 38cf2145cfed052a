/*
 * Keeps a fixed set of content playback event classes and answers whether an event class lies
 * outside that set.
 */
package ads2

import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.PlayerEvent
import kotlin.reflect.KClass

/**
 * Matching is by exact KClass, so a subclass of a listed event is not filtered out.
 */
private val playbackEvents = setOf(
    PlayerEvent.Play::class,
    PlayerEvent.Playing::class,
    PlayerEvent.Paused::class,
    PlayerEvent.TimeChanged::class,
    PlayerEvent.PlaybackFinished::class,
)

/** An event filter that hides the content's playback events from internal subscribers. */
internal fun filterOutPlaybackEvents(eventClass: KClass<out Event>): Boolean = eventClass !in playbackEvents
