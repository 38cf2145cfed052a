// Stands in for media3's HlsMediaSource: starts its playlist tracker on prepare, publishes a
// one-period timeline for each primary playlist (starting at its program date time, when it has one;
// a VOD playlist's window lasts its segments)
// and builds HlsMediaPeriods; the tracker's primary playlist error is its source info refresh error.
package com.bitmovin.media3.exoplayer.hls;

import com.bitmovin.media3.common.C;
import com.bitmovin.media3.common.MediaItem;
import com.bitmovin.media3.datasource.TransferListener;
import com.bitmovin.media3.exoplayer.drm.DrmSessionManager;
import com.bitmovin.media3.exoplayer.drm.DrmSessionManagerProvider;
import com.bitmovin.media3.exoplayer.hls.playlist.DefaultHlsPlaylistParserFactory;
import com.bitmovin.media3.exoplayer.hls.playlist.DefaultHlsPlaylistTracker;
import com.bitmovin.media3.exoplayer.hls.playlist.HlsMediaPlaylist;
import com.bitmovin.media3.exoplayer.hls.playlist.HlsPlaylistParserFactory;
import com.bitmovin.media3.exoplayer.hls.playlist.HlsPlaylistTracker;
import com.bitmovin.media3.exoplayer.source.BaseMediaSource;
import com.bitmovin.media3.exoplayer.source.CompositeSequenceableLoaderFactory;
import com.bitmovin.media3.exoplayer.source.DefaultCompositeSequenceableLoaderFactory;
import com.bitmovin.media3.exoplayer.source.MediaPeriod;
import com.bitmovin.media3.exoplayer.source.SinglePeriodTimeline;
import com.bitmovin.media3.exoplayer.upstream.Allocator;
import com.bitmovin.media3.exoplayer.upstream.CmcdConfiguration;
import com.bitmovin.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy;
import com.bitmovin.media3.exoplayer.upstream.LoadErrorHandlingPolicy;
import java.io.IOException;

/**
 * Every load of a chunk stops here: the media3 class calls the DRM session manager's setPlayer and
 * prepare before it starts the playlist tracker, and this stub skips both.
 */
public class HlsMediaSource extends BaseMediaSource implements HlsPlaylistTracker.PrimaryPlaylistListener {
    protected final MediaItem mediaItem;
    protected final HlsExtractorFactory extractorFactory;
    protected final HlsDataSourceFactory dataSourceFactory;
    protected final CompositeSequenceableLoaderFactory compositeSequenceableLoaderFactory;
    protected final CmcdConfiguration cmcdConfiguration;
    protected final DrmSessionManager drmSessionManager;
    protected final LoadErrorHandlingPolicy loadErrorHandlingPolicy;
    protected final boolean allowChunklessPreparation;
    protected final int metadataType;
    protected final boolean useSessionKeys;
    protected final HlsPlaylistTracker playlistTracker;
    protected final long elapsedRealTimeOffsetMs;
    protected final long timestampAdjusterInitializationTimeoutMs;
    protected TransferListener mediaTransferListener;

    public HlsMediaSource(MediaItem mediaItem, HlsDataSourceFactory dataSourceFactory, HlsExtractorFactory extractorFactory,
            CompositeSequenceableLoaderFactory compositeSequenceableLoaderFactory, CmcdConfiguration cmcdConfiguration,
            DrmSessionManager drmSessionManager, LoadErrorHandlingPolicy loadErrorHandlingPolicy, HlsPlaylistTracker playlistTracker,
            long elapsedRealTimeOffsetMs, boolean allowChunklessPreparation, int metadataType, boolean useSessionKeys,
            long timestampAdjusterInitializationTimeoutMs) {
        this.mediaItem = mediaItem;
        this.dataSourceFactory = dataSourceFactory;
        this.extractorFactory = extractorFactory;
        this.compositeSequenceableLoaderFactory = compositeSequenceableLoaderFactory;
        this.cmcdConfiguration = cmcdConfiguration;
        this.drmSessionManager = drmSessionManager;
        this.loadErrorHandlingPolicy = loadErrorHandlingPolicy;
        this.playlistTracker = playlistTracker;
        this.elapsedRealTimeOffsetMs = elapsedRealTimeOffsetMs;
        this.allowChunklessPreparation = allowChunklessPreparation;
        this.metadataType = metadataType;
        this.useSessionKeys = useSessionKeys;
        this.timestampAdjusterInitializationTimeoutMs = timestampAdjusterInitializationTimeoutMs;
    }

    @Override
    public MediaItem getMediaItem() {
        return mediaItem;
    }

    @Override
    protected void prepareSourceInternal(TransferListener mediaTransferListener) {
        this.mediaTransferListener = mediaTransferListener;
        playlistTracker.start(mediaItem.localConfiguration.uri, createEventDispatcher(null), this);
    }

    @Override
    public void onPrimaryPlaylistRefreshed(HlsMediaPlaylist mediaPlaylist) {
        HlsManifest manifest = new HlsManifest(playlistTracker.getMultivariantPlaylist(), mediaPlaylist);
        long windowStartTimeMs = mediaPlaylist.hasProgramDateTime ? mediaPlaylist.startTimeUs / 1000 : C.TIME_UNSET;
        boolean live = !mediaPlaylist.tags.contains("#EXT-X-ENDLIST");
        // Here a live window gets no duration and no default position, while media3 gives it the
        // playlist's duration and a start position near the live edge.
        refreshSourceInfo(new SinglePeriodTimeline(windowStartTimeMs, live ? C.TIME_UNSET : mediaPlaylist.durationUs, live, manifest, mediaItem));
    }

