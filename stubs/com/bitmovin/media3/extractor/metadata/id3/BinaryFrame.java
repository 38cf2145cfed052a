// Stands in for media3's BinaryFrame (see Id3Frame).
package com.bitmovin.media3.extractor.metadata.id3;

public final class BinaryFrame extends Id3Frame {
    public final byte[] data;

    public BinaryFrame(String id, byte[] data) {
        super(id);
        this.data = data;
    }
}
