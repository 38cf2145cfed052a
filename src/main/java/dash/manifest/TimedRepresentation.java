/*
 * A multi-segment representation that also stores a time offset.
 * BitmovinDashManifestParser.buildRepresentation resolves that offset from the segment base's
 * TimeOffsetProvider value or from the parser's current availability offset. All other arguments
 * pass unchanged to the superclass constructor, and no accessor for the offset is declared here.
 */
package dash.manifest;

import com.bitmovin.media3.common.Format;
import com.bitmovin.media3.exoplayer.dash.manifest.Representation;
import com.bitmovin.media3.exoplayer.dash.manifest.SegmentBase;

import java.util.List;

public class TimedRepresentation extends Representation.MultiSegmentRepresentation {
    private final long timeOffset;

    public TimedRepresentation(
            long revisionId,
            Format format,
            List baseUrls,
            SegmentBase.MultiSegmentBase segmentBase,
            List inbandEventStreams,
            List essentialProperties,
            List supplementalProperties,
            long timeOffset) {
        super(
                revisionId,
                format,
                baseUrls,
                segmentBase,
                inbandEventStreams,
                essentialProperties,
                supplementalProperties);
        this.timeOffset = timeOffset;
    }
}
