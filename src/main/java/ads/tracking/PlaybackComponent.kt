/*
 * Gives each kind of VAST tracking pixel its own type, all exposing url, so a when expression over
 * the sealed hierarchy must cover every kind. Data class equality means two pixels of one kind
 * with the same fields are equal and collapse into one in a set.
 */
package ads.tracking

/** A tracking pixel of an ad: the URL fired when its event happens. */
sealed class PlaybackComponent {
    abstract val url: String

    /**
     * These event pixels differ only by type; the same URL in two kinds still gives unequal
     * objects, because data class equality includes the class.
     */
    data class Mute(override val url: String) : PlaybackComponent()
    data class Unmute(override val url: String) : PlaybackComponent()
    data class Pause(override val url: String) : PlaybackComponent()
    data class Resume(override val url: String) : PlaybackComponent()
    data class Rewind(override val url: String) : PlaybackComponent()
    data class Skip(override val url: String) : PlaybackComponent()
    data class Start(override val url: String) : PlaybackComponent()
    data class TimeSpentViewing(override val url: String) : PlaybackComponent()
    data class FirstQuartile(override val url: String) : PlaybackComponent()
    data class Midpoint(override val url: String) : PlaybackComponent()
    data class ThirdQuartile(override val url: String) : PlaybackComponent()
    data class Complete(override val url: String) : PlaybackComponent()
    data class OtherAdInteraction(override val url: String) : PlaybackComponent()
    data class AcceptInvitationLinear(override val url: String) : PlaybackComponent()

    /** Fired once playback passes [progress]. */
    data class Progress(override val url: String, val progress: AdProgress) : PlaybackComponent()

    /**
     * id is nullable, so two pixels with the same url and a null id compare equal.
     */
    data class ClickTrackingEvent(override val url: String, val id: String?) : PlaybackComponent()
    data class CustomClickEvent(override val url: String, val id: String?) : PlaybackComponent()
    data class ImpressionEvent(override val url: String, val id: String?) : PlaybackComponent()

    /** Fired with the ad's VAST error code. */
    data class ErrorEvent(override val url: String) : PlaybackComponent()

    /** A viewability pixel: for a viewable ad (true), one not viewable (false), or undetermined (null). */
    data class TrackingUrlEvent(override val url: String, val id: String?, val viewable: Boolean?) : PlaybackComponent()
}
