// Stand-in for Google Cast's MediaQueueData and its Builder: the items of a queue and where it starts.
package com.google.android.gms.cast;

import java.util.List;

public class MediaQueueData {
    private List<MediaQueueItem> items;
    private int startIndex;

    public List<MediaQueueItem> getItems() { return items; }
    public int getStartIndex() { return startIndex; }

    public static class Builder {
        private final MediaQueueData data = new MediaQueueData();

        public Builder setItems(List<MediaQueueItem> items) { data.items = items; return this; }
        public Builder setStartIndex(int startIndex) { data.startIndex = startIndex; return this; }
        public MediaQueueData build() { return data; }
    }
}
