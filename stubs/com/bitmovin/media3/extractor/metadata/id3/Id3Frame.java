// Stands in for media3's Id3Frame and its frame types (the other files of this folder): decoded ID3
// frames as metadata entries, with the fields the project reads.
package com.bitmovin.media3.extractor.metadata.id3;

import android.os.Parcel;
import com.bitmovin.media3.common.Metadata;

public abstract class Id3Frame implements Metadata.Entry {
    public final String id;

    public Id3Frame(String id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
    }
}
