// Stands in for media3's FixedTrackSelection: one track of a group.
package com.bitmovin.media3.exoplayer.trackselection;

import com.bitmovin.media3.common.TrackGroup;

/**
 * Not a BaseTrackSelection here, unlike media3's FixedTrackSelection.
 */
public final class FixedTrackSelection implements ExoTrackSelection {
    private final TrackGroup group;
    private final int track;

    public FixedTrackSelection(TrackGroup group, int track) {
        this.group = group;
        this.track = track;
    }

    @Override
    public TrackGroup getTrackGroup() {
        return group;
    }

    @Override
    public int getSelectedIndexInTrackGroup() {
        return track;
    }
}
