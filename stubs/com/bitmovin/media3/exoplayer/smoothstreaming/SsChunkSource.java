// Stands in for media3's SsChunkSource.
package com.bitmovin.media3.exoplayer.smoothstreaming;

import com.bitmovin.media3.common.Format;
import com.bitmovin.media3.datasource.TransferListener;
import com.bitmovin.media3.exoplayer.smoothstreaming.manifest.SsManifest;
import com.bitmovin.media3.exoplayer.source.chunk.ChunkSource;
import com.bitmovin.media3.exoplayer.trackselection.ExoTrackSelection;
import com.bitmovin.media3.exoplayer.upstream.CmcdConfiguration;
import com.bitmovin.media3.exoplayer.upstream.LoaderErrorThrower;
import com.bitmovin.media3.extractor.text.SubtitleParser;

public interface SsChunkSource extends ChunkSource {
    interface Factory {
        default Factory setSubtitleParserFactory(SubtitleParser.Factory subtitleParserFactory) {
            return this;
        }

        default Factory experimentalParseSubtitlesDuringExtraction(boolean parseSubtitlesDuringExtraction) {
            return this;
        }

        default Format getOutputTextFormat(Format sourceFormat) {
            return sourceFormat;
        }

        SsChunkSource createChunkSource(LoaderErrorThrower manifestLoaderErrorThrower, SsManifest manifest, int streamElementIndex,
                ExoTrackSelection trackSelection, TransferListener transferListener, CmcdConfiguration cmcdConfiguration);
    }

    /**
     * Media3's interface also declares updateTrackSelection, but this stub only lets the manifest
     * be replaced.
     */
    void updateManifest(SsManifest newManifest);
}
