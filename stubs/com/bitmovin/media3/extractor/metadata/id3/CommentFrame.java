// Stands in for media3's CommentFrame (see Id3Frame).
package com.bitmovin.media3.extractor.metadata.id3;

/**
 * Equals is by identity here, unlike media3's.
 */
public final class CommentFrame extends Id3Frame {
    public final String language;
    public final String description;
    public final String text;

    public CommentFrame(String language, String description, String text) {
        super("COMM");
        this.language = language;
        this.description = description;
        this.text = text;
    }
}
