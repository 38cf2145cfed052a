// Stands in for the fork's reading-period hook: told which period the renderers read.
package com.bitmovin.media3.exoplayer.analytics;

import com.bitmovin.media3.exoplayer.source.MediaSource;

public interface ReadingPeriodTracker {
    void onReadingPeriod(int index, MediaSource.MediaPeriodId mediaPeriodId);
}
