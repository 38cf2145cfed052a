// Stands in for media3's DashMediaSource (with the fork's overridable steps): loads the manifest
// through its loader and callback, resolves the UTC timing element, publishes a DashTimeline and
// builds DashMediaPeriods. Loads run on the calling thread; no periodic manifest refresh.
package com.bitmovin.media3.exoplayer.dash;

import android.net.Uri;
import android.os.SystemClock;
import android.util.SparseArray;
import com.bitmovin.media3.common.C;
import com.bitmovin.media3.common.MediaItem;
import com.bitmovin.media3.common.Timeline;
import com.bitmovin.media3.common.util.Util;
import com.bitmovin.media3.datasource.DataSource;
import com.bitmovin.media3.datasource.TransferListener;
import com.bitmovin.media3.exoplayer.dash.manifest.DashManifest;
import com.bitmovin.media3.exoplayer.dash.manifest.DashManifestParser;
import com.bitmovin.media3.exoplayer.dash.manifest.Period;
import com.bitmovin.media3.exoplayer.dash.manifest.UtcTimingElement;
import com.bitmovin.media3.exoplayer.drm.DrmSessionManager;
import com.bitmovin.media3.exoplayer.drm.DrmSessionManagerProvider;
import com.bitmovin.media3.exoplayer.source.BaseMediaSource;
import com.bitmovin.media3.exoplayer.source.CompositeSequenceableLoaderFactory;
import com.bitmovin.media3.exoplayer.source.DefaultCompositeSequenceableLoaderFactory;
import com.bitmovin.media3.exoplayer.source.MediaPeriod;
import com.bitmovin.media3.exoplayer.upstream.Allocator;
import com.bitmovin.media3.exoplayer.upstream.CmcdConfiguration;
import com.bitmovin.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy;
import com.bitmovin.media3.exoplayer.upstream.LoadErrorHandlingPolicy;
import com.bitmovin.media3.exoplayer.upstream.Loader;
import com.bitmovin.media3.exoplayer.upstream.LoaderErrorThrower;
import com.bitmovin.media3.exoplayer.upstream.ParsingLoadable;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.OffsetDateTime;

public class DashMediaSource extends BaseMediaSource {
    public static final long DEFAULT_FALLBACK_TARGET_LIVE_OFFSET_MS = 30_000;

    protected final MediaItem mediaItem;
    protected final boolean sideloadedManifest;
    protected final DataSource.Factory manifestDataSourceFactory;
    protected final ParsingLoadable.Parser<? extends DashManifest> manifestParser;
    protected final DashChunkSource.Factory chunkSourceFactory;
    protected final CompositeSequenceableLoaderFactory compositeSequenceableLoaderFactory;
    protected final CmcdConfiguration cmcdConfiguration;
    protected final DrmSessionManager drmSessionManager;
    protected final LoadErrorHandlingPolicy loadErrorHandlingPolicy;
    protected final long fallbackTargetLiveOffsetMs;
    protected final long minLiveStartPositionUs;
    protected final SparseArray<DashMediaPeriod> periodsById = new SparseArray<>();
    protected final PlayerEmsgHandler.PlayerEmsgCallback playerEmsgCallback = new PlayerEmsgHandler.PlayerEmsgCallback() {};
    protected final LoaderErrorThrower manifestLoadErrorThrower = () -> {
        if (this.loader != null) {
            this.loader.maybeThrowError();
        }
    };
    protected BaseUrlExclusionList baseUrlExclusionList = new BaseUrlExclusionList();
    protected ManifestCallback manifestCallback;
    /** The interval between timeline updates of a changing live window (the fork's setting). */
    protected int notifyManifestIntervalMs = 5000;
    protected DataSource dataSource;
    protected Loader loader;
    protected TransferListener mediaTransferListener;
    protected Uri manifestUri;
    protected DashManifest manifest;
    protected long elapsedRealtimeOffsetMs = C.TIME_UNSET;
    protected int firstPeriodId;

