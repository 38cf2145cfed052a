// Stands in for media3's DownloadProgress.
package com.bitmovin.media3.exoplayer.offline;

public class DownloadProgress {
    public volatile long bytesDownloaded;
    public volatile float percentDownloaded;
}
