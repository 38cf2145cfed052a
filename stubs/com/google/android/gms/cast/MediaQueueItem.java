// Stand-in for Google Cast's MediaQueueItem and its Builder: a media item in the receiver's queue.
package com.google.android.gms.cast;

public class MediaQueueItem {
    public static final int INVALID_ITEM_ID = 0;

    private final MediaInfo media;
    private boolean autoplay = true;
    int itemId = INVALID_ITEM_ID;

    MediaQueueItem(MediaInfo media) {
        this.media = media;
    }

    public MediaInfo getMedia() { return media; }
    public boolean getAutoplay() { return autoplay; }
    public int getItemId() { return itemId; }

    /** The receiver gives each item it queues an id. */
    public void setItemId(int itemId) { this.itemId = itemId; }

    public static class Builder {
        private final MediaQueueItem item;

        public Builder(MediaInfo media) { item = new MediaQueueItem(media); }

        public Builder setAutoplay(boolean autoplay) { item.autoplay = autoplay; return this; }
        public MediaQueueItem build() { return item; }
    }
}
