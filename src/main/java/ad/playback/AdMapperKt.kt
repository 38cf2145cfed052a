/*
 * Turns a parsed VAST inline ad, plus the list of wrappers that led to it, into flat lists of
 * PlaybackComponent values: tracking, click, error, impression and viewability URL events. Each
 * internal get or find function only delegates to a private function that merges the inline data
 * with data from the wrappers. Progress offsets go through parseOffset, and event types with no
 * playback counterpart are dropped.
 */
package ad.playback

import ads.tracking.AdProgress
import ads.tracking.PlaybackComponent
import app.vast.Creative2
import app.vast.InLine
import app.vast.InlineLinear
import app.vast.TrackingEvent
import app.vast.TrackingEventType
import app.vast.VastWrapper
import app.vast.VideoClicks

/**
 * The number may have decimals, so "12.5%" matches as 12.5%; find also matches the pattern anywhere
 * inside the string.
 */
private val percentPattern = Regex("(\\d+(?:\\.\\d+)?)%")
/**
 * Each field takes any number of digits, so a minutes value of 75 is accepted rather than
 * rejected; the seconds may have milliseconds.
 */
private val timePattern = Regex("(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)")

// Reads an offset given either as a percentage or as hh:mm:ss; a missing offset counts as zero seconds.
private fun parseOffset(s: String?): AdProgress? = when {
    s == null -> AdProgress.Time(0.0)

    // Checked before the time form, so a percentage anywhere in the string wins; "12.5%" becomes
    // Fraction(0.125).
    percentPattern.find(s) != null -> percentPattern.find(s)!!.let {
        AdProgress.Fraction(it.groupValues[1].toDouble() / 100.0)
    }

    timePattern.find(s) != null -> timePattern.find(s)!!.let {
        // Folds hours, minutes and seconds into seconds: "01:02:03.5" gives ((0*60+1)*60+2)*60+3.5
        // = 3723.5.
        AdProgress.Time(it.groupValues.drop(1).fold(0.0) { acc, x -> acc * 60 + x.toDouble() })
    }

    else -> null
}

/**
 * Maps one VAST tracking type to its playback counterpart and keeps the URL; a Progress offset
 * that matches neither pattern falls back to zero seconds.
 */
private fun TrackingEvent.toTrackingEvent(): PlaybackComponent? = when (event) {
    TrackingEventType.Mute -> PlaybackComponent.Mute(url)
    TrackingEventType.Unmute -> PlaybackComponent.Unmute(url)
    TrackingEventType.Pause -> PlaybackComponent.Pause(url)
    TrackingEventType.Resume -> PlaybackComponent.Resume(url)
    TrackingEventType.Rewind -> PlaybackComponent.Rewind(url)
    TrackingEventType.Skip -> PlaybackComponent.Skip(url)
    TrackingEventType.Start -> PlaybackComponent.Start(url)
    TrackingEventType.Progress -> PlaybackComponent.Progress(url, parseOffset(offset) ?: AdProgress.Time(0.0))
    TrackingEventType.TimeSpentViewing -> PlaybackComponent.TimeSpentViewing(url)
    TrackingEventType.FirstQuartile -> PlaybackComponent.FirstQuartile(url)
    TrackingEventType.Midpoint -> PlaybackComponent.Midpoint(url)
    TrackingEventType.ThirdQuartile -> PlaybackComponent.ThirdQuartile(url)
    TrackingEventType.Complete -> PlaybackComponent.Complete(url)
    TrackingEventType.OtherAdInteraction -> PlaybackComponent.OtherAdInteraction(url)
    TrackingEventType.AcceptInvitationLinear -> PlaybackComponent.AcceptInvitationLinear(url)

    // These types return null, so mapNotNull in toTrackingEvents drops them.
    TrackingEventType.CreativeView,
    TrackingEventType.AdExpand,
    TrackingEventType.AcceptInvitation,
    TrackingEventType.AdCollapse,
    TrackingEventType.Minimize,
    TrackingEventType.Close,
    TrackingEventType.OverlayViewDuration -> null
}

