package dash.manifest;

import t2.i_2;
import t2.k_2;

/**
 * Single-segment base with an availability time offset; the parent takes no offset, so this field
 * is the only place it is kept.
 */
public class TimedSingleSegmentBase extends k_2.e_2 implements TimeOffsetProvider {
    private final long timeOffset;

    public TimedSingleSegmentBase(
            i_2 initialization,
            long timescale,
            long presentationTimeOffset,
            long indexStart,
            long indexLength,
            long timeOffset) {
        super(
                initialization,
                timescale,
                presentationTimeOffset,
                indexStart,
                indexLength);
        this.timeOffset = timeOffset;
    }

    @Override
    public long getOffset() {
        return timeOffset;
    }
}
