// Stands in for media3's TrackGroup.
package com.bitmovin.media3.common;

public final class TrackGroup {
    public final String id;
    public final int length;
    /** The track type of the group's formats (MimeTypes.getTrackType of the first). */
    public final int type;
    private final Format[] formats;

    public TrackGroup(String id, Format... formats) {
        this.id = id;
        this.formats = formats;
        this.length = formats.length;
        this.type = MimeTypes.getTrackType(formats.length > 0 ? formats[0].sampleMimeType : null);
    }

    public Format getFormat(int index) {
        return formats[index];
    }
}