internal fun InLine.getImpressions(vastWrapper: List<VastWrapper>): List<PlaybackComponent> =
    toImpressions(vastWrapper)

internal fun Creative2.getTrackingEvents(vastWrapper: List<VastWrapper>): List<PlaybackComponent> =
    toTrackingEvents(vastWrapper)

internal fun VideoClicks?.getBreakSchedules(): List<PlaybackComponent> =
    toSchedule()

internal fun InlineLinear.findAdBreak(vastWrapper: List<VastWrapper>): VideoClicks? =
    findAdBreakPlacement(vastWrapper)

internal fun InLine.getStaticResources(vastWrapper: List<VastWrapper>): List<PlaybackComponent> =
    toStaticResources(vastWrapper)

/**
 * Tracking events from every linear creative of every wrapper come first, in wrapper order,
 * followed by this creative's own.
 */
private fun Creative2.toTrackingEvents(vastWrapper: List<VastWrapper>): List<PlaybackComponent> =
    (vastWrapper.flatMap { it.creatives.mapNotNull { it.linear } }.flatMap { it.trackingEvents } + trackingEvents)
        .mapNotNull { it.toTrackingEvent() }

/**
 * A null receiver gives an empty list; click trackings are listed before custom clicks.
 */
private fun VideoClicks?.toSchedule(): List<PlaybackComponent> {
    val clickTrackingEvents = (this?.clickTrackings ?: emptyList())
        .map { PlaybackComponent.ClickTrackingEvent(it.url, it.id) }

    val customClickEvents = (this?.customClicks ?: emptyList())
        .map { PlaybackComponent.CustomClickEvent(it.url, it.id) }

    return clickTrackingEvents + customClickEvents
}

/**
 * The inline linear's own video clicks win; otherwise wrappers are searched from last to first,
 * each by its first linear creative, and null is returned when none has video clicks.
 */
private fun InlineLinear.findAdBreakPlacement(vastWrapper: List<VastWrapper>): VideoClicks? =
    videoClicks ?: vastWrapper.asReversed().firstNotNullOfOrNull {
        it.creatives.asSequence().mapNotNull { it.linear }.firstOrNull()?.videoClicks
    }

/**
 * Returns error events only: the inline errors first, then those of each wrapper in order.
 */
private fun InLine.toImpressions(vastWrapper: List<VastWrapper>): List<PlaybackComponent> {
    val errorEvents = (errors + vastWrapper.flatMap { it.errors }).map { PlaybackComponent.ErrorEvent(it) }
    return errorEvents
}

/**
 * Impressions whose URL is "about:blank" are dropped; inline impressions precede wrapper ones.
 */
private fun InLine.toStaticResources(vastWrapper: List<VastWrapper>) =
    (impressions + vastWrapper.flatMap { it.impressions })
        .filter { it.url != "about:blank" }
        .map { PlaybackComponent.ImpressionEvent(it.url, it.id) }

internal fun InLine.getTrackingUrls(vastWrapper: List<VastWrapper>): List<PlaybackComponent> =
    toTrackingUrls(vastWrapper)

/**
 * Wrapper viewable impressions come before the inline one and nulls are skipped; each URL is
 * tagged true for viewable, false for not viewable and null for undetermined, with its block's id.
 */
private fun InLine.toTrackingUrls(vastWrapper: List<VastWrapper>): List<PlaybackComponent> =
    (vastWrapper.map { it.viewableImpression } + viewableImpression).filterNotNull()
        .flatMap {
            (
                it.viewables.map { url -> PlaybackComponent.TrackingUrlEvent(url, it.id, true) } +
                    it.notViewables.map { url -> PlaybackComponent.TrackingUrlEvent(url, it.id, false) } +
                    it.viewUndetermineds.map { url -> PlaybackComponent.TrackingUrlEvent(url, it.id, null) }
                )
        }
