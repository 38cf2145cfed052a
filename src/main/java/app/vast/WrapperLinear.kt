/*
 * Implements Creative2 with a wrapper's tracking events and optional video clicks.
 */
package app.vast

data class WrapperLinear(
    override val trackingEvents: List<TrackingEvent>,
    override val videoClicks: VideoClicks?,
): Creative2
