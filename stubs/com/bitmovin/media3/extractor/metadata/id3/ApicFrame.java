// Stands in for media3's ApicFrame (see Id3Frame).
package com.bitmovin.media3.extractor.metadata.id3;

/**
 * Equals is by identity here, unlike media3's.
 */
public final class ApicFrame extends Id3Frame {
    public final String mimeType;
    public final String description;
    public final int pictureType;
    public final byte[] pictureData;

    public ApicFrame(String mimeType, String description, int pictureType, byte[] pictureData) {
        super("APIC");
        this.mimeType = mimeType;
        this.description = description;
        this.pictureType = pictureType;
        this.pictureData = pictureData;
    }
}
