// Stands in for media3's TrackSelectionOverride: the tracks of a group to select instead of the selector's choice.
package com.bitmovin.media3.common;

import java.util.List;

public final class TrackSelectionOverride {
    public final TrackGroup mediaTrackGroup;
    public final List<Integer> trackIndices;

    public TrackSelectionOverride(TrackGroup mediaTrackGroup, List<Integer> trackIndices) {
        this.mediaTrackGroup = mediaTrackGroup;
        // Indices aren't range-checked here; media3 throws IndexOutOfBoundsException for one
        // outside the group.
        this.trackIndices = trackIndices;
    }

    public int getType() {
        return mediaTrackGroup.type;
    }
}
