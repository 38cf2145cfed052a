// Stands in for media3's TextInformationFrame (see Id3Frame).
package com.bitmovin.media3.extractor.metadata.id3;

/**
 * Identity equality here, unlike media3's.
 */
public final class TextInformationFrame extends Id3Frame {
    public final String description;
    public final String value;

    public TextInformationFrame(String id, String description, String value) {
        super(id);
        this.description = description;
        this.value = value;
    }
}
