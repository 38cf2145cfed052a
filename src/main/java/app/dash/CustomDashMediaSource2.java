/*
 * Extends the DASH media source with a UTC timing path driven by a LiveConfiguration. When the
 * provider reports not live, each loaded manifest is copied with an injected timing element before
 * the base sees it, and resolveUtcTimingElement then syncs straight to the provider's target
 * offset instead of using the base resolution. Timelines are wrapped as CustomManifest carrying
 * the injectUtcTiming flag, manifest load errors judged non-retryable stop loading at once, and
 * each period is built as a CustomDashChunkSource. CustomDashFactory builds the source and applies
 * the provider and an optional exclusion list after construction.
 */
package app.dash;

import app.errors.LoadErrors;
import app.network.TaggedLoadable;

import com.bitmovin.media3.common.C;
import com.bitmovin.media3.common.MediaItem;
import com.bitmovin.media3.common.Timeline;
import com.bitmovin.media3.common.util.Assertions;
import com.bitmovin.media3.common.util.Util;
import com.bitmovin.media3.datasource.DataSource;
import com.bitmovin.media3.exoplayer.dash.BaseUrlExclusionList;
import com.bitmovin.media3.exoplayer.dash.DashChunkSource;
import com.bitmovin.media3.exoplayer.dash.DashMediaPeriod;
import com.bitmovin.media3.exoplayer.dash.DashMediaSource;
import com.bitmovin.media3.exoplayer.dash.manifest.DashManifest;
import com.bitmovin.media3.exoplayer.dash.manifest.DashManifestParser;
import com.bitmovin.media3.exoplayer.dash.manifest.UtcTimingElement;
import com.bitmovin.media3.exoplayer.drm.DrmSessionEventListener;
import com.bitmovin.media3.exoplayer.drm.DrmSessionManager;
import com.bitmovin.media3.exoplayer.offline.FilteringManifestParser;
import com.bitmovin.media3.exoplayer.source.CompositeSequenceableLoaderFactory;
import com.bitmovin.media3.exoplayer.source.MediaPeriod;
import com.bitmovin.media3.exoplayer.source.MediaSourceEventListener;
import com.bitmovin.media3.exoplayer.upstream.Allocator;
import com.bitmovin.media3.exoplayer.upstream.CmcdConfiguration;
import com.bitmovin.media3.exoplayer.upstream.LoadErrorHandlingPolicy;
import com.bitmovin.media3.exoplayer.upstream.Loader;
import com.bitmovin.media3.exoplayer.upstream.ParsingLoadable;

import java.io.IOException;
import java.util.List;

public class CustomDashMediaSource2 extends DashMediaSource {
    /**
     * Supplies the live check that decides both manifest rewriting and direct timing sync, and the
     * offset handed to onUtcTimestampResolved.
     */
    public interface LiveConfiguration {
        boolean isLive();
        long getTargetOffset();
    }

    /**
     * Null until setLiveEdgeProvider is called; while null, manifests are never rewritten and
     * timing always resolves through the base.
     */
    private LiveConfiguration liveEdgeProvider;
    /**
     * Set once in the constructor and copied onto every CustomManifest in refreshSourceInfo.
     */
    private boolean injectUtcTiming;
    /**
     * The same CMCD configuration the base receives, kept so createPeriod can pass it to each
     * period.
     */
    private CmcdConfiguration periodCmcdConfiguration;

    /**
     * The manifest is rewritten only when a provider is set and reports not live. If getResult() returns
     * null, the loadable passes through unchanged.
     */
    private ParsingLoadable withUtcTiming(ParsingLoadable manifestLoadable) {
        if (liveEdgeProvider != null && !liveEdgeProvider.isLive()) {
            if (manifestLoadable.getResult() == null) {
                return manifestLoadable;
            } else {
                // Wrap the loadable and replace its manifest with one carrying the injected UTC timing element.
                TaggedLoadable taggedManifestLoadable = new TaggedLoadable(manifestLoadable);
                // resolveUtcTimingElement tests for this scheme id, so both strings must stay identical.
                taggedManifestLoadable.setPayload(ManifestInjector.injectUtcTiming((DashManifest) taggedManifestLoadable.getResult(), new UtcTimingElement("bitmovin:utc:injection", "")));
                return taggedManifestLoadable;
            }
        }
         return manifestLoadable;
    }

