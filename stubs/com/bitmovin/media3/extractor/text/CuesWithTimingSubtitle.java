// Stands in for media3's CuesWithTimingSubtitle: a Subtitle made of timed cues, each shown from its start to its end.
package com.bitmovin.media3.extractor.text;

import com.bitmovin.media3.common.text.Cue;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public final class CuesWithTimingSubtitle implements Subtitle {
    private static final long UNSET = -9223372036854775807L;

    private final List<CuesWithTiming> cuesWithTiming;
    private final long[] eventTimesUs;

    public CuesWithTimingSubtitle(List<CuesWithTiming> cuesWithTiming) {
        this.cuesWithTiming = cuesWithTiming;
        TreeSet<Long> times = new TreeSet<>();
        for (CuesWithTiming c : cuesWithTiming) {
            times.add(startOf(c));
            if (c.endTimeUs != UNSET) times.add(c.endTimeUs);
        }
        eventTimesUs = times.stream().mapToLong(Long::longValue).toArray();
    }

    @Override
    public int getNextEventTimeIndex(long timeUs) {
        for (int i = 0; i < eventTimesUs.length; i++) {
            if (eventTimesUs[i] > timeUs) return i;
        }
        return -1;
    }

    @Override
    public int getEventTimeCount() { return eventTimesUs.length; }

    @Override
    public long getEventTime(int index) { return eventTimesUs[index]; }

    @Override
    public List<Cue> getCues(long timeUs) {
        List<Cue> cues = new ArrayList<>();
        for (CuesWithTiming c : cuesWithTiming) {
            // Every cue whose span covers timeUs is returned together here, while media3 cuts an
            // earlier cue short where a later one starts.
            if (startOf(c) <= timeUs && (c.endTimeUs == UNSET || timeUs < c.endTimeUs)) cues.addAll(c.cues);
        }
        return cues;
    }

    /** Cues without a start are shown from 0, cues without an end until the next subtitle. */
    private static long startOf(CuesWithTiming c) {
        return c.startTimeUs == UNSET ? 0 : c.startTimeUs;
    }
}
