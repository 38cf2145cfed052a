// Stands in for media3's MediaCodecRenderer (only its decoder-initialization error).
package com.bitmovin.media3.exoplayer.mediacodec;

public abstract class MediaCodecRenderer {
    /** A decoder failed to start; the next decoder tried, if any, failed with the chained one. */
    public static class DecoderInitializationException extends Exception {
        public final DecoderInitializationException fallbackDecoderInitializationException;

        public DecoderInitializationException(String message, DecoderInitializationException fallbackDecoderInitializationException) {
            super(message);
            this.fallbackDecoderInitializationException = fallbackDecoderInitializationException;
        }
    }
}
