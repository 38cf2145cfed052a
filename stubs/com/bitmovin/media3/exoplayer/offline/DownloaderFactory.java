// Stands in for media3's DownloaderFactory.
package com.bitmovin.media3.exoplayer.offline;

public interface DownloaderFactory {
    Downloader createDownloader(DownloadRequest request);
}
