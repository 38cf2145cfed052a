// Stands in for media3's TrackGroup.
package com.bitmovin.media3.common;

public final class TrackGroup {
    public final String id;
    public final int length;
    /** The track type of the group's formats (of the first's sample MIME type, else its container's). */
    public final int type;
    private final Format[] formats;

    public TrackGroup(Format... formats) {
        this("", formats);
    }

    public TrackGroup(String id, Format... formats) {
        this.id = id;
        this.formats = formats;
        this.length = formats.length;
        // An empty format array gives type -1 here; media3's constructor rejects it with an
        // IllegalArgumentException.
        this.type = formats.length == 0 ? -1 : MimeTypes.getTrackType(formats[0].sampleMimeType) != -1
                ? MimeTypes.getTrackType(formats[0].sampleMimeType) : MimeTypes.getTrackType(formats[0].containerMimeType);
    }

    public Format getFormat(int index) {
        return formats[index];
    }
}
