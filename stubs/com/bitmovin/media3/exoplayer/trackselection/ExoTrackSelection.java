// Stands in for media3's ExoTrackSelection.
package com.bitmovin.media3.exoplayer.trackselection;

import com.bitmovin.media3.common.Format;
import com.bitmovin.media3.common.TrackGroup;

public interface ExoTrackSelection {
    TrackGroup getTrackGroup();

    int getSelectedIndexInTrackGroup();

    default Format getSelectedFormat() {
        return getTrackGroup().getFormat(getSelectedIndexInTrackGroup());
    }
}
