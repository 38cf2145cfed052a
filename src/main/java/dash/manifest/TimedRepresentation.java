package dash.manifest;

import g2.v_2;

import java.util.List;

import t2.j_2;
import t2.k_2;

/**
 * Representation that also records the availability time offset in effect where it was parsed.
 */
public class TimedRepresentation extends j_2.a_2 {
    private final long timeOffset;

    /**
     * timeOffset is in microseconds, or the minimum-long sentinel when no offset was found.
     */
    public TimedRepresentation(
            long revisionId,
            v_2 format,
            List baseUrls,
            k_2.a_2 segmentBase,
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
