// Stands in for media3's Metadata.
package com.bitmovin.media3.common;

import android.os.Parcelable;
import java.util.ArrayList;
import java.util.List;

public final class Metadata {
    public interface Entry extends Parcelable {
        default Format getWrappedMetadataFormat() {
            return null;
        }

        default byte[] getWrappedMetadataBytes() {
            return null;
        }

        default void populateMediaMetadata(MediaMetadata.Builder builder) {
        }
    }

    private final List<Entry> entries;

    public Metadata(List<? extends Entry> entries) {
        this.entries = new ArrayList<>(entries);
    }

    public int length() {
        return entries.size();
    }

    public Entry get(int index) {
        return entries.get(index);
    }
}
