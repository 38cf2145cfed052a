// Stands in for media3's DecoderOutputBuffer: a decoded output that its owner takes back on release.
package com.bitmovin.media3.decoder;

public abstract class DecoderOutputBuffer extends Buffer {
    public interface Owner<S extends DecoderOutputBuffer> {
        void releaseOutputBuffer(S outputBuffer);
    }

    public long timeUs;
    public int skippedOutputBufferCount;

    public abstract void release();
}
