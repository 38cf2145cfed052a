// Stands in for media3's TrackSelectionParameters: the track types the player doesn't select.
package com.bitmovin.media3.common;

import java.util.HashSet;
import java.util.Set;

/**
 * Only the disabled track types are kept; media3's parameters also carry overrides, preferred
 * languages and size limits.
 */
public class TrackSelectionParameters {
    public static final TrackSelectionParameters DEFAULT = new Builder().build();

    public final Set<Integer> disabledTrackTypes;

    private TrackSelectionParameters(Builder builder) {
        disabledTrackTypes = new HashSet<>(builder.disabledTrackTypes);
    }

    public Builder buildUpon() {
        Builder builder = new Builder();
        builder.disabledTrackTypes.addAll(disabledTrackTypes);
        return builder;
    }

    public static final class Builder {
        private final Set<Integer> disabledTrackTypes = new HashSet<>();

        public Builder setTrackTypeDisabled(int trackType, boolean disabled) {
            if (disabled) {
                disabledTrackTypes.add(trackType);
            } else {
                disabledTrackTypes.remove(trackType);
            }
            return this;
        }

        public TrackSelectionParameters build() {
            return new TrackSelectionParameters(this);
        }
    }
}
