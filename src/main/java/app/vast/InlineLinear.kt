/*
 * Immutable value for a linear creative: duration, media and caption files, tracking, optional
 * skip offset; implements Creative2.
 */
package app.vast

data class InlineLinear(
    val duration: Double,
    val mediaFiles: List<MediaFile>,
    val closedCaptionFiles: List<ClosedCaptionFile>,
    override val trackingEvents: List<TrackingEvent>,
    val skipoffset: Double?,
    override val videoClicks: VideoClicks?
) : Creative2
