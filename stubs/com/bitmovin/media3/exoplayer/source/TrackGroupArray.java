// Stands in for media3's TrackGroupArray.
package com.bitmovin.media3.exoplayer.source;

import com.bitmovin.media3.common.TrackGroup;
import java.util.Arrays;
import java.util.List;

/**
 * There is no equals here, so two arrays of equal groups are not equal, unlike media3's.
 */
public final class TrackGroupArray {
    public final int length;
    private final List<TrackGroup> trackGroups;

    public TrackGroupArray(TrackGroup... trackGroups) {
        this.trackGroups = Arrays.asList(trackGroups);
        this.length = trackGroups.length;
    }

    public TrackGroup get(int index) {
        return trackGroups.get(index);
    }

    public int indexOf(TrackGroup group) {
        return trackGroups.indexOf(group);
    }

    public static final TrackGroupArray EMPTY = new TrackGroupArray();
}
