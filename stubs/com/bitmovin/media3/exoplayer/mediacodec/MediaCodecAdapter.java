// Stands in for media3's MediaCodecAdapter: the codec a renderer releases output buffers to.
package com.bitmovin.media3.exoplayer.mediacodec;

public interface MediaCodecAdapter {
    interface Factory {
        /**
         * This factory creates no adapters, unlike media3's DEFAULT, which builds real codec
         * adapters.
         */
        Factory DEFAULT = new Factory() {};
    }

    void releaseOutputBuffer(int index, boolean render);

    void releaseOutputBuffer(int index, long renderTimeStampNs);
}
