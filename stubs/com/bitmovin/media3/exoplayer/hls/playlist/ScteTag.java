// Stands in for the fork's SCTE tag of an HLS media playlist: the tag's attributes as written and the
// start time (microseconds) of the segment it precedes. Equal tags are equal across playlist reloads.
package com.bitmovin.media3.exoplayer.hls.playlist;

import java.util.Objects;

public final class ScteTag {
    public final String attributes;
    public final long timeUs;

    public ScteTag(String attributes, long timeUs) {
        this.attributes = attributes;
        this.timeUs = timeUs;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ScteTag && ((ScteTag) other).timeUs == timeUs && Objects.equals(((ScteTag) other).attributes, attributes);
    }

    @Override
    public int hashCode() {
        return Objects.hash(attributes, timeUs);
    }
}
