// Stands in for media3's MediaItem: what a media source plays, with the tag the project sets.
package com.bitmovin.media3.common;

import android.net.Uri;
import java.util.Collections;
import java.util.List;

public final class MediaItem {
    public final LocalConfiguration localConfiguration;

    public MediaItem(LocalConfiguration localConfiguration) {
        this.localConfiguration = localConfiguration;
    }

    public static MediaItem fromUri(String uri) {
        return new MediaItem(new LocalConfiguration(Uri.parse(uri), Collections.emptyList(), null));
    }

    /** Where the item is loaded from, and the tag attached to it. */
    public static final class LocalConfiguration {
        public final Object tag;
        public final Uri uri;
        public final List<StreamKey> streamKeys;
        /** The progressive source's cache key and an image item's duration; nothing sets them yet. */
        public String customCacheKey;
        public long imageDurationMs = C.TIME_UNSET;

        public LocalConfiguration(Object tag) {
            this(null, Collections.emptyList(), tag);
        }

        public LocalConfiguration(Uri uri, List<StreamKey> streamKeys, Object tag) {
            this.uri = uri;
            this.streamKeys = streamKeys;
            this.tag = tag;
        }

        /** The item's MIME type, as the builder sets it (null if not given). */
        public String mimeType;
    }

    public LiveConfiguration liveConfiguration = LiveConfiguration.UNSET;

    /** The live playback settings of the item. */
    public static final class LiveConfiguration {
        public static final LiveConfiguration UNSET = new LiveConfiguration(C.TIME_UNSET);

        public final long targetOffsetMs;

        public LiveConfiguration(long targetOffsetMs) {
            this.targetOffsetMs = targetOffsetMs;
        }
    }

    /** Builds an item from its uri and MIME type. */
    public static final class Builder {
        private Uri uri;
        private String mimeType;

        public Builder setUri(Uri uri) { this.uri = uri; return this; }
        public Builder setMimeType(String mimeType) { this.mimeType = mimeType; return this; }

        public MediaItem build() {
            LocalConfiguration configuration = new LocalConfiguration(uri, Collections.emptyList(), null);
            configuration.mimeType = mimeType;
            return new MediaItem(configuration);
        }
    }
}
