// Stands in for media3's DefaultTrackSelector: only its parameters and selection overrides, as download selections use them.
package com.bitmovin.media3.exoplayer.trackselection;

public final class DefaultTrackSelector {
    public static final class Parameters {
        public static final Parameters DEFAULT_WITHOUT_CONTEXT = new Parameters();
    }

    /** Selects tracks of one track group of a renderer. */
    public static final class SelectionOverride {
        public final int groupIndex;
        public final int[] tracks;

        public SelectionOverride(int groupIndex, int... tracks) {
            this.groupIndex = groupIndex;
            this.tracks = tracks;
        }
    }
}
