// Stands in for media3's MediaLoadData: what a load carried (its track type and format).
package com.bitmovin.media3.exoplayer.source;

import com.bitmovin.media3.common.Format;

/**
 * Holds only the track type and format of media3's fields.
 */
public final class MediaLoadData {
    public final int trackType;
    public final Format trackFormat;

    public MediaLoadData(int trackType, Format trackFormat) {
        this.trackType = trackType;
        this.trackFormat = trackFormat;
    }
}
