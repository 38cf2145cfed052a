// Stands in for media3's UrlLinkFrame (see Id3Frame).
package com.bitmovin.media3.extractor.metadata.id3;

public final class UrlLinkFrame extends Id3Frame {
    public final String description;
    public final String url;

    public UrlLinkFrame(String id, String description, String url) {
        super(id);
        this.description = description;
        this.url = url;
    }
}
