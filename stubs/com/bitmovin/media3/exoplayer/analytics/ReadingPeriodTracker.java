// Stands in for the fork's listener of the media period the player reads from (by its queue index).
package com.bitmovin.media3.exoplayer.analytics;

import com.bitmovin.media3.exoplayer.source.MediaSource;

public interface ReadingPeriodTracker {
    void onReadingPeriod(int index, MediaSource.MediaPeriodId mediaPeriodId);
}
