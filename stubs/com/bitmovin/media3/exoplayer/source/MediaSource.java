// Stands in for media3's MediaSource.
package com.bitmovin.media3.exoplayer.source;

public interface MediaSource {
    /** Names a period of a media source. */
    final class MediaPeriodId {
        public final Object periodUid;

        public MediaPeriodId(Object periodUid) {
            this.periodUid = periodUid;
        }
    }
}
