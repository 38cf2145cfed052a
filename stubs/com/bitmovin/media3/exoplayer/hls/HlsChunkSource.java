// Stands in for media3's HlsChunkSource: takes its media and key data sources from the factory. Plain otherwise.
package com.bitmovin.media3.exoplayer.hls;

import android.net.Uri;
import com.bitmovin.media3.common.C;
import com.bitmovin.media3.common.Format;
import com.bitmovin.media3.datasource.DataSource;
import com.bitmovin.media3.datasource.TransferListener;
import com.bitmovin.media3.exoplayer.analytics.PlayerId;
import com.bitmovin.media3.exoplayer.hls.playlist.HlsPlaylistTracker;
import com.bitmovin.media3.exoplayer.upstream.CmcdConfiguration;
import java.util.List;

/**
 * Only keeps the playlists and data sources; the other arguments are ignored here, whereas media3
 * uses them to choose and build chunks.
 */
public class HlsChunkSource {
    public final Uri[] playlistUrls;
    public final Format[] playlistFormats;
    public final DataSource mediaDataSource;
    public final DataSource encryptionDataSource;

    public HlsChunkSource(HlsExtractorFactory extractorFactory, HlsPlaylistTracker playlistTracker, Uri[] playlistUrls,
            Format[] playlistFormats, HlsDataSourceFactory dataSourceFactory, TransferListener mediaTransferListener,
            TimestampAdjusterProvider timestampAdjusterProvider, long timestampAdjusterInitializationTimeoutMs,
            List<Format> muxedCaptionFormats, PlayerId playerId, CmcdConfiguration cmcdConfiguration) {
        this.playlistUrls = playlistUrls;
        this.playlistFormats = playlistFormats;
        mediaDataSource = dataSourceFactory.createDataSource(C.DATA_TYPE_MEDIA);
        if (mediaTransferListener != null) {
            mediaDataSource.addTransferListener(mediaTransferListener);
        }
        encryptionDataSource = dataSourceFactory.createDataSource(C.DATA_TYPE_DRM);
    }
}
