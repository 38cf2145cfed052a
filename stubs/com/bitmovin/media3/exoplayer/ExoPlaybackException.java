// Stands in for media3's ExoPlaybackException: a PlaybackException tied to the period it came from.
package com.bitmovin.media3.exoplayer;

import com.bitmovin.media3.common.PlaybackException;
import com.bitmovin.media3.exoplayer.source.MediaSource;

public final class ExoPlaybackException extends PlaybackException {
    public final MediaSource.MediaPeriodId mediaPeriodId;

    public ExoPlaybackException(String message, Throwable cause, int errorCode, MediaSource.MediaPeriodId mediaPeriodId) {
        super(message, cause, errorCode);
        this.mediaPeriodId = mediaPeriodId;
    }
}
