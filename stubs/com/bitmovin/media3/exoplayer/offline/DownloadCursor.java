// Stands in for media3's DownloadCursor: a list of downloads walked like a cursor.
package com.bitmovin.media3.exoplayer.offline;

import java.io.Closeable;
import java.util.List;

public final class DownloadCursor implements Closeable {
    private final List<Download> downloads;
    private int position = -1;

    public DownloadCursor(List<Download> downloads) {
        this.downloads = downloads;
    }

    public int getCount() { return downloads.size(); }
    public boolean moveToFirst() { position = 0; return position < downloads.size(); }
    public boolean moveToNext() { position++; return position < downloads.size(); }
    public Download getDownload() { return downloads.get(position); }

    /**
     * Has nothing to release, unlike media3's cursor, which closes its database query.
     */
    @Override
    public void close() {}
}
