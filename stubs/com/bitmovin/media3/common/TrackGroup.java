// Stands in for media3's TrackGroup.
package com.bitmovin.media3.common;

public final class TrackGroup {
    public final String id;
    public final int length;
    private final Format[] formats;

    public TrackGroup(String id, Format... formats) {
        this.id = id;
        this.formats = formats;
        this.length = formats.length;
    }

    public Format getFormat(int index) {
        return formats[index];
    }
}
