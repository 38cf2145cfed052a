/*
 * A single-segment representation that also stores the offset resolved by
 * BitmovinDashManifestParser.buildRepresentation. That method passes the original's cache key and
 * content length, and the constructor forwards them with every other field to the superclass.
 */
package dash.manifest;

import com.bitmovin.media3.common.Format;
import com.bitmovin.media3.exoplayer.dash.manifest.Representation;
import com.bitmovin.media3.exoplayer.dash.manifest.SegmentBase;

import java.util.List;

public class TimedTextRepresentation extends Representation.SingleSegmentRepresentation {
    /**
     * Set once from the constructor; no accessor for it is declared here.
     */
    private final long timeShift;

    public TimedTextRepresentation(
            long revisionId,
            Format format,
            List baseUrls,
            SegmentBase.SingleSegmentBase segmentBase,
            List inbandEventStreams,
            List essentialProperties,
            List supplementalProperties,
            String cacheKey,
            long contentLength,
            long timeShift) {
        super(
                revisionId,
                format,
                baseUrls,
                segmentBase,
                inbandEventStreams,
                essentialProperties,
                supplementalProperties,
                cacheKey,
                contentLength);
        this.timeShift = timeShift;
    }
}
