package app.cast

import com.bitmovin.player.api.source.SourceOptions
import com.bitmovin.player.api.source.TimelineReferencePoint

/**
 * Returns the start offset of the given [SourceOptions], or null when the offset
 * is relative to the end of the timeline.
 */
fun resolveStartOffset(options: SourceOptions): Double? {
    val startOffset = options.startOffset
    // A start offset measured from the end of the timeline cannot be used as an absolute position,
    // so it is dropped.
    return if (options.startOffsetTimelineReference == TimelineReferencePoint.End) null else startOffset
}
