/*
 * A SegmentList that reports a fixed offset through TimeOffsetProvider, which
 * BitmovinDashManifestParser.buildRepresentation reads before falling back to its own tracker.
 * buildSegmentList creates it and passes the last two arguments already converted from
 * milliseconds to microseconds.
 */
package dash.manifest;

import java.util.List;

import com.bitmovin.media3.exoplayer.dash.manifest.RangedUri;
import com.bitmovin.media3.exoplayer.dash.manifest.SegmentBase;

public class TimedSegmentList extends SegmentBase.SegmentList implements TimeOffsetProvider {
    private final long timeOffset;

    public TimedSegmentList(RangedUri initialization,
                            long timescale,
                            long presentationTimeOffset,
                            long startNumber,
                            long endNumber,
                            List segmentTimeline,
                            long timeOffset,
                            List mediaSegments,
                            long indexStartUs,
                            long indexEndUs) {
        // The same timeOffset argument goes to the superclass in seventh position and into this
        // object's own field.
        super(initialization,
                timescale,
                presentationTimeOffset,
                startNumber,
                endNumber,
                segmentTimeline,
                timeOffset,
                mediaSegments,
                indexStartUs,
                indexEndUs);
        this.timeOffset = timeOffset;
    }

    /**
     * Returns the constructor's timeOffset unchanged; TIME_UNSET here makes buildRepresentation
     * use the tracker value instead.
     */
    @Override
    public long getOffset() {
        return timeOffset;
    }
}
