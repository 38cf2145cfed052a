package dash.manifest;

import java.util.List;

import t2.i_2;
import t2.k_2;

/**
 * Segment list that keeps the availability time offset so it can be retrieved through
 * TimeOffsetProvider.
 */
public class TimedSegmentList extends k_2.b_2 implements TimeOffsetProvider {
    private final long timeOffset;

    public TimedSegmentList(i_2 initialization,
                            long timescale,
                            long presentationTimeOffset,
                            long startNumber,
                            long endNumber,
                            List segmentTimeline,
                            long timeOffset,
                            List mediaSegments,
                            long indexStartUs,
                            long indexEndUs) {
        // timeOffset is passed to the parent constructor and also stored here, so getOffset
        // returns the same value the parent received.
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

    @Override
    public long getOffset() {
        return timeOffset;
    }
}
