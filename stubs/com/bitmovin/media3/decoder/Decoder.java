// Stands in for media3's Decoder: input buffers queued in, output buffers dequeued.
package com.bitmovin.media3.decoder;

public interface Decoder<I, O, E extends Exception> {
    String getName();

    I dequeueInputBuffer() throws E;

    void queueInputBuffer(I inputBuffer) throws E;

    O dequeueOutputBuffer() throws E;

    void flush();

    void release();
}
