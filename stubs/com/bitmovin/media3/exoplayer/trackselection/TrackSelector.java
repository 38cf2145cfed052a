// Stands in for media3's TrackSelector: selects the renderers' tracks of a period; the player
// initializes it with its bandwidth meter.
package com.bitmovin.media3.exoplayer.trackselection;

import com.bitmovin.media3.common.Timeline;
import com.bitmovin.media3.exoplayer.RendererCapabilities;
import com.bitmovin.media3.exoplayer.source.MediaSource;
import com.bitmovin.media3.exoplayer.source.TrackGroupArray;
import com.bitmovin.media3.exoplayer.upstream.BandwidthMeter;

public abstract class TrackSelector {
    private BandwidthMeter bandwidthMeter;

    public void init(BandwidthMeter bandwidthMeter) {
        this.bandwidthMeter = bandwidthMeter;
    }

    protected final BandwidthMeter getBandwidthMeter() {
        return bandwidthMeter;
    }

    public abstract TrackSelectorResult selectTracks(RendererCapabilities[] rendererCapabilities, TrackGroupArray trackGroups,
            MediaSource.MediaPeriodId periodId, Timeline timeline);

    public void release() {
        bandwidthMeter = null;
    }
}
