// Stands in for media3's CuesWithTiming: cues shown together for one time span.
package com.bitmovin.media3.extractor.text;

import com.bitmovin.media3.common.text.Cue;
import java.util.List;

public final class CuesWithTiming {
    public final List<Cue> cues;
    public final long startTimeUs;
    public final long durationUs;
    public final long endTimeUs;

    public CuesWithTiming(List<Cue> cues, long startTimeUs, long durationUs) {
        // Stores the caller's list as given, whereas media3 copies it into an ImmutableList.
        this.cues = cues;
        this.startTimeUs = startTimeUs;
        this.durationUs = durationUs;
        this.endTimeUs = startTimeUs == -9223372036854775807L || durationUs == -9223372036854775807L
            ? -9223372036854775807L : startTimeUs + durationUs;
    }
}