    @Override
    protected void refreshSourceInfo(Timeline newManifest) {
        // Timelines of any other kind reach the base untouched and never get the injection flag.
        if (!(newManifest instanceof DashMediaSource.DashTimeline)) {
            super.refreshSourceInfo(newManifest);
            return;
        }

        // A timeline that is already wrapped is reused as is; either way the flag below is
        // rewritten on every refresh, so it follows injectUtcTiming.
        if (!(newManifest instanceof CustomManifest)) {
            newManifest = new CustomManifest((DashMediaSource.DashTimeline)newManifest);
        }
        ((CustomManifest)newManifest).setUtcInjectionEnabled(injectUtcTiming);
        super.refreshSourceInfo(newManifest);
    }

    @Override
    protected void onManifestLoadCompleted(
            ParsingLoadable<DashManifest> manifestLoadable, long elapsedRealtimeMs, long loadDurationMs) {
        // Rewriting happens first, so the base receives the copied manifest whenever withUtcTiming
        // replaces it.
        super.onManifestLoadCompleted(withUtcTiming(manifestLoadable), elapsedRealtimeMs, loadDurationMs);
    }

    @Override
    protected void resolveUtcTimingElement(UtcTimingElement utcTiming) {
        // With a provider, live always syncs directly, while not live syncs directly only for the
        // injected scheme. Example: a non-live provider and a manifest's own timing element with
        // another scheme fall through to the base, as does any element when no provider is set.
        if (liveEdgeProvider != null &&
                (liveEdgeProvider.isLive() || Util.areEqual("bitmovin:utc:injection", utcTiming.schemeIdUri))) {
            // sync directly to the provider's target offset
            onUtcTimestampResolved(liveEdgeProvider.getTargetOffset());
        } else {
            super.resolveUtcTimingElement(utcTiming);
        }
    }

    @Override
    protected void startLoadingManifest() {
        // Installs the custom policy in manifestCallback before the base runs. An existing
        // CustomLoaderErrorPolicy is kept as is.
        if (!(manifestCallback instanceof CustomLoaderErrorPolicy)) {
            manifestCallback = new CustomLoaderErrorPolicy();
        }
        super.startLoadingManifest();
    }

    /**
     * Timeline whose getAdjustedWindowDefaultStartPositionUs() skips the base calculation while UTC injection is disabled.
     */
    protected class CustomManifest extends DashMediaSource.DashTimeline {
        /**
         * Starts true, so a fresh wrapper keeps the base start position until refreshSourceInfo
         * sets the flag from injectUtcTiming.
         */
        private boolean utcInjectionEnabled = true;

        /**
         * Passes the timeline's fields positionally, so their order must match the long constructor
         * below.
         */
        public CustomManifest(DashMediaSource.DashTimeline manifest) {
            this(manifest.presentationStartTimeMs, manifest.windowStartTimeMs, manifest.elapsedRealtimeEpochOffsetMs, manifest.firstPeriodId,
                    manifest.offsetInFirstPeriodUs, manifest.windowDurationUs, manifest.windowDefaultStartPositionUs, manifest.manifest,
                    manifest.mediaItem);
        }

        @Override
        protected long getAdjustedWindowDefaultStartPositionUs(long periodIndex) {
            // With injection off: a static manifest returns windowDefaultStartPositionUs as is. A dynamic one adds
            // periodIndex, e.g. 1000 and index 5 give 1005, but if windowDurationUs were 1002 the unset value
            // is returned. An index of 0 or less leaves it unchanged.
            if (utcInjectionEnabled) {
                return super.getAdjustedWindowDefaultStartPositionUs(periodIndex);
            } else {
                long startTimeUs = windowDefaultStartPositionUs;
                if (!manifest.dynamic) {
                    return startTimeUs;
                }

                if (periodIndex > 0) {
                    startTimeUs += periodIndex;
                    if (startTimeUs > windowDurationUs) {
                        // time unset
                        return C.TIME_UNSET;
                    }
                }
                return startTimeUs;
            }
        }

        public void setUtcInjectionEnabled(boolean enabled) {
            utcInjectionEnabled = enabled;
        }

