package app.vast

/**
 * Event is a free String here, unlike TrackingEvent, which uses the TrackingEventType enum.
 */
data class Tracking(
    val event: String,
    val uri: String
)
