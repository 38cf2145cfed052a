package dash.manifest;

import java.util.List;

import t2.i_2;
import t2.k_2;
import t2.n_2;

/**
 * Segment template that keeps the availability time offset so it can be retrieved through
 * TimeOffsetProvider.
 */
public class TimedSegmentTemplate extends k_2.c_2 implements TimeOffsetProvider {
    private final long timeOffset;

    public TimedSegmentTemplate(i_2 initialization,
                                long timescale,
                                long presentationTimeOffset,
                                long startNumber,
                                long endNumber,
                                long duration,
                                List segmentTimeline,
                                long timeOffset,
                                n_2 mediaTemplate,
                                n_2 initializationTemplate,
                                long indexStartUs,
                                long indexEndUs) {
        // The constructor arguments are passed through in the same order they are received;
        // timeOffset also goes to the parent and is stored here for getOffset.
        super(initialization,
                timescale,
                presentationTimeOffset,
                startNumber,
                endNumber,
                duration,
                segmentTimeline,
                timeOffset,
                mediaTemplate,
                initializationTemplate,
                indexStartUs,
                indexEndUs);
        this.timeOffset = timeOffset;
    }

    @Override
    public long getOffset() {
        return timeOffset;
    }
}
