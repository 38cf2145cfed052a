// Stands in for media3's ExoPlaybackException: a PlaybackException tied to the period it came from.
package com.bitmovin.media3.exoplayer;

import com.bitmovin.media3.common.Format;
import com.bitmovin.media3.common.PlaybackException;
import java.io.IOException;
import com.bitmovin.media3.exoplayer.source.MediaSource;

public final class ExoPlaybackException extends PlaybackException {
    public static final int TYPE_SOURCE = 0;
    public static final int TYPE_RENDERER = 1;
    public static final int TYPE_UNEXPECTED = 2;

    public final MediaSource.MediaPeriodId mediaPeriodId;
    /** Where the error came from: source, renderer or unexpected; the cause has the matching class. */
    public final int type;
    /** The format the failing renderer was playing; null for other types. */
    public final Format rendererFormat;

    public ExoPlaybackException(String message, Throwable cause, int errorCode, MediaSource.MediaPeriodId mediaPeriodId) {
        this(message, cause, errorCode, TYPE_SOURCE, null, mediaPeriodId);
    }

    public ExoPlaybackException(String message, Throwable cause, int errorCode, int type, Format rendererFormat, MediaSource.MediaPeriodId mediaPeriodId) {
        super(message, cause, errorCode);
        this.type = type;
        this.rendererFormat = rendererFormat;
        this.mediaPeriodId = mediaPeriodId;
    }

    /**
     * Casts the cause without checking type, unlike media3, which throws IllegalStateException
     * unless type is TYPE_SOURCE.
     */
    public IOException getSourceException() {
        return (IOException) getCause();
    }

    public Exception getRendererException() {
        return (Exception) getCause();
    }

    public RuntimeException getUnexpectedException() {
        return (RuntimeException) getCause();
    }
}
