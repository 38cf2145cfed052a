package dash.manifest;

import g2.v_2;

import java.util.List;

import t2.j_2;
import t2.k_2;

/**
 * Text representation that also records a time shift in microseconds, or the minimum-long sentinel
 * when unset.
 */
public class TimedTextRepresentation extends j_2.b_2 {
    private final long timeShift;

    public TimedTextRepresentation(
            long revisionId,
            v_2 format,
            List baseUrls,
            k_2.e_2 segmentBase,
            List inbandEventStreams,
            List essentialProperties,
            List supplementalProperties,
            String cacheKey,
            long contentLength,
            long timeShift) {
        // cacheKey and contentLength go to the parent; timeShift is kept only here.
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
