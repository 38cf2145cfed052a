// Stands in for media3's WritableDownloadIndex.
package com.bitmovin.media3.exoplayer.offline;

import java.io.IOException;

/**
 * This stub lacks media3's setDownloadingStatesToQueued, setStatesToRemoving and setStopReason
 * methods.
 */
public interface WritableDownloadIndex extends DownloadIndex {
    void putDownload(Download download) throws IOException;

    void removeDownload(String id) throws IOException;
}
