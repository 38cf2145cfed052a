// Stands in for media3's BaseTrackSelection: a group and the indices of the tracks to select from.
package com.bitmovin.media3.exoplayer.trackselection;

import com.bitmovin.media3.common.TrackGroup;

public abstract class BaseTrackSelection implements ExoTrackSelection {
    protected final TrackGroup group;
    protected final int length;
    protected final int[] tracks;
    private final int type;

    public BaseTrackSelection(TrackGroup group, int[] tracks, int type) {
        this.group = group;
        // Keeps tracks in their given order; media3 sorts them by falling bitrate here.
        this.tracks = tracks;
        this.length = tracks.length;
        this.type = type;
    }

    @Override
    public final TrackGroup getTrackGroup() {
        return group;
    }

    public final int getType() {
        return type;
    }

    public final int getIndexInTrackGroup(int index) {
        return tracks[index];
    }
}