    @Override
    public void maybeThrowSourceInfoRefreshError() throws IOException {
        playlistTracker.maybeThrowPrimaryPlaylistRefreshError();
    }

    @Override
    public MediaPeriod createPeriod(MediaPeriodId id, Allocator allocator, long startPositionUs) {
        return new HlsMediaPeriod(extractorFactory, playlistTracker, dataSourceFactory, mediaTransferListener, cmcdConfiguration,
                drmSessionManager, createDrmEventDispatcher(id), loadErrorHandlingPolicy, createEventDispatcher(id), allocator,
                compositeSequenceableLoaderFactory, allowChunklessPreparation, metadataType, useSessionKeys, getPlayerId(),
                timestampAdjusterInitializationTimeoutMs);
    }

    public static class Factory implements com.bitmovin.media3.exoplayer.source.MediaSource.Factory {
        protected final HlsDataSourceFactory hlsDataSourceFactory;
        protected HlsExtractorFactory extractorFactory = HlsExtractorFactory.DEFAULT;
        protected HlsPlaylistParserFactory playlistParserFactory = new DefaultHlsPlaylistParserFactory();
        protected HlsPlaylistTracker.Factory playlistTrackerFactory = DefaultHlsPlaylistTracker.FACTORY;
        protected CompositeSequenceableLoaderFactory compositeSequenceableLoaderFactory = new DefaultCompositeSequenceableLoaderFactory();
        /**
         * This stub has no setter for it, so it stays null and every source gets a null CMCD
         * configuration, unlike media3, which offers setCmcdConfigurationFactory.
         */
        protected CmcdConfiguration.Factory cmcdConfigurationFactory;
        /**
         * Every media item gets DRM_UNSUPPORTED by default here, while media3's default provider
         * builds a session manager from the item's DRM configuration.
         */
        protected DrmSessionManagerProvider drmSessionManagerProvider = mediaItem -> DrmSessionManager.DRM_UNSUPPORTED;
        protected LoadErrorHandlingPolicy loadErrorHandlingPolicy = new DefaultLoadErrorHandlingPolicy();
        protected boolean allowChunklessPreparation = true;
        protected int metadataType;
        protected boolean useSessionKeys;
        protected long elapsedRealTimeOffsetMs = C.TIME_UNSET;
        protected long timestampAdjusterInitializationTimeoutMs;

        public Factory(HlsDataSourceFactory hlsDataSourceFactory) {
            this.hlsDataSourceFactory = hlsDataSourceFactory;
        }

        public Factory setExtractorFactory(HlsExtractorFactory extractorFactory) {
            this.extractorFactory = extractorFactory != null ? extractorFactory : HlsExtractorFactory.DEFAULT;
            return this;
        }

        public Factory setAllowChunklessPreparation(boolean allowChunklessPreparation) {
            this.allowChunklessPreparation = allowChunklessPreparation;
            return this;
        }

        public Factory setCompositeSequenceableLoaderFactory(CompositeSequenceableLoaderFactory compositeSequenceableLoaderFactory) {
            // Null is stored as given, while media3 rejects it with checkNotNull; the playlist
            // tracker, DRM provider and load error policy setters here behave the same way.
            this.compositeSequenceableLoaderFactory = compositeSequenceableLoaderFactory;
            return this;
        }

        public Factory setPlaylistTrackerFactory(HlsPlaylistTracker.Factory playlistTrackerFactory) {
            this.playlistTrackerFactory = playlistTrackerFactory;
            return this;
        }

        @Override
        public Factory setDrmSessionManagerProvider(DrmSessionManagerProvider drmSessionManagerProvider) {
            this.drmSessionManagerProvider = drmSessionManagerProvider;
            return this;
        }

        @Override
        public Factory setLoadErrorHandlingPolicy(LoadErrorHandlingPolicy loadErrorHandlingPolicy) {
            this.loadErrorHandlingPolicy = loadErrorHandlingPolicy;
            return this;
        }

        @Override
        public HlsMediaSource createMediaSource(MediaItem mediaItem) {
            // The item's stream keys are never applied here, while media3 wraps the playlist
            // parser factory in a FilteringHlsPlaylistParserFactory when the item lists any.
            return new HlsMediaSource(mediaItem, hlsDataSourceFactory, extractorFactory, compositeSequenceableLoaderFactory,
                    cmcdConfigurationFactory == null ? null : cmcdConfigurationFactory.createCmcdConfiguration(mediaItem),
                    drmSessionManagerProvider.get(mediaItem), loadErrorHandlingPolicy,
                    playlistTrackerFactory.createTracker(hlsDataSourceFactory, loadErrorHandlingPolicy, playlistParserFactory),
                    elapsedRealTimeOffsetMs, allowChunklessPreparation, metadataType, useSessionKeys, timestampAdjusterInitializationTimeoutMs);
        }
    }
}