    public DashMediaSource(MediaItem mediaItem, DashManifest manifest, DataSource.Factory manifestDataSourceFactory,
            ParsingLoadable.Parser<? extends DashManifest> manifestParser, DashChunkSource.Factory chunkSourceFactory,
            CompositeSequenceableLoaderFactory compositeSequenceableLoaderFactory, CmcdConfiguration cmcdConfiguration,
            DrmSessionManager drmSessionManager, LoadErrorHandlingPolicy loadErrorHandlingPolicy, long fallbackTargetLiveOffsetMs,
            long minLiveStartPositionUs) {
        this.mediaItem = mediaItem;
        this.manifest = manifest;
        this.sideloadedManifest = manifest != null;
        this.manifestUri = mediaItem.localConfiguration.uri;
        this.manifestDataSourceFactory = manifestDataSourceFactory;
        this.manifestParser = manifestParser;
        this.chunkSourceFactory = chunkSourceFactory;
        this.compositeSequenceableLoaderFactory = compositeSequenceableLoaderFactory;
        this.cmcdConfiguration = cmcdConfiguration;
        this.drmSessionManager = drmSessionManager;
        this.loadErrorHandlingPolicy = loadErrorHandlingPolicy;
        this.fallbackTargetLiveOffsetMs = fallbackTargetLiveOffsetMs;
        this.minLiveStartPositionUs = minLiveStartPositionUs;
        if (!sideloadedManifest) {
            manifestCallback = new ManifestCallback();
        }
    }

    @Override
    public MediaItem getMediaItem() {
        return mediaItem;
    }

    @Override
    protected void prepareSourceInternal(TransferListener mediaTransferListener) {
        // The DRM session manager is not prepared or given the player here, as media3 does at this
        // point.
        this.mediaTransferListener = mediaTransferListener;
        if (sideloadedManifest) {
            processManifest();
        } else {
            dataSource = manifestDataSourceFactory.createDataSource();
            loader = new Loader();
            startLoadingManifest();
        }
    }

    @Override
    public MediaPeriod createPeriod(MediaPeriodId id, Allocator allocator, long startPositionUs) {
        int periodIndex = (Integer) id.periodUid - firstPeriodId;
        DashMediaPeriod mediaPeriod = new DashMediaPeriod(firstPeriodId + periodIndex, manifest, baseUrlExclusionList, periodIndex,
                chunkSourceFactory, mediaTransferListener, cmcdConfiguration, drmSessionManager, createDrmEventDispatcher(id),
                loadErrorHandlingPolicy, createEventDispatcher(id), elapsedRealtimeOffsetMs, manifestLoadErrorThrower, allocator,
                compositeSequenceableLoaderFactory, playerEmsgCallback, getPlayerId());
        periodsById.put(mediaPeriod.id, mediaPeriod);
        return mediaPeriod;
    }

    @Override
    public void maybeThrowSourceInfoRefreshError() throws IOException {
        manifestLoadErrorThrower.maybeThrowError();
    }

    protected void startLoadingManifest() {
        // A call during a running load is dropped, whereas media3 marks a reload as pending and
        // starts it when the current load ends.
        if (loader.hasFatalError() || loader.isLoading()) {
            return;
        }
        loader.startLoading(new ParsingLoadable<>(dataSource, manifestUri, C.DATA_TYPE_MANIFEST, manifestParser), manifestCallback,
                loadErrorHandlingPolicy.getMinimumLoadableRetryCount(C.DATA_TYPE_MANIFEST));
    }

    protected void onManifestLoadCompleted(ParsingLoadable<DashManifest> loadable, long elapsedRealtimeMs, long loadDurationMs) {
        // Periods removed from the front of a new manifest are not counted, and firstPeriodId is
        // never assigned, so it stays 0 and period uids equal period indices. Media3 advances
        // firstPeriodId by the number of removed periods and also discards stale or out-of-sync
        // manifests.
        int oldPeriodCount = manifest == null ? 0 : manifest.getPeriodCount();
        manifest = loadable.getResult();
        if (manifest.location != null) {
            manifestUri = manifest.location;
        }
        if (oldPeriodCount == 0 && manifest.dynamic) {
            if (manifest.utcTiming != null) {
                resolveUtcTimingElement(manifest.utcTiming);
            } else {
                // With no timing element the offset stays C.TIME_UNSET and getNowUnixTimeMs uses
                // the device clock, whereas media3 asks an NTP server for the time.
                onUtcTimestampResolutionError(new IOException("No UTC timing element"));
            }
        } else {
            processManifest();
        }
    }

    protected Loader.LoadErrorAction onManifestLoadError(ParsingLoadable<DashManifest> loadable, long elapsedRealtimeMs,
            long loadDurationMs, IOException error, int errorCount) {
        long retryDelayMs = loadErrorHandlingPolicy.getRetryDelayMsFor(new LoadErrorHandlingPolicy.LoadErrorInfo(error, errorCount));
        return retryDelayMs == C.TIME_UNSET ? Loader.DONT_RETRY_FATAL : Loader.createRetryAction(false, retryDelayMs);
    }

