package app.vast

/**
 * Offset may be null and stays an unparsed String; equality covers all three fields.
 */
data class TrackingEvent(
    val event: TrackingEventType,
    val url: String,
    val offset: String?
)
