/*
 * A SegmentTemplate that reports a fixed offset through TimeOffsetProvider.
 * BitmovinDashManifestParser.buildSegmentTemplate creates it, passing availability times in
 * microseconds as the last two arguments. buildRepresentation then prefers this offset over the
 * parser's tracker unless it is TIME_UNSET.
 */
package dash.manifest;

import java.util.List;

import com.bitmovin.media3.exoplayer.dash.manifest.RangedUri;
import com.bitmovin.media3.exoplayer.dash.manifest.SegmentBase;
import com.bitmovin.media3.exoplayer.dash.manifest.UrlTemplate;

public class TimedSegmentTemplate extends SegmentBase.SegmentTemplate implements TimeOffsetProvider {
    private final long timeOffset;

    public TimedSegmentTemplate(RangedUri initialization,
                                long timescale,
                                long presentationTimeOffset,
                                long startNumber,
                                long endNumber,
                                long duration,
                                List segmentTimeline,
                                long timeOffset,
                                UrlTemplate mediaTemplate,
                                UrlTemplate initializationTemplate,
                                long indexStartUs,
                                long indexEndUs) {
        // Every argument is forwarded to the superclass in the same order, including timeOffset in
        // eighth position.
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

    /**
     * Returns the value passed as the constructor's timeOffset, with no conversion.
     */
    @Override
    public long getOffset() {
        return timeOffset;
    }
}
