/*
 * Exposes the wrapped period and its internal period id, so callers can work past the wrapper.
 */
package app.playback5;

import com.bitmovin.media3.exoplayer.source.MediaPeriod;
import com.bitmovin.media3.exoplayer.source.MediaSource;

/**
 * A media period made ahead of the player's request that wraps the period its source created.
 */
public interface LateInitPeriod {
    MediaPeriod getDelegate();

    MediaSource.MediaPeriodId getInternalMediaPeriodId();
}
