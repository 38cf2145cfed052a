// Stands in for media3's MediaItem: what a media source plays, with the tag the project sets.
package com.bitmovin.media3.common;

public final class MediaItem {
    public final LocalConfiguration localConfiguration;

    public MediaItem(LocalConfiguration localConfiguration) {
        this.localConfiguration = localConfiguration;
    }

    /** Where the item is loaded from, and the tag attached to it. */
    public static final class LocalConfiguration {
        public final Object tag;

        public LocalConfiguration(Object tag) {
            this.tag = tag;
        }
    }
}
