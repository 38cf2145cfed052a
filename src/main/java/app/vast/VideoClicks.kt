package app.vast

/**
 * Represents the possible clicks that the linear creative may contain.
 */
data class VideoClicks(
    val clickThrough: ClickThrough?,
    val clickTrackings: List<ClickTracking>,
    val customClicks: List<CustomClick>,
)
