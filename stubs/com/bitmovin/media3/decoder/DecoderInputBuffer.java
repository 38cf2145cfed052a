// Stands in for media3's DecoderInputBuffer: the sample data and its time.
package com.bitmovin.media3.decoder;

import java.nio.ByteBuffer;

public class DecoderInputBuffer extends Buffer {
    public ByteBuffer data;
    public long timeUs;

    /**
     * Always grows the buffer, where media3's throws when replacement is disabled.
     */
    public void ensureSpaceForWrite(int length) {
        if (data == null || data.capacity() - data.position() < length) {
            ByteBuffer bigger = ByteBuffer.allocate((data == null ? 0 : data.position()) + length);
            if (data != null) {
                data.flip();
                bigger.put(data);
            }
            data = bigger;
        }
    }

    public final void flip() {
        if (data != null) data.flip();
    }

    @Override
    public void clear() {
        super.clear();
        if (data != null) data.clear();
        timeUs = 0;
    }
}
