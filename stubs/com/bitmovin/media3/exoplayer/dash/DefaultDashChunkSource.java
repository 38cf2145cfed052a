// Stands in for media3's DefaultDashChunkSource: the selected representation's initialization chunk,
// then its media segments (segment template by number or timeline, segment list, or one whole file).
package com.bitmovin.media3.exoplayer.dash;

import android.net.Uri;
import android.os.SystemClock;
import com.bitmovin.media3.common.C;
import com.bitmovin.media3.common.Format;
import com.bitmovin.media3.common.util.Util;
import com.bitmovin.media3.datasource.DataSource;
import com.bitmovin.media3.datasource.DataSpec;
import com.bitmovin.media3.exoplayer.analytics.PlayerId;
import com.bitmovin.media3.exoplayer.dash.manifest.BaseUrl;
import com.bitmovin.media3.exoplayer.dash.manifest.DashManifest;
import com.bitmovin.media3.exoplayer.dash.manifest.RangedUri;
import com.bitmovin.media3.exoplayer.dash.manifest.Representation;
import com.bitmovin.media3.exoplayer.dash.manifest.SegmentBase;
import com.bitmovin.media3.exoplayer.source.chunk.Chunk;
import com.bitmovin.media3.exoplayer.source.chunk.ChunkExtractor;
import com.bitmovin.media3.exoplayer.source.chunk.ChunkHolder;
import com.bitmovin.media3.exoplayer.source.chunk.InitializationChunk;
import com.bitmovin.media3.exoplayer.source.chunk.MediaChunk;
import com.bitmovin.media3.exoplayer.trackselection.ExoTrackSelection;
import com.bitmovin.media3.exoplayer.upstream.CmcdConfiguration;
import com.bitmovin.media3.exoplayer.upstream.LoaderErrorThrower;
import java.net.URI;
import java.util.List;

public class DefaultDashChunkSource implements DashChunkSource {
    protected final ChunkExtractor.Factory chunkExtractorFactory;
    protected final LoaderErrorThrower manifestLoaderErrorThrower;
    protected final BaseUrlExclusionList baseUrlExclusionList;
    protected final int[] adaptationSetIndices;
    protected final ExoTrackSelection trackSelection;
    protected final int trackType;
    protected final DataSource dataSource;
    protected final long elapsedRealtimeOffsetMs;
    protected final int maxSegmentsPerLoad;
    protected final PlayerEmsgHandler.PlayerTrackEmsgHandler playerTrackEmsgHandler;
    protected final CmcdConfiguration cmcdConfiguration;
    protected DashManifest manifest;
    protected int periodIndex;
    /**
     * One flag covers the whole source, so switching to another representation loads no new
     * initialization chunk; media3 tracks initialization for each representation.
     */
    private boolean initializationLoaded;

    /**
     * enableEventMessageTrack, closedCaptionFormats and playerId are dropped, and
     * chunkExtractorFactory, maxSegmentsPerLoad, playerTrackEmsgHandler and cmcdConfiguration are
     * stored but never used, while media3 uses them to build extractors, merge segments and tag
     * requests.
     */
    public DefaultDashChunkSource(ChunkExtractor.Factory chunkExtractorFactory, LoaderErrorThrower manifestLoaderErrorThrower,
            DashManifest manifest, BaseUrlExclusionList baseUrlExclusionList, int periodIndex, int[] adaptationSetIndices,
            ExoTrackSelection trackSelection, int trackType, DataSource dataSource, long elapsedRealtimeOffsetMs, int maxSegmentsPerLoad,
            boolean enableEventMessageTrack, List<Format> closedCaptionFormats, PlayerEmsgHandler.PlayerTrackEmsgHandler playerTrackEmsgHandler,
            PlayerId playerId, CmcdConfiguration cmcdConfiguration) {
        this.chunkExtractorFactory = chunkExtractorFactory;
        this.manifestLoaderErrorThrower = manifestLoaderErrorThrower;
        this.manifest = manifest;
        this.baseUrlExclusionList = baseUrlExclusionList;
        this.periodIndex = periodIndex;
        this.adaptationSetIndices = adaptationSetIndices;
        this.trackSelection = trackSelection;
        this.trackType = trackType;
        this.dataSource = dataSource;
        this.elapsedRealtimeOffsetMs = elapsedRealtimeOffsetMs;
        this.maxSegmentsPerLoad = maxSegmentsPerLoad;
        this.playerTrackEmsgHandler = playerTrackEmsgHandler;
        this.cmcdConfiguration = cmcdConfiguration;
    }

