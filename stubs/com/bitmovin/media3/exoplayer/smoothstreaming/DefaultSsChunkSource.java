// Stands in for media3's DefaultSsChunkSource: the next chunk of the selected quality level.
package com.bitmovin.media3.exoplayer.smoothstreaming;

import com.bitmovin.media3.datasource.DataSource;
import com.bitmovin.media3.datasource.DataSpec;
import com.bitmovin.media3.exoplayer.smoothstreaming.manifest.SsManifest;
import com.bitmovin.media3.exoplayer.source.chunk.ChunkHolder;
import com.bitmovin.media3.exoplayer.source.chunk.MediaChunk;
import com.bitmovin.media3.exoplayer.trackselection.ExoTrackSelection;
import com.bitmovin.media3.exoplayer.upstream.CmcdConfiguration;
import com.bitmovin.media3.exoplayer.upstream.LoaderErrorThrower;
import com.bitmovin.media3.extractor.text.SubtitleParser;
import java.util.List;

public class DefaultSsChunkSource implements SsChunkSource {
    private final int streamElementIndex;
    private final ExoTrackSelection trackSelection;
    private final DataSource dataSource;
    private SsManifest manifest;

    public DefaultSsChunkSource(LoaderErrorThrower manifestLoaderErrorThrower, SsManifest manifest, int streamElementIndex,
            ExoTrackSelection trackSelection, DataSource dataSource, CmcdConfiguration cmcdConfiguration,
            SubtitleParser.Factory subtitleParserFactory, boolean parseSubtitlesDuringExtraction) {
        this.manifest = manifest;
        this.streamElementIndex = streamElementIndex;
        this.trackSelection = trackSelection;
        this.dataSource = dataSource;
    }

    @Override
    public void updateManifest(SsManifest newManifest) {
        // Media3 also shifts a chunk-index offset here so that queued indices still match a
        // refreshed live manifest; this stub does not.
        manifest = newManifest;
    }

    @Override
    public void getNextChunk(long playbackPositionUs, long loadPositionUs, List<? extends MediaChunk> queue, ChunkHolder out) {
        SsManifest.StreamElement element = manifest.streamElements[streamElementIndex];
        if (element.chunkCount == 0) {
            out.endOfStream = !manifest.isLive;
            return;
        }
        int chunkIndex = queue.isEmpty() ? element.getChunkIndex(loadPositionUs) : (int) queue.get(queue.size() - 1).getNextChunkIndex();
        if (chunkIndex >= element.chunkCount) {
            out.endOfStream = !manifest.isLive;
            return;
        }
        long startTimeUs = element.getStartTimeUs(chunkIndex);
        // Media3 calls updateSelectedTrack first so that adaptive selections can switch quality;
        // this stub never updates the selection.
        int track = trackSelection.getSelectedIndexInTrackGroup();
        out.chunk = new MediaChunk(dataSource, new DataSpec(element.buildRequestUri(track, chunkIndex)), element.formats[track],
                startTimeUs, startTimeUs + element.getChunkDurationUs(chunkIndex), chunkIndex);
    }
}
