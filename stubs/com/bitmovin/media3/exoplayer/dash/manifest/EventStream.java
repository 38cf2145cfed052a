// Stands in for media3's EventStream: a DASH period's events with their presentation times.
package com.bitmovin.media3.exoplayer.dash.manifest;

import com.bitmovin.media3.extractor.metadata.emsg.EventMessage;

public final class EventStream {
    public final EventMessage[] events;
    public final long[] presentationTimesUs;

    public EventStream(long[] presentationTimesUs, EventMessage[] events) {
        this.presentationTimesUs = presentationTimesUs;
        this.events = events;
    }
}
