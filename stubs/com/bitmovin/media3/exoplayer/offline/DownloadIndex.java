// Stands in for media3's DownloadIndex.
package com.bitmovin.media3.exoplayer.offline;

import java.io.IOException;

public interface DownloadIndex {
    Download getDownload(String id) throws IOException;

    DownloadCursor getDownloads(int... states) throws IOException;
}