    protected void resolveUtcTimingElement(UtcTimingElement timingElement) {
        String scheme = timingElement.schemeIdUri;
        if ("urn:mpeg:dash:utc:direct:2014".equals(scheme) || "urn:mpeg:dash:utc:direct:2012".equals(scheme)) {
            // A value with no UTC offset makes OffsetDateTime.parse throw DateTimeParseException
            // out of this method; media3 parses the xs:dateTime form and turns a parse failure
            // into a resolution error. The NTP schemes media3 supports fall to the unsupported
            // branch here.
            onUtcTimestampResolved(parseIsoDate(timingElement.value) - SystemClock.elapsedRealtime());
        } else if ("urn:mpeg:dash:utc:http-iso:2014".equals(scheme) || "urn:mpeg:dash:utc:http-iso:2012".equals(scheme)
                || "urn:mpeg:dash:utc:http-xsdate:2014".equals(scheme) || "urn:mpeg:dash:utc:http-xsdate:2012".equals(scheme)) {
            new Loader().startLoading(new ParsingLoadable<Long>(dataSource, Uri.parse(timingElement.value), C.DATA_TYPE_TIME_SYNCHRONIZATION,
                    (uri, inputStream) -> parseIsoDate(new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8)).readLine())),
                    new Loader.Callback<ParsingLoadable<Long>>() {
                        @Override
                        public void onLoadCompleted(ParsingLoadable<Long> loadable, long elapsedRealtimeMs, long loadDurationMs) {
                            onUtcTimestampResolved(loadable.getResult() - elapsedRealtimeMs);
                        }

                        @Override
                        public Loader.LoadErrorAction onLoadError(ParsingLoadable<Long> loadable, long elapsedRealtimeMs, long loadDurationMs,
                                IOException error, int errorCount) {
                            onUtcTimestampResolutionError(error);
                            return Loader.DONT_RETRY;
                        }
                    }, 1);
        } else {
            onUtcTimestampResolutionError(new IOException("Unsupported UTC timing scheme"));
        }
    }

    private static long parseIsoDate(String value) {
        return OffsetDateTime.parse(value.trim()).toInstant().toEpochMilli();
    }

    protected void onUtcTimestampResolved(long elapsedRealtimeOffsetMs) {
        this.elapsedRealtimeOffsetMs = elapsedRealtimeOffsetMs;
        processManifest();
    }

    private void onUtcTimestampResolutionError(IOException error) {
        processManifest();
    }

    private long getNowUnixTimeMs() {
        return elapsedRealtimeOffsetMs == C.TIME_UNSET ? System.currentTimeMillis() : SystemClock.elapsedRealtime() + elapsedRealtimeOffsetMs;
    }

    protected void processManifest() {
        for (int i = 0; i < periodsById.size(); i++) {
            periodsById.valueAt(i).updateManifest(manifest, periodsById.keyAt(i) - firstPeriodId);
        }
        Period firstPeriod = manifest.getPeriod(0);
        long firstPeriodStartMs = firstPeriod.startMs == C.TIME_UNSET ? 0 : firstPeriod.startMs;
        long windowStartTimeMs = C.TIME_UNSET;
        long offsetInFirstPeriodUs = 0;
        long windowDurationUs;
        long windowDefaultStartPositionUs = 0;
        if (manifest.dynamic) {
            long nowUnixTimeMs = getNowUnixTimeMs();
            long periodStartUnixTimeMs = manifest.availabilityStartTimeMs + firstPeriodStartMs;
            windowStartTimeMs = manifest.timeShiftBufferDepthMs == C.TIME_UNSET ? periodStartUnixTimeMs
                    : Math.max(periodStartUnixTimeMs, nowUnixTimeMs - manifest.timeShiftBufferDepthMs);
            offsetInFirstPeriodUs = Util.msToUs(windowStartTimeMs - periodStartUnixTimeMs);
            // The live window ends at the current time, whereas media3 ends it at the last segment
            // the manifest makes available.
            windowDurationUs = Util.msToUs(Math.max(0, nowUnixTimeMs - windowStartTimeMs));
            // The offset comes from the media item, then the manifest's suggested delay, then the
            // fallback, with none of the clamping to the manifest's service description and
            // latency bounds that media3 applies.
            long targetOffsetMs = mediaItem.liveConfiguration.targetOffsetMs != C.TIME_UNSET ? mediaItem.liveConfiguration.targetOffsetMs
                    : manifest.suggestedPresentationDelayMs != C.TIME_UNSET ? manifest.suggestedPresentationDelayMs : fallbackTargetLiveOffsetMs;
            windowDefaultStartPositionUs = Math.max(minLiveStartPositionUs - offsetInFirstPeriodUs,
                    Math.max(0, windowDurationUs - Util.msToUs(targetOffsetMs)));
        } else {
            windowDurationUs = manifest.durationMs == C.TIME_UNSET ? C.TIME_UNSET : Util.msToUs(manifest.durationMs - firstPeriodStartMs);
        }
        // Media3 also schedules the next manifest refresh and updates the live configuration here;
        // this stub does neither.
        refreshSourceInfo(new DashTimeline(manifest.availabilityStartTimeMs, windowStartTimeMs, elapsedRealtimeOffsetMs, firstPeriodId,
                offsetInFirstPeriodUs, windowDurationUs, windowDefaultStartPositionUs, manifest, mediaItem,
                manifest.dynamic ? mediaItem.liveConfiguration : null));
    }

    /** The timeline of a DASH source: one window over the manifest's periods. */
    public static class DashTimeline extends Timeline {
        public final long presentationStartTimeMs;
        public final long windowStartTimeMs;
        public final long elapsedRealtimeEpochOffsetMs;
        public final int firstPeriodId;
        public final long offsetInFirstPeriodUs;
        public final long windowDurationUs;
        public final long windowDefaultStartPositionUs;
        public final DashManifest manifest;
        public final MediaItem mediaItem;
        public final MediaItem.LiveConfiguration liveConfiguration;

        public DashTimeline(long presentationStartTimeMs, long windowStartTimeMs, long elapsedRealtimeEpochOffsetMs, int firstPeriodId,
                long offsetInFirstPeriodUs, long windowDurationUs, long windowDefaultStartPositionUs, DashManifest manifest,
                MediaItem mediaItem, MediaItem.LiveConfiguration liveConfiguration) {
            this.presentationStartTimeMs = presentationStartTimeMs;
            this.windowStartTimeMs = windowStartTimeMs;
            this.elapsedRealtimeEpochOffsetMs = elapsedRealtimeEpochOffsetMs;
            this.firstPeriodId = firstPeriodId;
            this.offsetInFirstPeriodUs = offsetInFirstPeriodUs;
            this.windowDurationUs = windowDurationUs;
            this.windowDefaultStartPositionUs = windowDefaultStartPositionUs;
            this.manifest = manifest;
            this.mediaItem = mediaItem;
            this.liveConfiguration = liveConfiguration;
        }

        @Override
        public int getWindowCount() {
            return 1;
        }

        @Override
        public Window getWindow(int windowIndex, Window window) {
            window.mediaItem = mediaItem;
            window.manifest = manifest;
            window.isDynamic = manifest.dynamic;
            window.windowStartTimeMs = windowStartTimeMs;
            window.elapsedRealtimeEpochOffsetMs = elapsedRealtimeEpochOffsetMs;
            window.liveConfiguration = liveConfiguration;
            window.positionInFirstPeriodUs = offsetInFirstPeriodUs;
            window.durationUs = windowDurationUs;
            window.defaultPositionUs = windowDefaultStartPositionUs;
            window.firstPeriodIndex = 0;
            window.lastPeriodIndex = getPeriodCount() - 1;
            return window;
        }

        /** The window's default start position, projected forward by the given time (C.TIME_UNSET past the window's end). */
        public long getDefaultPositionUs(long defaultPositionProjectionUs) {
            return getAdjustedWindowDefaultStartPositionUs(defaultPositionProjectionUs);
        }

        protected long getAdjustedWindowDefaultStartPositionUs(long defaultPositionProjectionUs) {
            long positionUs = windowDefaultStartPositionUs;
            // Any dynamic manifest is projected here and the result is never snapped to a segment
            // start. Media3 projects only a moving live window (dynamic, with a minimum update
            // period and no duration), then moves the position to the start of the video segment
            // it falls in.
            if (!manifest.dynamic) {
                return positionUs;
            }
            if (defaultPositionProjectionUs > 0) {
                positionUs += defaultPositionProjectionUs;
                if (positionUs > windowDurationUs) {
                    return C.TIME_UNSET;
                }
            }
            return positionUs;
        }

        @Override
        public int getPeriodCount() {
            return manifest.getPeriodCount();
        }

        @Override
        public Period getPeriod(int periodIndex, Period period, boolean setIds) {
            long startMs = periodStartMs(periodIndex);
            long endMs = periodIndex + 1 < getPeriodCount() ? periodStartMs(periodIndex + 1)
                    : manifest.durationMs == C.TIME_UNSET ? C.TIME_UNSET : manifest.durationMs;
            period.uid = setIds ? firstPeriodId + periodIndex : null;
            period.windowIndex = 0;
            period.durationUs = endMs == C.TIME_UNSET ? C.TIME_UNSET : Util.msToUs(endMs - startMs);
            period.positionInWindowUs = Util.msToUs(startMs - periodStartMs(0)) - offsetInFirstPeriodUs;
            return period;
        }

        private long periodStartMs(int periodIndex) {
            long startMs = manifest.getPeriod(periodIndex).startMs;
            return startMs == C.TIME_UNSET ? 0 : startMs;
        }

        @Override
        public int getIndexOfPeriod(Object uid) {
            if (!(uid instanceof Integer)) {
                return C.INDEX_UNSET;
            }
            int periodIndex = (Integer) uid - firstPeriodId;
            return periodIndex < 0 || periodIndex >= getPeriodCount() ? C.INDEX_UNSET : periodIndex;
        }
    }

    /** Takes the manifest loads' results to the source. */
    public class ManifestCallback implements Loader.Callback<ParsingLoadable<DashManifest>> {
        @Override
        public void onLoadCompleted(ParsingLoadable<DashManifest> loadable, long elapsedRealtimeMs, long loadDurationMs) {
            onManifestLoadCompleted(loadable, elapsedRealtimeMs, loadDurationMs);
        }

        @Override
        public Loader.LoadErrorAction onLoadError(ParsingLoadable<DashManifest> loadable, long elapsedRealtimeMs, long loadDurationMs,
                IOException error, int errorCount) {
            return onManifestLoadError(loadable, elapsedRealtimeMs, loadDurationMs, error, errorCount);
        }
    }

    public static class Factory implements com.bitmovin.media3.exoplayer.source.MediaSource.Factory {
        protected final DashChunkSource.Factory chunkSourceFactory;
        protected final DataSource.Factory manifestDataSourceFactory;
        protected CmcdConfiguration.Factory cmcdConfigurationFactory;
        /**
         * By default every media item gets DrmSessionManager.DRM_UNSUPPORTED; media3's default
         * provider builds a session manager from the item's DRM configuration.
         */
        protected DrmSessionManagerProvider drmSessionManagerProvider = mediaItem -> DrmSessionManager.DRM_UNSUPPORTED;
        protected CompositeSequenceableLoaderFactory compositeSequenceableLoaderFactory = new DefaultCompositeSequenceableLoaderFactory();
        protected LoadErrorHandlingPolicy loadErrorHandlingPolicy = new DefaultLoadErrorHandlingPolicy();
        protected long fallbackTargetLiveOffsetMs = DEFAULT_FALLBACK_TARGET_LIVE_OFFSET_MS;
        protected long minLiveStartPositionUs = 0;
        protected ParsingLoadable.Parser<? extends DashManifest> manifestParser;

        public Factory(DashChunkSource.Factory chunkSourceFactory, DataSource.Factory manifestDataSourceFactory) {
            this.chunkSourceFactory = chunkSourceFactory;
            this.manifestDataSourceFactory = manifestDataSourceFactory;
        }

        public Factory setCompositeSequenceableLoaderFactory(CompositeSequenceableLoaderFactory compositeSequenceableLoaderFactory) {
            this.compositeSequenceableLoaderFactory = compositeSequenceableLoaderFactory;
            return this;
        }

        public Factory setManifestParser(ParsingLoadable.Parser<? extends DashManifest> manifestParser) {
            this.manifestParser = manifestParser;
            return this;
        }

        public Factory setFallbackTargetLiveOffsetMs(long fallbackTargetLiveOffsetMs) {
            this.fallbackTargetLiveOffsetMs = fallbackTargetLiveOffsetMs;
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
        public DashMediaSource createMediaSource(MediaItem mediaItem) {
            // The media item's stream keys are not applied; media3 wraps the parser in a
            // FilteringManifestParser for them.
            return new DashMediaSource(mediaItem, null, manifestDataSourceFactory,
                    manifestParser != null ? manifestParser : new DashManifestParser(), chunkSourceFactory,
                    compositeSequenceableLoaderFactory, cmcdConfigurationFactory == null ? null
                    : cmcdConfigurationFactory.createCmcdConfiguration(mediaItem), drmSessionManagerProvider.get(mediaItem),
                    loadErrorHandlingPolicy, fallbackTargetLiveOffsetMs, minLiveStartPositionUs);
        }
    }
}
