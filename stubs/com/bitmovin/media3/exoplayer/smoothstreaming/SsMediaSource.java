// Stands in for media3's SsMediaSource: loads the manifest through its loader and parser, then
// publishes a one-period timeline and builds SsMediaPeriods.
package com.bitmovin.media3.exoplayer.smoothstreaming;

import com.bitmovin.media3.common.C;
import com.bitmovin.media3.common.MediaItem;
import com.bitmovin.media3.datasource.DataSource;
import com.bitmovin.media3.datasource.TransferListener;
import com.bitmovin.media3.exoplayer.drm.DrmSessionManager;
import com.bitmovin.media3.exoplayer.drm.DrmSessionManagerProvider;
import com.bitmovin.media3.exoplayer.smoothstreaming.manifest.SsManifest;
import com.bitmovin.media3.exoplayer.smoothstreaming.manifest.SsManifestParser;
import com.bitmovin.media3.exoplayer.source.BaseMediaSource;
import com.bitmovin.media3.exoplayer.source.CompositeSequenceableLoaderFactory;
import com.bitmovin.media3.exoplayer.source.DefaultCompositeSequenceableLoaderFactory;
import com.bitmovin.media3.exoplayer.source.MediaPeriod;
import com.bitmovin.media3.exoplayer.source.SinglePeriodTimeline;
import com.bitmovin.media3.exoplayer.upstream.Allocator;
import com.bitmovin.media3.exoplayer.upstream.CmcdConfiguration;
import com.bitmovin.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy;
import com.bitmovin.media3.exoplayer.upstream.LoadErrorHandlingPolicy;
import com.bitmovin.media3.exoplayer.upstream.Loader;
import com.bitmovin.media3.exoplayer.upstream.LoaderErrorThrower;
import com.bitmovin.media3.exoplayer.upstream.ParsingLoadable;
import java.io.IOException;
import java.util.ArrayList;

public class SsMediaSource extends BaseMediaSource implements Loader.Callback<ParsingLoadable<SsManifest>> {
    public static final long DEFAULT_LIVE_PRESENTATION_DELAY_MS = 30_000;

    protected final MediaItem mediaItem;
    protected final DataSource.Factory manifestDataSourceFactory;
    protected final ParsingLoadable.Parser<? extends SsManifest> manifestParser;
    protected final SsChunkSource.Factory chunkSourceFactory;
    protected final CompositeSequenceableLoaderFactory compositeSequenceableLoaderFactory;
    protected final CmcdConfiguration cmcdConfiguration;
    protected final DrmSessionManager drmSessionManager;
    protected final LoadErrorHandlingPolicy loadErrorHandlingPolicy;
    protected final long livePresentationDelayMs;
    protected final ArrayList<SsMediaPeriod> mediaPeriods = new ArrayList<>();
    protected DataSource manifestDataSource;
    protected Loader manifestLoader;
    protected LoaderErrorThrower manifestLoaderErrorThrower;
    protected TransferListener mediaTransferListener;
    protected SsManifest manifest;

    public SsMediaSource(MediaItem mediaItem, SsManifest manifest, DataSource.Factory manifestDataSourceFactory,
            ParsingLoadable.Parser<? extends SsManifest> manifestParser, SsChunkSource.Factory chunkSourceFactory,
            CompositeSequenceableLoaderFactory compositeSequenceableLoaderFactory, CmcdConfiguration cmcdConfiguration,
            DrmSessionManager drmSessionManager, LoadErrorHandlingPolicy loadErrorHandlingPolicy, long livePresentationDelayMs) {
        this.mediaItem = mediaItem;
        this.manifest = manifest;
        this.manifestDataSourceFactory = manifestDataSourceFactory;
        this.manifestParser = manifestParser;
        this.chunkSourceFactory = chunkSourceFactory;
        this.compositeSequenceableLoaderFactory = compositeSequenceableLoaderFactory;
        this.cmcdConfiguration = cmcdConfiguration;
        this.drmSessionManager = drmSessionManager;
        this.loadErrorHandlingPolicy = loadErrorHandlingPolicy;
        this.livePresentationDelayMs = livePresentationDelayMs;
    }

    @Override
    public MediaItem getMediaItem() {
        return mediaItem;
    }

    @Override
    protected void prepareSourceInternal(TransferListener mediaTransferListener) {
        // Media3 sets the player on the DRM session manager and prepares it here; this stub never
        // touches it.
        this.mediaTransferListener = mediaTransferListener;
        if (manifest != null) {
            manifestLoaderErrorThrower = () -> {};
            processManifest();
            return;
        }
        manifestDataSource = manifestDataSourceFactory.createDataSource();
        manifestLoader = new Loader();
        manifestLoaderErrorThrower = manifestLoader;
        ParsingLoadable<SsManifest> loadable = new ParsingLoadable<>(manifestDataSource,
                mediaItem.localConfiguration.uri, C.DATA_TYPE_MANIFEST, manifestParser);
        manifestLoader.startLoading(loadable, this, loadErrorHandlingPolicy.getMinimumLoadableRetryCount(loadable.type));
    }

