// Stands in for media3's HlsMediaPlaylist.
package com.bitmovin.media3.exoplayer.hls.playlist;

import java.util.Collections;
import java.util.List;

public final class HlsMediaPlaylist extends HlsPlaylist {
    public final boolean hasProgramDateTime;

    public HlsMediaPlaylist(String baseUri, List<String> tags, boolean hasProgramDateTime) {
        super(baseUri, tags);
        this.hasProgramDateTime = hasProgramDateTime;
    }

    public long startTimeUs;
    public List<Segment> segments = Collections.emptyList();
    public List<ScteTag> scteTags = Collections.emptyList();

    public HlsMediaPlaylist(String baseUri, List<String> tags, boolean hasProgramDateTime, List<Segment> segments) {
        this(baseUri, tags, hasProgramDateTime);
        this.segments = segments;
    }

    /** A media segment (or an initialization segment) of the playlist. */
    public static final class Segment {
        public final String url;
        public final Segment initializationSegment;
        public final long relativeStartTimeUs;
        public final long durationUs;
        public final String fullSegmentEncryptionKeyUri;
        /**
         * These are fixed values, so every segment is read whole, while media3 takes the offset
         * and length from EXT-X-BYTERANGE.
         */
        public final long byteRangeOffset = 0;
        public final long byteRangeLength = -1;
        /** The DRM init data of the segment's EXT-X-KEY, or null when it has none. */
        public com.bitmovin.media3.common.DrmInitData drmInitData;

        public Segment(String url, Segment initializationSegment, long relativeStartTimeUs, long durationUs,
                String fullSegmentEncryptionKeyUri) {
            this.url = url;
            this.initializationSegment = initializationSegment;
            this.relativeStartTimeUs = relativeStartTimeUs;
            this.durationUs = durationUs;
            this.fullSegmentEncryptionKeyUri = fullSegmentEncryptionKeyUri;
        }
    }

    /**
     * This stays unset unless it is assigned, while media3 derives it from the end of the last
     * segment.
     */
    public long durationUs = com.bitmovin.media3.common.C.TIME_UNSET;
    public long targetDurationUs;
    public long partTargetDurationUs = com.bitmovin.media3.common.C.TIME_UNSET;
    public ServerControl serverControl = new ServerControl();

    /** The EXT-X-SERVER-CONTROL hold backs. */
    public static final class ServerControl {
        public long holdBackUs = com.bitmovin.media3.common.C.TIME_UNSET;
        public long partHoldBackUs = com.bitmovin.media3.common.C.TIME_UNSET;
    }
}