    @Override
    public void updateManifest(DashManifest newManifest, int periodIndex) {
        manifest = newManifest;
        this.periodIndex = periodIndex;
    }

    private Representation representation() {
        // Only the first listed adaptation set is read; media3 pools the representations of every
        // set in adaptationSetIndices.
        return manifest.getPeriod(periodIndex).adaptationSets.get(adaptationSetIndices[0]).representations
                .get(trackSelection.getSelectedIndexInTrackGroup());
    }

    private static Uri resolve(BaseUrl baseUrl, String reference) {
        return Uri.parse(URI.create(baseUrl.url).resolve(reference).toString());
    }

    private static DataSpec rangedSpec(BaseUrl baseUrl, RangedUri rangedUri) {
        return new DataSpec(resolve(baseUrl, rangedUri.referenceUri), rangedUri.start, rangedUri.length);
    }

    @Override
    public void getNextChunk(long playbackPositionUs, long loadPositionUs, List<? extends MediaChunk> queue, ChunkHolder out) {
        // The track selection is not updated and the playback position is ignored here; media3
        // calls updateSelectedTrack before choosing each chunk.
        Representation representation = representation();
        SegmentBase segmentBase = representation.segmentBase;
        BaseUrl baseUrl = baseUrlExclusionList.selectBaseUrl(representation.baseUrls);
        Format format = representation.format;
        if (!initializationLoaded) {
            DataSpec initialization = null;
            if (segmentBase instanceof SegmentBase.SegmentTemplate && ((SegmentBase.SegmentTemplate) segmentBase).initializationTemplate != null) {
                initialization = new DataSpec(resolve(baseUrl, ((SegmentBase.SegmentTemplate) segmentBase).initializationTemplate
                        .buildUri(format.id, 0, format.bitrate, 0)));
            } else if (segmentBase.initialization != null) {
                initialization = rangedSpec(baseUrl, segmentBase.initialization);
            }
            if (initialization != null) {
                out.chunk = new InitializationChunk(dataSource, initialization, format);
                return;
            }
            initializationLoaded = true;
        }
        if (!(segmentBase instanceof SegmentBase.MultiSegmentBase)) {
            if (queue.isEmpty()) {
                // The whole file is loaded as one chunk spanning the period; media3 splits it
                // using the segment index it reads with the initialization data.
                out.chunk = new MediaChunk(dataSource, new DataSpec(resolve(baseUrl, "")), format, 0, periodDurationUs(), 0);
            } else {
                out.endOfStream = true;
            }
            return;
        }
        SegmentBase.MultiSegmentBase segments = (SegmentBase.MultiSegmentBase) segmentBase;
        long segmentIndex = queue.isEmpty() ? segmentIndexAt(segments, loadPositionUs)
                : queue.get(queue.size() - 1).getNextChunkIndex() - segments.startNumber;
        if (segmentIndex >= availableSegmentCount(segments)) {
            out.endOfStream = !manifest.dynamic;
            return;
        }
        long startTimeUs = segmentStartTimeUs(segments, segmentIndex);
        long endTimeUs = segmentIndex + 1 < segmentCount(segments) ? segmentStartTimeUs(segments, segmentIndex + 1) : periodDurationUs();
        DataSpec dataSpec;
        if (segments instanceof SegmentBase.SegmentList) {
            dataSpec = rangedSpec(baseUrl, ((SegmentBase.SegmentList) segments).mediaSegments.get((int) segmentIndex));
        } else {
            long time = segments.segmentTimeline != null ? segments.segmentTimeline.get((int) segmentIndex).startTime
                    : segmentIndex * segments.duration;
            dataSpec = new DataSpec(resolve(baseUrl, ((SegmentBase.SegmentTemplate) segments).mediaTemplate
                    .buildUri(format.id, segments.startNumber + segmentIndex, format.bitrate, time + segments.presentationTimeOffset)));
        }
        // Each chunk always holds exactly one segment, unlike media3, which merges up to
        // maxSegmentsPerLoad segments.
        out.chunk = new MediaChunk(dataSource, dataSpec, format, startTimeUs, endTimeUs, segments.startNumber + segmentIndex);
    }

