// Stands in for media3's DashManifest.
package com.bitmovin.media3.exoplayer.dash.manifest;

import android.net.Uri;
import com.bitmovin.media3.common.StreamKey;
import com.bitmovin.media3.exoplayer.offline.FilterableManifest;
import java.util.ArrayList;
import java.util.List;

public class DashManifest implements FilterableManifest<DashManifest> {
    public final long availabilityStartTimeMs;
    public final long durationMs;
    public final long minBufferTimeMs;
    public final boolean dynamic;
    public final long minUpdatePeriodMs;
    public final long timeShiftBufferDepthMs;
    public final long suggestedPresentationDelayMs;
    public final long publishTimeMs;
    public final Uri location;
    private final List<Period> periods;
    public final ProgramInformation programInformation;
    public final UtcTimingElement utcTiming;
    public final ServiceDescriptionElement serviceDescription;

    public DashManifest(long availabilityStartTimeMs, long durationMs, long minBufferTimeMs, boolean dynamic, long minUpdatePeriodMs,
            long timeShiftBufferDepthMs, long suggestedPresentationDelayMs, long publishTimeMs, Uri location, List<Period> periods) {
        this(availabilityStartTimeMs, durationMs, minBufferTimeMs, dynamic, minUpdatePeriodMs, timeShiftBufferDepthMs,
                suggestedPresentationDelayMs, publishTimeMs, null, null, null, location, periods);
    }

    public DashManifest(long availabilityStartTimeMs, long durationMs, long minBufferTimeMs, boolean dynamic, long minUpdatePeriodMs,
            long timeShiftBufferDepthMs, long suggestedPresentationDelayMs, long publishTimeMs, ProgramInformation programInformation,
            UtcTimingElement utcTiming, ServiceDescriptionElement serviceDescription, Uri location, List<Period> periods) {
        this.programInformation = programInformation;
        this.utcTiming = utcTiming;
        this.serviceDescription = serviceDescription;
        this.availabilityStartTimeMs = availabilityStartTimeMs;
        this.durationMs = durationMs;
        this.minBufferTimeMs = minBufferTimeMs;
        this.dynamic = dynamic;
        this.minUpdatePeriodMs = minUpdatePeriodMs;
        this.timeShiftBufferDepthMs = timeShiftBufferDepthMs;
        this.suggestedPresentationDelayMs = suggestedPresentationDelayMs;
        this.publishTimeMs = publishTimeMs;
        this.location = location;
        this.periods = periods;
    }

    public final int getPeriodCount() {
        return periods.size();
    }

    public final Period getPeriod(int index) {
        return periods.get(index);
    }

    /** The period's length: up to the next period's start, or the manifest's end; unset when neither is known. */
    public final long getPeriodDurationMs(int index) {
        if (index == periods.size() - 1) {
            return durationMs == com.bitmovin.media3.common.C.TIME_UNSET ? com.bitmovin.media3.common.C.TIME_UNSET : durationMs - periods.get(index).startMs;
        }
        return periods.get(index + 1).startMs - periods.get(index).startMs;
    }

    public final long getPeriodDurationUs(int index) {
        long durationMs = getPeriodDurationMs(index);
        return durationMs == com.bitmovin.media3.common.C.TIME_UNSET ? com.bitmovin.media3.common.C.TIME_UNSET : durationMs * 1000;
    }

    /** Keeps the periods, adaptation sets and representations the keys name (period starts and times stay). */
    @Override
    public final DashManifest copy(List<StreamKey> streamKeys) {
        List<Period> kept = new ArrayList<>();
        for (int p = 0; p < periods.size(); p++) {
            List<AdaptationSet> sets = new ArrayList<>();
            for (int g = 0; g < periods.get(p).adaptationSets.size(); g++) {
                AdaptationSet set = periods.get(p).adaptationSets.get(g);
                List<Representation> representations = new ArrayList<>();
                for (int r = 0; r < set.representations.size(); r++) {
                    if (streamKeys.contains(new StreamKey(p, g, r))) representations.add(set.representations.get(r));
                }
                if (!representations.isEmpty()) sets.add(new AdaptationSet(set.id, set.type, representations, set.accessibilityDescriptors,
                        set.essentialProperties, set.supplementalProperties));
            }
            if (!sets.isEmpty()) kept.add(new Period(periods.get(p).id, periods.get(p).startMs, sets, periods.get(p).eventStreams));
        }
        return new DashManifest(availabilityStartTimeMs, durationMs, minBufferTimeMs, dynamic, minUpdatePeriodMs, timeShiftBufferDepthMs,
                suggestedPresentationDelayMs, publishTimeMs, programInformation, utcTiming, serviceDescription, location, kept);
    }
}
