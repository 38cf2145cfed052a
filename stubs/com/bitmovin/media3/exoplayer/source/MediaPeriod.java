// Stands in for media3's MediaPeriod.
package com.bitmovin.media3.exoplayer.source;

import com.bitmovin.media3.common.C;
import com.bitmovin.media3.exoplayer.SeekParameters;
import com.bitmovin.media3.exoplayer.trackselection.ExoTrackSelection;
import java.io.IOException;

public interface MediaPeriod extends SequenceableLoader {
    interface Callback extends SequenceableLoader.Callback<MediaPeriod> {
        void onPrepared(MediaPeriod mediaPeriod);
    }

    void prepare(Callback callback, long positionUs);

    /**
     * This and the defaults below do nothing or echo positionUs; media3 periods implement each of
     * them.
     */
    default void maybeThrowPrepareError() throws IOException {
    }

    TrackGroupArray getTrackGroups();

    long selectTracks(ExoTrackSelection[] selections, boolean[] mayRetainStreamFlags, SampleStream[] streams, boolean[] streamResetFlags, long positionUs);

    default void discardBuffer(long positionUs, boolean toKeyframe) {
    }

    /** A position to continue from after a discontinuity, or C.TIME_UNSET; the stand-in's periods have none. */
    default long readDiscontinuity() {
        return C.TIME_UNSET;
    }

    default long seekToUs(long positionUs) {
        return positionUs;
    }

    default long getAdjustedSeekPositionUs(long positionUs, SeekParameters seekParameters) {
        return positionUs;
    }

    default boolean isLoading() {
        return false;
    }
}
