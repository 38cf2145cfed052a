// Stands in for media3's GeobFrame (see Id3Frame).
package com.bitmovin.media3.extractor.metadata.id3;

/**
 * Equals is by identity here, unlike media3's.
 */
public final class GeobFrame extends Id3Frame {
    public final String mimeType;
    public final String filename;
    public final String description;
    public final byte[] data;

    public GeobFrame(String mimeType, String filename, String description, byte[] data) {
        super("GEOB");
        this.mimeType = mimeType;
        this.filename = filename;
        this.description = description;
        this.data = data;
    }
}
