/*
 * Implementers receive callbacks keyed by MediaSource or by period uid, and they can be disposed
 * through CastDisposable.
 */
package app.playback5

import com.bitmovin.media3.common.Timeline
import com.bitmovin.media3.exoplayer.source.MediaPeriod
import com.bitmovin.media3.exoplayer.source.MediaSource
import com.bitmovin.media3.exoplayer.trackselection.ExoTrackSelection
import lifecycle.CastDisposable

/** Hears what happens to a source's media source: start, timeline, periods, track selections, errors, release. */
interface MediaSourceListener : CastDisposable {
    /** The media source is released (the wrapper's `releaseSource`): the source is no longer loaded. */
    fun onSourceError(mediaSource: MediaSource)

    /** A period asks to continue loading: more of it is buffered. */
    fun onSourceReleased()

    fun onSourceStarted(mediaSource: MediaSource)

    fun onSourceTimeline(mediaSource: MediaSource, timeline: Timeline)

    /**
     * Entries are nullable, so handlers must skip empty slots.
     */
    fun onTrackSelections(periodUid: Any, exoTrackSelections: Array<ExoTrackSelection?>)

    /**
     * List<*> carries no element type, so handlers must check or cast each format.
     */
    fun onSubtitleFormats(subtitleFormats: List<*>)

    /**
     * initialPeriodUid is typed Any, so callers must treat it as an opaque key.
     */
    fun onPeriodCreated(initialPeriodUid: Any, mediaPeriod: MediaPeriod)
}
