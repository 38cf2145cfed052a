// Stands in for media3's SsDownloader: the fragments of every quality level the (stream-key cut) manifest
// keeps, addressed as DefaultSsChunkSource addresses them at playback.
package com.bitmovin.media3.exoplayer.smoothstreaming.offline;

import com.bitmovin.media3.common.MediaItem;
import com.bitmovin.media3.datasource.DataSource;
import com.bitmovin.media3.datasource.DataSpec;
import com.bitmovin.media3.datasource.cache.CacheDataSource;
import com.bitmovin.media3.exoplayer.offline.SegmentDownloader;
import com.bitmovin.media3.exoplayer.smoothstreaming.manifest.SsManifest;
import com.bitmovin.media3.exoplayer.smoothstreaming.manifest.SsManifestParser;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class SsDownloader extends SegmentDownloader<SsManifest> {
    public SsDownloader(MediaItem mediaItem, CacheDataSource.Factory cacheDataSourceFactory, Executor executor) {
        // The media item's URI is used as given, while media3 first appends the Manifest path to
        // an .ism URI.
        super(mediaItem, new SsManifestParser(), cacheDataSourceFactory, executor, 20000L);
    }

    @Override
    protected List<Segment> getSegments(DataSource dataSource, SsManifest manifest, boolean removing) {
        List<Segment> segments = new ArrayList<>();
        for (SsManifest.StreamElement element : manifest.streamElements) {
            for (int track = 0; track < element.formats.length; track++) {
                for (int chunk = 0; chunk < element.chunkCount; chunk++) {
                    segments.add(new Segment(element.getStartTimeUs(chunk), new DataSpec(element.buildRequestUri(track, chunk))));
                }
            }
        }
        return segments;
    }
}
