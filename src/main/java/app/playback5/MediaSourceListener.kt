package app.playback5

import com.bitmovin.media3.common.Format
import com.bitmovin.media3.common.Timeline
import com.bitmovin.media3.exoplayer.source.MediaPeriod
import com.bitmovin.media3.exoplayer.source.MediaSource
import com.bitmovin.media3.exoplayer.trackselection.ExoTrackSelection
import lifecycle.CastDisposable

/**
 * Told of a wrapped media source's life: prepared, timelines, errors and release, and of its periods:
 * created, loading, their track selections and the subtitle formats added to them.
 */
interface MediaSourceListener : CastDisposable {
    fun onSourceStarted(mediaSource: MediaSource)

    fun onSourceTimeline(mediaSource: MediaSource, timeline: Timeline)

    fun onSourceError(mediaSource: MediaSource)

    fun onSourceReleased()

    fun onPeriodCreated(initialPeriodUid: Any, mediaPeriod: MediaPeriod)

    fun onContinueLoadingRequested() {}

    fun onTrackSelections(periodUid: Any, exoTrackSelections: Array<out ExoTrackSelection?>)

    fun onSubtitleFormats(subtitleFormats: List<Format>)
}
