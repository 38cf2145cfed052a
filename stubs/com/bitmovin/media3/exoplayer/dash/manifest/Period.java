// Stands in for media3's Period.
package com.bitmovin.media3.exoplayer.dash.manifest;

import java.util.List;

public class Period {
    public final String id;
    public final long startMs;
    public final List<AdaptationSet> adaptationSets;
    /** The period's event streams; the stand-in's parser reads none. */
    public final List<EventStream> eventStreams = new java.util.ArrayList<>();

    public Period(String id, long startMs, List<AdaptationSet> adaptationSets) {
        this.id = id;
        this.startMs = startMs;
        this.adaptationSets = adaptationSets;
    }
}
