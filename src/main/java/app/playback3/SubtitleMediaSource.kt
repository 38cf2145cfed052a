/*
 * Wraps a subtitle configuration as a single-sample media source whose sample format can be read
 * from outside. The factory passes its own track id, load error policy, end-of-stream flag and tag
 * into each source it creates. Each source then hands these, with its inherited data spec and
 * transfer listener, to every period it creates.
 */
package app.playback3

import com.bitmovin.media3.exoplayer.upstream.Allocator
import com.bitmovin.media3.datasource.DataSource
import com.bitmovin.media3.exoplayer.source.MediaSource
import com.bitmovin.media3.exoplayer.source.SingleSampleMediaSource
import com.bitmovin.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import com.bitmovin.media3.common.MediaItem
import com.bitmovin.media3.common.Format
import com.bitmovin.media3.exoplayer.source.SingleSampleMediaPeriod

/**
 * Single-sample media source for a subtitle whose periods are [SingleSampleMediaPeriod]s.
 */
internal class SubtitleMediaSource(
    mediaItemId: String?,
    subtitle: MediaItem.SubtitleConfiguration,
    dataSourceFactory: DataSource.Factory,
    durationUs: Long,
    loadErrorHandlingPolicy: LoadErrorHandlingPolicy,
    treatLoadErrorsAsEndOfStream: Boolean,
    tag: Any?,
) : SingleSampleMediaSource(
    mediaItemId,
    subtitle,
    dataSourceFactory,
    durationUs,
    loadErrorHandlingPolicy,
    treatLoadErrorsAsEndOfStream,
    tag,
) {
    /**
     * Gives read-only access to the superclass's sample format, so callers can inspect the
     * subtitle's format without creating a period.
     */
    val format: Format
        get() = sampleFormat

    /**
     * Builds a new period on each call from the source's stored fields. The allocator and
     * startPositionUs are not used, and the period id only feeds the event dispatcher, so load
     * events are reported against that period.
     */
    override fun createPeriod(
        id: MediaSource.MediaPeriodId,
        allocator: Allocator,
        startPositionUs: Long,
    ) = SingleSampleMediaPeriod(
        dataSpec,
        dataSourceFactory,
        transferListener,
        sampleFormat,
        durationUs,
        loadErrorHandlingPolicy,
        createEventDispatcher(id),
        treatLoadErrorsAsEndOfStream,
    )

    class SubtitleMediaSourceFactory(dataSourceFactory: DataSource.Factory) :
        SingleSampleMediaSource.Factory(dataSourceFactory) {
        // Returns the subclass rather than the base source, so callers get the format accessor.
        // The factory's track id becomes the source's media item id.
        override fun createMediaSource(
            subtitle: MediaItem.SubtitleConfiguration,
            durationUs: Long,
        ) = SubtitleMediaSource(trackId, subtitle, dataSourceFactory, durationUs, loadErrorHandlingPolicy, treatLoadErrorsAsEndOfStream, tag)
    }
}
