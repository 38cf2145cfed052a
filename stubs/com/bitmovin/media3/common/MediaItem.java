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

        /**
         * Gives a configuration with a tag and no uri; media3's local configuration always has a
         * uri and has no such public constructor.
         */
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

    /** A side-loaded subtitle file: where it is, its MIME type, language, label, id and selection flags. */
    public static class SubtitleConfiguration {
        public final Uri uri;
        public final String mimeType;
        public final String language;
        public final String label;
        public final String id;
        public final int selectionFlags;

        private SubtitleConfiguration(Builder builder) {
            uri = builder.uri;
            mimeType = builder.mimeType;
            language = builder.language;
            label = builder.label;
            id = builder.id;
            selectionFlags = builder.selectionFlags;
        }

        public static final class Builder {
            private final Uri uri;
            private String mimeType;
            private String language;
            private String label;
            private String id;
            private int selectionFlags;

            public Builder(Uri uri) { this.uri = uri; }
            public Builder setMimeType(String mimeType) { this.mimeType = mimeType; return this; }
            public Builder setLanguage(String language) { this.language = language; return this; }
            public Builder setLabel(String label) { this.label = label; return this; }
            public Builder setId(String id) { this.id = id; return this; }
            public Builder setSelectionFlags(int selectionFlags) { this.selectionFlags = selectionFlags; return this; }
            public SubtitleConfiguration build() { return new SubtitleConfiguration(this); }
        }
    }

    /** The live playback settings of the item. */
    public static final class LiveConfiguration {
        public static final LiveConfiguration UNSET = new LiveConfiguration(C.TIME_UNSET);

        public final long targetOffsetMs;
        public float minPlaybackSpeed = C.RATE_UNSET;
        public float maxPlaybackSpeed = C.RATE_UNSET;

        public LiveConfiguration(long targetOffsetMs) {
            this.targetOffsetMs = targetOffsetMs;
        }

        public static final class Builder {
            private long targetOffsetMs = C.TIME_UNSET;
            private float minPlaybackSpeed = C.RATE_UNSET;
            private float maxPlaybackSpeed = C.RATE_UNSET;

            public Builder setTargetOffsetMs(long targetOffsetMs) { this.targetOffsetMs = targetOffsetMs; return this; }
            public Builder setMinPlaybackSpeed(float minPlaybackSpeed) { this.minPlaybackSpeed = minPlaybackSpeed; return this; }
            public Builder setMaxPlaybackSpeed(float maxPlaybackSpeed) { this.maxPlaybackSpeed = maxPlaybackSpeed; return this; }

            public LiveConfiguration build() {
                LiveConfiguration configuration = new LiveConfiguration(targetOffsetMs);
                configuration.minPlaybackSpeed = minPlaybackSpeed;
                configuration.maxPlaybackSpeed = maxPlaybackSpeed;
                return configuration;
            }
        }
    }

    /** Builds an item from its uri and MIME type. */
    public static final class Builder {
        private Uri uri;
        private String mimeType;
        private List<StreamKey> streamKeys = Collections.emptyList();
        private Object tag;
        private LiveConfiguration liveConfiguration = LiveConfiguration.UNSET;

        public Builder setUri(Uri uri) { this.uri = uri; return this; }
        public Builder setUri(String uri) { this.uri = uri == null ? null : Uri.parse(uri); return this; }
        public Builder setMimeType(String mimeType) { this.mimeType = mimeType; return this; }
        public Builder setStreamKeys(List<StreamKey> streamKeys) { this.streamKeys = streamKeys; return this; }
        public Builder setTag(Object tag) { this.tag = tag; return this; }
        public Builder setLiveConfiguration(LiveConfiguration liveConfiguration) { this.liveConfiguration = liveConfiguration; return this; }

        public MediaItem build() {
            // This stub always builds a local configuration, even when no uri was set; media3
            // leaves localConfiguration null in that case, so code that reads it must expect null
            // against the real class.
            LocalConfiguration configuration = new LocalConfiguration(uri, streamKeys, tag);
            configuration.mimeType = mimeType;
            MediaItem item = new MediaItem(configuration);
            item.liveConfiguration = liveConfiguration;
            return item;
        }
    }
}
