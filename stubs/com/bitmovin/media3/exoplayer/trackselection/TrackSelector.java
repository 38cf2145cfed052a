// Stands in for media3's TrackSelector: selects the renderers' tracks of a period; the player
// initializes it with its bandwidth meter.
package com.bitmovin.media3.exoplayer.trackselection;

import com.bitmovin.media3.common.Timeline;
import com.bitmovin.media3.exoplayer.RendererCapabilities;
import com.bitmovin.media3.exoplayer.source.MediaSource;
import com.bitmovin.media3.exoplayer.source.TrackGroupArray;
import com.bitmovin.media3.exoplayer.upstream.BandwidthMeter;

public abstract class TrackSelector {
    /** Told when the selections made so far no longer hold and the tracks are to be selected again. */
    public interface InvalidationListener {
        void onTrackSelectionsInvalidated();
    }

    private BandwidthMeter bandwidthMeter;
    private InvalidationListener listener;

    public void init(BandwidthMeter bandwidthMeter) {
        this.bandwidthMeter = bandwidthMeter;
    }

    public void init(InvalidationListener listener, BandwidthMeter bandwidthMeter) {
        this.listener = listener;
        this.bandwidthMeter = bandwidthMeter;
    }

    /** Tells the player, if one listens, to select the tracks again. */
    protected final void invalidate() {
        if (listener != null) {
            listener.onTrackSelectionsInvalidated();
        }
    }

    protected final BandwidthMeter getBandwidthMeter() {
        // Returns null before init or after release, unlike media3, which throws then.
        return bandwidthMeter;
    }

    public abstract TrackSelectorResult selectTracks(RendererCapabilities[] rendererCapabilities, TrackGroupArray trackGroups,
            MediaSource.MediaPeriodId periodId, Timeline timeline);

    public void release() {
        bandwidthMeter = null;
        listener = null;
    }
}
