// Stands in for media3's MediaCodecRenderer (plain): keeps its codec selector and fallback flag;
// decodes nothing. The fork's decoder-initialization hooks are kept for subclasses.
package com.bitmovin.media3.exoplayer.mediacodec;

import com.bitmovin.media3.common.Format;
import com.bitmovin.media3.exoplayer.BaseRenderer;
import com.bitmovin.media3.exoplayer.DecoderReuseEvaluation;

public abstract class MediaCodecRenderer extends BaseRenderer {
    /** A decoder failed to start; the next decoder tried, if any, failed with the chained one. */
    public static class DecoderInitializationException extends Exception {
        public final DecoderInitializationException fallbackDecoderInitializationException;
        /** The decoder that failed; null when none was found. */
        public final MediaCodecInfo codecInfo;

        public DecoderInitializationException(String message, DecoderInitializationException fallbackDecoderInitializationException) {
            this(message, null, fallbackDecoderInitializationException);
        }

        public DecoderInitializationException(String message, MediaCodecInfo codecInfo, DecoderInitializationException fallbackDecoderInitializationException) {
            super(message);
            this.codecInfo = codecInfo;
            this.fallbackDecoderInitializationException = fallbackDecoderInitializationException;
        }
    }

    protected final MediaCodecAdapter.Factory codecAdapterFactory;
    protected final MediaCodecSelector mediaCodecSelector;
    protected final boolean enableDecoderFallback;

    public MediaCodecRenderer(int trackType, MediaCodecAdapter.Factory codecAdapterFactory, MediaCodecSelector mediaCodecSelector, boolean enableDecoderFallback) {
        super(trackType);
        this.codecAdapterFactory = codecAdapterFactory;
        this.mediaCodecSelector = mediaCodecSelector;
        this.enableDecoderFallback = enableDecoderFallback;
    }

    protected boolean shouldInitCodec(MediaCodecInfo codecInfo) {
        return true;
    }

    protected DecoderReuseEvaluation canReuseCodec(MediaCodecInfo codecInfo, Format oldFormat, Format newFormat) {
        return new DecoderReuseEvaluation(codecInfo.name, oldFormat, newFormat, DecoderReuseEvaluation.REUSE_RESULT_NO,
                DecoderReuseEvaluation.DISCARD_REASON_REUSE_NOT_IMPLEMENTED);
    }

    /**
     * Releases nothing in this stub; media3's releaseCodec releases the codec and resets its
     * state.
     */
    protected void releaseCodec() {}

    /**
     * Does nothing here, so no decoder is ever set up, while media3 initializes a codec or bypass
     * playback for the current format.
     */
    protected void maybeInitCodecOrBypass() {}

    protected void onDecoderInitializationFallback(MediaCodecInfo decoderInfo, DecoderInitializationException error, MediaCodecInfo fallbackDecoderInfo) {}

    protected void onDecoderInitializationRetry(MediaCodecInfo decoderInfo) {}
}