    @Override
    public void onChunkLoadCompleted(Chunk chunk) {
        if (chunk instanceof InitializationChunk) {
            initializationLoaded = true;
        }
    }

    private long periodDurationUs() {
        long startMs = manifest.getPeriod(periodIndex).startMs;
        long endMs = periodIndex + 1 < manifest.getPeriodCount() ? manifest.getPeriod(periodIndex + 1).startMs : manifest.durationMs;
        return endMs == C.TIME_UNSET ? C.TIME_UNSET : Util.msToUs(endMs - (startMs == C.TIME_UNSET ? 0 : startMs));
    }

    private static long segmentStartTimeUs(SegmentBase.MultiSegmentBase segments, long segmentIndex) {
        long time = segments.segmentTimeline != null ? segments.segmentTimeline.get((int) segmentIndex).startTime - segments.presentationTimeOffset
                : segmentIndex * segments.duration;
        return time * C.MICROS_PER_SECOND / segments.timescale;
    }

    private long segmentIndexAt(SegmentBase.MultiSegmentBase segments, long positionUs) {
        if (segments.segmentTimeline != null || segments instanceof SegmentBase.SegmentList) {
            long index = 0;
            while (index + 1 < segmentCount(segments) && segmentStartTimeUs(segments, index + 1) <= positionUs) {
                index++;
            }
            return index;
        }
        return positionUs * segments.timescale / (segments.duration * C.MICROS_PER_SECOND);
    }

    private long segmentCount(SegmentBase.MultiSegmentBase segments) {
        if (segments instanceof SegmentBase.SegmentList) {
            return ((SegmentBase.SegmentList) segments).mediaSegments.size();
        }
        if (segments.segmentTimeline != null) {
            return segments.segmentTimeline.size();
        }
        SegmentBase.SegmentTemplate template = (SegmentBase.SegmentTemplate) segments;
        if (template.endNumber != C.INDEX_UNSET && template.endNumber >= template.startNumber) {
            return template.endNumber - template.startNumber + 1;
        }
        long periodDurationUs = periodDurationUs();
        if (periodDurationUs == C.TIME_UNSET) {
            return Long.MAX_VALUE;
        }
        long segmentDurationUs = segments.duration * C.MICROS_PER_SECOND / segments.timescale;
        return (periodDurationUs + segmentDurationUs - 1) / segmentDurationUs;
    }

    /** Segments of a live period are available once they have ended by the (synchronized) clock. */
    private long availableSegmentCount(SegmentBase.MultiSegmentBase segments) {
        long count = segmentCount(segments);
        // No time-shift window drops old segments here, unlike media3.
        if (!manifest.dynamic || segments.segmentTimeline != null || segments instanceof SegmentBase.SegmentList) {
            return count;
        }
        long nowUnixTimeUs = Util.msToUs(elapsedRealtimeOffsetMs == C.TIME_UNSET ? System.currentTimeMillis()
                : SystemClock.elapsedRealtime() + elapsedRealtimeOffsetMs);
        long periodStartMs = manifest.getPeriod(periodIndex).startMs;
        long periodStartUnixTimeUs = Util.msToUs(manifest.availabilityStartTimeMs + (periodStartMs == C.TIME_UNSET ? 0 : periodStartMs));
        long segmentDurationUs = segments.duration * C.MICROS_PER_SECOND / segments.timescale;
        return Math.min(count, Math.max(0, (nowUnixTimeUs - periodStartUnixTimeUs) / segmentDurationUs));
    }
}
