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
    public final long presentationTimeUs;

    public Metadata(List<? extends Entry> entries) {
        this(C.TIME_UNSET, entries);
    }

    public Metadata(long presentationTimeUs, List<? extends Entry> entries) {
        this.presentationTimeUs = presentationTimeUs;
        this.entries = new ArrayList<>(entries);
    }

    public int length() {
        return entries.size();
    }

    public Entry get(int index) {
        return entries.get(index);
    }
}
