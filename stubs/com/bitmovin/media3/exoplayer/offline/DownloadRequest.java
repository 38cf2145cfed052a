// Stands in for media3's DownloadRequest: what to download (id, uri, type, stream keys, app data).
package com.bitmovin.media3.exoplayer.offline;

import android.net.Uri;
import com.bitmovin.media3.common.StreamKey;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DownloadRequest {
    public final String id;
    public final Uri uri;
    public final String mimeType;
    public final List<StreamKey> streamKeys;
    public final byte[] data;

    public DownloadRequest(String id, Uri uri, String mimeType, List<StreamKey> streamKeys, byte[] data) {
        this.id = id;
        this.uri = uri;
        this.mimeType = mimeType;
        // Keeps the stream keys in the given order, unlike media3, which sorts its copy.
        this.streamKeys = Collections.unmodifiableList(new ArrayList<>(streamKeys));
        this.data = data != null ? data : new byte[0];
    }

    public static final class Builder {
        private final String id;
        private final Uri uri;
        private String mimeType;
        private List<StreamKey> streamKeys = Collections.emptyList();
        private byte[] data;

        public Builder(String id, Uri uri) {
            this.id = id;
            this.uri = uri;
        }

        public Builder setMimeType(String mimeType) { this.mimeType = mimeType; return this; }
        public Builder setStreamKeys(List<StreamKey> streamKeys) { this.streamKeys = streamKeys; return this; }
        public Builder setData(byte[] data) { this.data = data; return this; }

        public DownloadRequest build() {
            return new DownloadRequest(id, uri, mimeType, streamKeys, data);
        }
    }
}