        public CustomManifest(
                long startTimeMs,
                long windowStartTimeMs,
                long epochOffsetMs,
                int firstPeriodId,
                long offsetInFirstPeriodUs,
                long durationUs,
                long defaultStartPositionUs,
                DashManifest dashManifest,
                MediaItem mediaItem) {
                // The live configuration is forwarded only for dynamic manifests; a static one
                // gets null.
                super(startTimeMs, windowStartTimeMs, epochOffsetMs, firstPeriodId, offsetInFirstPeriodUs, durationUs, defaultStartPositionUs, dashManifest, mediaItem, dashManifest.dynamic ? mediaItem.liveConfiguration : null);
        }
    }

    /**
     * Inner class, so each instance belongs to the media source that created it in
     * startLoadingManifest.
     */
    public class CustomLoaderErrorPolicy extends DashMediaSource.ManifestCallback {
        @Override
        public Loader.LoadErrorAction onLoadError(ParsingLoadable<DashManifest> loadable, long elapsedRealtimeMs, long loadDurationMs, IOException error,
                                      int errorCount) {
            // A non-retryable error returns DONT_RETRY_FATAL at once, whatever errorCount is. All other
            // errors keep the base decision.
            if (LoadErrors.isNonRetryable(error)) {
                // Returning the fatal action ends manifest loading with this error instead of
                // retrying.
                return Loader.DONT_RETRY_FATAL;
            } else {
                return super.onLoadError(loadable, elapsedRealtimeMs, loadDurationMs, error, errorCount);
            }
        }
    }

    /**
     * Holds extra settings that are read only inside createMediaSource, so setters affect sources
     * created afterwards, not ones already built.
     */
    public static final class CustomDashFactory extends DashMediaSource.Factory {
        private LiveConfiguration liveEdgeProvider;
        private boolean utcInjectionEnabled = true;
        /**
         * Passed as the constructor's startIndex, which ends up in notifyManifestIntervalMs; with
         * no setter call that value is 5000.
         */
        private int startupDelayMs = 5000;
        /**
         * Null keeps the exclusion list that the base constructor created.
         */
        private BaseUrlExclusionList trackSelector = null;

        public CustomDashFactory(DashChunkSource.Factory chunkSourceFactory, DataSource.Factory manifestDataSourceFactory) {
            super(chunkSourceFactory, manifestDataSourceFactory);
        }

        @Override
        public DashMediaSource createMediaSource(MediaItem mediaItem) {

            // Sources need a local configuration; checkNotNull throws when the media item has
            // none.
            Assertions.checkNotNull(mediaItem.localConfiguration);
            // A parser set on the base factory wins; otherwise a default DashManifestParser is
            // made per call.
            ParsingLoadable.Parser<? extends DashManifest> manifestParser = this.manifestParser;
            if (manifestParser == null) {
                manifestParser = new DashManifestParser();
            }

            List streamKeys = mediaItem.localConfiguration.streamKeys;
            // Non-empty stream keys wrap the parser so parsed manifests are filtered to those
            // keys; an empty list keeps the parser as is.
            if (!streamKeys.isEmpty()) {
                manifestParser = new FilteringManifestParser<>(manifestParser, streamKeys);
            }

            // Stays null without a CMCD factory; whatever results is also the configuration every
            // period of this source receives.
            CmcdConfiguration cmcdConfiguration = null;
            CmcdConfiguration.Factory listener = cmcdConfigurationFactory;
            if (listener != null) {
                cmcdConfiguration = listener.createCmcdConfiguration(mediaItem);
            }

            // The manifest argument is null; startupDelayMs fills startIndex, and
            // minLiveStartPositionUs fills the parameter named sequenceNumber, which is forwarded
            // as the base's last argument.
            CustomDashMediaSource2 result = new CustomDashMediaSource2(
                    mediaItem,
                    null,
                    manifestDataSourceFactory,
                    manifestParser,
                    chunkSourceFactory,
                    compositeSequenceableLoaderFactory,
                    cmcdConfiguration,
                    drmSessionManagerProvider.get(mediaItem),
                    loadErrorHandlingPolicy,
                    fallbackTargetLiveOffsetMs,
                    startupDelayMs,
                            utcInjectionEnabled,
                            minLiveStartPositionUs
            );
            // Applied after construction. A null track selector leaves the source's baseUrlExclusionList as the base
            // set it.
            result.setLiveEdgeProvider(liveEdgeProvider);

            if (trackSelector != null) {
                // Replaces the protected field directly, after the base constructor has already
                // set its own list.
                result.baseUrlExclusionList = trackSelector;
            }

            return result;
        }

