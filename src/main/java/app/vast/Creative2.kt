/*
 * Tracking events are never null, but clicks may be absent.
 */
package app.vast

/**
 * The linear part of a creative, inline or wrapper.
 */
interface Creative2 {
    val trackingEvents: List<TrackingEvent>
    val videoClicks: VideoClicks?
}
