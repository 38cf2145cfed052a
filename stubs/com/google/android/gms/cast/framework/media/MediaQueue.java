// Stand-in for Google Cast's MediaQueue: the receiver's queue of a session, its item ids and items,
// calling its callbacks back as the receiver changes it.
package com.google.android.gms.cast.framework.media;

import com.google.android.gms.cast.MediaQueueItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MediaQueue {
    private final List<MediaQueueItem> items = new ArrayList<>();
    private final List<Callback> callbacks = new CopyOnWriteArrayList<>();

    public abstract static class Callback {
        public void itemsInsertedInRange(int insertIndex, int insertCount) {}
        public void itemsRemovedAtIndexes(int[] indexes) {}
        public void itemsUpdatedAtIndexes(int[] indexes) {}
        public void itemsReloaded() {}
        public void mediaQueueChanged() {}
        public void mediaQueueWillChange() {}
    }

    public void registerCallback(Callback callback) {
        callbacks.add(callback);
    }

    public void unregisterCallback(Callback callback) {
        callbacks.remove(callback);
    }

    public int getItemCount() {
        return items.size();
    }

    public int[] getItemIds() {
        int[] ids = new int[items.size()];
        for (int i = 0; i < ids.length; i++) ids[i] = items.get(i).getItemId();
        return ids;
    }

    public int itemIdAtIndex(int index) {
        return index >= 0 && index < items.size() ? items.get(index).getItemId() : MediaQueueItem.INVALID_ITEM_ID;
    }

    /**
     * All items are held here; the library's getItemAtIndex may return null for an item not yet
     * fetched, then fetches it and calls itemsUpdatedAtIndexes when it arrives.
     */
    public MediaQueueItem getItemAtIndex(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    int indexOfItemId(int itemId) {
        for (int i = 0; i < items.size(); i++) if (items.get(i).getItemId() == itemId) return i;
        return -1;
    }

    void reload(List<MediaQueueItem> newItems) {
        for (Callback callback : callbacks) callback.mediaQueueWillChange();
        items.clear();
        items.addAll(newItems);
        for (Callback callback : callbacks) callback.itemsReloaded();
        for (Callback callback : callbacks) callback.mediaQueueChanged();
    }

    void remove(int index) {
        for (Callback callback : callbacks) callback.mediaQueueWillChange();
        items.remove(index);
        for (Callback callback : callbacks) callback.itemsRemovedAtIndexes(new int[] {index});
        for (Callback callback : callbacks) callback.mediaQueueChanged();
    }

    void insert(int index, List<MediaQueueItem> newItems) {
        for (Callback callback : callbacks) callback.mediaQueueWillChange();
        items.addAll(index, newItems);
        for (Callback callback : callbacks) callback.itemsInsertedInRange(index, newItems.size());
        for (Callback callback : callbacks) callback.mediaQueueChanged();
    }
}
