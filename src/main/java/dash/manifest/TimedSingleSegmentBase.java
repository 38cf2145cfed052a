/*
 * A SingleSegmentBase that carries the offset current when
 * BitmovinDashManifestParser.buildSingleSegmentBase ran. Inside parseSegmentBase, that includes
 * the element's own availabilityTimeOffset.
 */
package dash.manifest;

import com.bitmovin.media3.exoplayer.dash.manifest.RangedUri;
import com.bitmovin.media3.exoplayer.dash.manifest.SegmentBase;

public class TimedSingleSegmentBase extends SegmentBase.SingleSegmentBase implements TimeOffsetProvider {
    private final long timeOffset;

    public TimedSingleSegmentBase(
            RangedUri initialization,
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

    /**
     * buildRepresentation uses this value unless it is TIME_UNSET, in which case it falls back to
     * the tracker.
     */
    @Override
    public long getOffset() {
        return timeOffset;
    }
}
