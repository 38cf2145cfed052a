// Stands in for media3's MediaCodecDecoderException: a decoder failed while decoding, with the decoder's info.
package com.bitmovin.media3.exoplayer.mediacodec;

public class MediaCodecDecoderException extends Exception {
    public final MediaCodecInfo codecInfo;

    public MediaCodecDecoderException(Throwable cause, MediaCodecInfo codecInfo) {
        super("Decoder failed: " + (codecInfo == null ? null : codecInfo.name), cause);
        this.codecInfo = codecInfo;
    }
}
