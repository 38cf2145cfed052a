// Stands in for media3's DashDownloader: the init and media segments of every representation the
// (stream-key cut) manifest keeps, addressed as DefaultDashChunkSource addresses them at playback.
package com.bitmovin.media3.exoplayer.dash.offline;

import android.net.Uri;
import com.bitmovin.media3.common.MediaItem;
import com.bitmovin.media3.datasource.DataSource;
import com.bitmovin.media3.datasource.DataSpec;
import com.bitmovin.media3.datasource.cache.CacheDataSource;
import com.bitmovin.media3.exoplayer.dash.manifest.AdaptationSet;
import com.bitmovin.media3.exoplayer.dash.manifest.DashManifest;
import com.bitmovin.media3.exoplayer.dash.manifest.DashManifestParser;
import com.bitmovin.media3.exoplayer.dash.manifest.RangedUri;
import com.bitmovin.media3.exoplayer.dash.manifest.Representation;
import com.bitmovin.media3.exoplayer.dash.manifest.SegmentBase;
import com.bitmovin.media3.exoplayer.offline.SegmentDownloader;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class DashDownloader extends SegmentDownloader<DashManifest> {
    public DashDownloader(MediaItem mediaItem, CacheDataSource.Factory cacheDataSourceFactory, Executor executor) {
        super(mediaItem, new DashManifestParser(), cacheDataSourceFactory, executor, 20000L);
    }

    @Override
    protected List<Segment> getSegments(DataSource dataSource, DashManifest manifest, boolean removing) {
        List<Segment> segments = new ArrayList<>();
        for (int p = 0; p < manifest.getPeriodCount(); p++) {
            long periodStartUs = manifest.getPeriod(p).startMs * 1000;
            long periodDurationUs = manifest.getPeriodDurationUs(p);
            for (AdaptationSet adaptationSet : manifest.getPeriod(p).adaptationSets) {
                for (Representation representation : adaptationSet.representations) {
                    String baseUrl = representation.baseUrls.get(0).url;
                    SegmentBase base = representation.segmentBase;
                    if (base instanceof SegmentBase.SegmentTemplate && ((SegmentBase.SegmentTemplate) base).initializationTemplate != null) {
                        segments.add(new Segment(periodStartUs, new DataSpec(resolve(baseUrl, ((SegmentBase.SegmentTemplate) base)
                                .initializationTemplate.buildUri(representation.format.id, 0, representation.format.bitrate, 0)))));
                    } else if (base.initialization != null) {
                        segments.add(new Segment(periodStartUs, new DataSpec(resolve(baseUrl, base.initialization.referenceUri),
                                base.initialization.start, base.initialization.length)));
                    }
                    if (!(representation instanceof Representation.MultiSegmentRepresentation)) {
                        // Without a segment list the representation is fetched whole here and
                        // dataSource goes unread, while media3 loads the segment index through
                        // dataSource and fetches the index range and the segments it lists.
                        segments.add(new Segment(periodStartUs, new DataSpec(resolve(baseUrl, ""))));
                        continue;
                    }
                    Representation.MultiSegmentRepresentation multi = (Representation.MultiSegmentRepresentation) representation;
                    long first = ((SegmentBase.MultiSegmentBase) base).startNumber;
                    for (long n = first; n <= multi.getSegmentNum(periodDurationUs, periodDurationUs); n++) {
                        RangedUri segment = multi.getSegmentUrl(n);
                        segments.add(new Segment(periodStartUs + multi.getTimeUs(n),
                                new DataSpec(resolve(baseUrl, segment.referenceUri), segment.start, segment.length)));
                    }
                }
            }
        }
        return segments;
    }

    private static Uri resolve(String baseUrl, String reference) {
        return Uri.parse(URI.create(baseUrl).resolve(reference).toString());
    }
}