        public void setStartupDelayMs(int startupDelayMs) {
            this.startupDelayMs = startupDelayMs;
        }

        public void setLiveEdgeProvider(LiveConfiguration liveEdgeProvider) {
            this.liveEdgeProvider = liveEdgeProvider;
        }

        public void setTrackSelector(BaseUrlExclusionList trackSelector) {
            this.trackSelector = trackSelector;
        }

        public void setUtcInjectionEnabled(boolean isEnabled) {
            this.utcInjectionEnabled = isEnabled;
        }
    }

    /**
     * The parameter named eventListener is the CMCD configuration and goes both to the base and to
     * periodCmcdConfiguration; startIndex is not given to the base but stored afterwards.
     */
    public CustomDashMediaSource2(
            MediaItem mediaItem,
            DashManifest manifest,
            DataSource.Factory manifestDataSourceFactory,
            ParsingLoadable.Parser<? extends DashManifest> manifestParser,
            DashChunkSource.Factory chunkSourceFactory,
            CompositeSequenceableLoaderFactory staleManifestReloadAttempt,
            CmcdConfiguration eventListener,
            DrmSessionManager drmSessionManager,
            LoadErrorHandlingPolicy loadErrorHandlingPolicy,
            long fallbackTargetLiveOffsetMs,
            int startIndex,
            boolean injectUtcTiming,
            long sequenceNumber
    ) {
        super(
                mediaItem,
                manifest,
                manifestDataSourceFactory,
                manifestParser,
                chunkSourceFactory,
                staleManifestReloadAttempt,
                eventListener,
                drmSessionManager,
                loadErrorHandlingPolicy,
                fallbackTargetLiveOffsetMs,
                sequenceNumber);
        this.injectUtcTiming = injectUtcTiming;
        this.periodCmcdConfiguration = eventListener;
        // Stored in notifyManifestIntervalMs only after the base constructor has finished.
        setManifestIndex(startIndex);
    }
    /**
     * Writes notifyManifestIntervalMs directly; the constructor uses it to store startIndex.
     */
    public void setManifestIndex(int manifestIndex) {
        notifyManifestIntervalMs = manifestIndex;
    }

    /**
     * Read by later manifest loads and timing resolutions; CustomDashFactory calls it right after
     * construction.
     */
    public void setLiveEdgeProvider(LiveConfiguration liveEdgeProvider) {
        this.liveEdgeProvider = liveEdgeProvider;
    }

    @Override
    public MediaPeriod createPeriod(
            MediaPeriodId id, Allocator allocator, long startPositionUs) {
        // id.periodUid must be an Integer. Example: periodUid 7 with firstPeriodId 5 gives periodIndex 2, and 7 is passed
        // again as the first constructor argument.
        int periodIndex = ((Integer) id.periodUid).intValue() - firstPeriodId;
        // Both dispatchers are created per call from the period id, so each period reports under
        // its own id.
        MediaSourceEventListener.EventDispatcher eventDispatcher = createEventDispatcher(id);
        DrmSessionEventListener.EventDispatcher drmEventDispatcher = createDrmEventDispatcher(id);
        // compositeSequenceableLoaderFactory fills the parameter named eventLogger, and
        // periodIndex is passed as streamElementIndex.
        DashMediaPeriod mediaPeriod =
                new CustomDashChunkSource(
                        periodIndex + firstPeriodId,
                        manifest,
                        baseUrlExclusionList,
                        periodIndex,
                        chunkSourceFactory,
                        mediaTransferListener,
                        periodCmcdConfiguration,
                        drmSessionManager,
                        drmEventDispatcher,
                        loadErrorHandlingPolicy,
                        eventDispatcher,
                        elapsedRealtimeOffsetMs,
                        manifestLoadErrorThrower,
                        allocator,
                        compositeSequenceableLoaderFactory,
                        playerEmsgCallback,
                        getPlayerId());
        // The period is registered in periodsById under its id before it is returned.
        periodsById.put(mediaPeriod.id, mediaPeriod);
        return mediaPeriod;
    }
}