    @Override
    public void onLoadCompleted(ParsingLoadable<SsManifest> loadable, long elapsedRealtimeMs, long loadDurationMs) {
        // Media3 also reports the load event and, for a live manifest, schedules a reload; this
        // stub loads the manifest only once.
        manifest = loadable.getResult();
        processManifest();
    }

    @Override
    public Loader.LoadErrorAction onLoadError(ParsingLoadable<SsManifest> loadable, long elapsedRealtimeMs, long loadDurationMs,
            IOException error, int errorCount) {
        long retryDelayMs = loadErrorHandlingPolicy.getRetryDelayMsFor(new LoadErrorHandlingPolicy.LoadErrorInfo(error, errorCount));
        return retryDelayMs == C.TIME_UNSET ? Loader.DONT_RETRY_FATAL : Loader.createRetryAction(false, retryDelayMs);
    }

    private void processManifest() {
        for (SsMediaPeriod period : mediaPeriods) {
            period.updateManifest(manifest);
        }
        // The window comes straight from durationUs and isLive. Media3 derives it from the chunk
        // times of the stream elements and, for live streams, offsets the default position by
        // livePresentationDelayMs, which this stub ignores.
        refreshSourceInfo(new SinglePeriodTimeline(manifest.durationUs, manifest.isLive, manifest, mediaItem));
    }

    @Override
    public MediaPeriod createPeriod(MediaPeriodId id, Allocator allocator, long startPositionUs) {
        SsMediaPeriod period = new SsMediaPeriod(manifest, chunkSourceFactory, mediaTransferListener, compositeSequenceableLoaderFactory,
                cmcdConfiguration, drmSessionManager, createDrmEventDispatcher(id), loadErrorHandlingPolicy, createEventDispatcher(id),
                manifestLoaderErrorThrower, allocator);
        mediaPeriods.add(period);
        return period;
    }

    public static class Factory implements com.bitmovin.media3.exoplayer.source.MediaSource.Factory {
        protected final SsChunkSource.Factory chunkSourceFactory;
        protected final DataSource.Factory manifestDataSourceFactory;
        protected CompositeSequenceableLoaderFactory compositeSequenceableLoaderFactory = new DefaultCompositeSequenceableLoaderFactory();
        /**
         * Nothing here sets this field, so createMediaSource always passes a null CMCD
         * configuration; media3 sets it through setCmcdConfigurationFactory.
         */
        protected CmcdConfiguration.Factory cmcdConfigurationFactory;
        protected DrmSessionManagerProvider drmSessionManagerProvider = mediaItem -> DrmSessionManager.DRM_UNSUPPORTED;
        protected LoadErrorHandlingPolicy loadErrorHandlingPolicy = new DefaultLoadErrorHandlingPolicy();
        protected long livePresentationDelayMs = DEFAULT_LIVE_PRESENTATION_DELAY_MS;
        protected ParsingLoadable.Parser<? extends SsManifest> manifestParser;

        public Factory(SsChunkSource.Factory chunkSourceFactory, DataSource.Factory manifestDataSourceFactory) {
            this.chunkSourceFactory = chunkSourceFactory;
            this.manifestDataSourceFactory = manifestDataSourceFactory;
        }

        public Factory setCompositeSequenceableLoaderFactory(CompositeSequenceableLoaderFactory compositeSequenceableLoaderFactory) {
            this.compositeSequenceableLoaderFactory = compositeSequenceableLoaderFactory;
            return this;
        }

        public Factory setLivePresentationDelayMs(long livePresentationDelayMs) {
            this.livePresentationDelayMs = livePresentationDelayMs;
            return this;
        }

        public Factory setManifestParser(ParsingLoadable.Parser<? extends SsManifest> manifestParser) {
            this.manifestParser = manifestParser;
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
        public SsMediaSource createMediaSource(MediaItem mediaItem) {
            // Media3 wraps the parser so that the MediaItem's stream keys filter the manifest;
            // this stub parses the manifest whole.
            ParsingLoadable.Parser<? extends SsManifest> parser = manifestParser != null ? manifestParser : new SsManifestParser();
            return new SsMediaSource(mediaItem, null, manifestDataSourceFactory, parser, chunkSourceFactory,
                    compositeSequenceableLoaderFactory, cmcdConfigurationFactory == null ? null
                    : cmcdConfigurationFactory.createCmcdConfiguration(mediaItem), drmSessionManagerProvider.get(mediaItem),
                    loadErrorHandlingPolicy, livePresentationDelayMs);
        }
    }
}
