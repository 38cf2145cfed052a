// Stands in for media3's PlaybackException: an engine error with its numeric error code.
package com.bitmovin.media3.common;

public class PlaybackException extends Exception {
    public final int errorCode;

    public PlaybackException(String message, Throwable cause, int errorCode) {
        super(message, cause);
        this.errorCode = errorCode;
    }
}
