package app.dash;

import app.errors.LoadErrors;
import app.network.TaggedLoadable;

import baseurl.BaseUrlExclusionList;

import com.bitmovin.media3.exoplayer.dash.DashMediaSource;
import com.bitmovin.media3.exoplayer.source.r_2;
import com.bitmovin.media3.exoplayer.source.s_2;
import com.bitmovin.media3.exoplayer.upstream.Loader;

import composite.CompositeLoaderFactory;

import java.io.IOException;
import java.util.List;

import loading.Allocator;
import loading.MediaDataConfig;

import manifest.DashManifest;
import manifest.ManifestParser;
import manifest.MutableStateValue;

import mediacommon.MediaItem;
import mediacommon.Timeline;

import parsing.FilteringManifestParser;

import util.Checks;
import util.CommonUtil;

/**
 * DASH source that can swap in an injected UTC timing element for non-live content, sync live
 * timing to a provider's target offset, and stop retrying non-retryable load errors.
 */
public class CustomDashMediaSource2 extends DashMediaSource {
    /**
     * Consulted at every manifest load and every UTC timing resolution. While no provider is set,
     * the base behavior applies throughout.
     */
    public interface LiveConfiguration {
        boolean isLive();
        long getTargetOffset();
    }

    private LiveConfiguration liveEdgeProvider;
    private boolean injectUtcTiming;

    /**
     * The manifest is rewritten only when a provider is set and reports not live. If e() returns
     * null, the loadable passes through unchanged.
     */
    private com.bitmovin.media3.exoplayer.upstream.c_2 withUtcTiming(com.bitmovin.media3.exoplayer.upstream.c_2 manifestLoadable) {
        if (liveEdgeProvider != null && !liveEdgeProvider.isLive()) {
            if (manifestLoadable.e() == null) {
                return manifestLoadable;
            } else {
                // Wrap the loadable and replace its manifest with one carrying the injected UTC timing element.
                TaggedLoadable taggedManifestLoadable = new TaggedLoadable(manifestLoadable);
                // b0 tests for this scheme id, so both strings must stay identical.
                taggedManifestLoadable.setPayload(ManifestInjector.injectUtcTiming((DashManifest) taggedManifestLoadable.e(), new MutableStateValue("bitmovin:utc:injection", "")));
                return taggedManifestLoadable;
            }
        }
         return manifestLoadable;
    }

    @Override
    protected void D(Timeline newManifest) {
        // Timelines of any other type reach the base class untouched.
        if (!(newManifest instanceof DashMediaSource.b_2)) {
            super.D(newManifest);
            return;
        }

        // Wrapping copies the fields into a CustomManifest, so the injection flag can be applied
        // to every timeline of this type.
        if (!(newManifest instanceof CustomManifest)) {
            newManifest = new CustomManifest((DashMediaSource.b_2)newManifest);
        }
        ((CustomManifest)newManifest).setUtcInjectionEnabled(injectUtcTiming);
        super.D(newManifest);
    }

    @Override
    protected void U(
            com.bitmovin.media3.exoplayer.upstream.c_2 manifestLoadable, long elapsedRealtimeMs, long loadDurationMs) {
        // The base class sees the possibly rewritten loadable in place of the original.
        super.U(withUtcTiming(manifestLoadable), elapsedRealtimeMs, loadDurationMs);
    }

    @Override
    protected void b0(MutableStateValue utcTiming) {
        // With no provider, every timing element goes to the base. With a provider, a live stream
        // or the injected scheme bypasses base resolution.
        if (liveEdgeProvider != null &&
                (liveEdgeProvider.isLive() || CommonUtil.areEqual("bitmovin:utc:injection", utcTiming.schemeIdUri))) {
            // sync directly to the provider's target offset
            Z(liveEdgeProvider.getTargetOffset());
        } else {
            super.b0(utcTiming);
        }
    }

    @Override
    protected void g0() {
        // Installs the custom policy in t before the base runs. An existing
        // CustomLoaderErrorPolicy is kept as is.
        if (!(t instanceof CustomLoaderErrorPolicy)) {
            t = new CustomLoaderErrorPolicy();
        }
        super.g0();
    }

    /**
     * Timeline whose s() skips the base calculation while UTC injection is disabled.
     */
    protected class CustomManifest extends DashMediaSource.b_2 {
        private boolean utcInjectionEnabled = true;

        /**
         * Passes fields f through n positionally, so their order must match the long constructor
         * below.
         */
        public CustomManifest(DashMediaSource.b_2 manifest) {
            this(manifest.f, manifest.g, manifest.h, manifest.i, manifest.j, manifest.k, manifest.l, manifest.m, manifest.n);
        }

        @Override
        protected long s(long periodIndex) {
            // With injection off: a static manifest returns l as is. A dynamic one adds
            // periodIndex, e.g. l 1000 and index 5 give 1005, but if k were 1002 the unset value
            // is returned. An index of 0 or less leaves l unchanged.
            if (utcInjectionEnabled) {
                return super.s(periodIndex);
            } else {
                long startTimeUs = l;
                if (!m.dynamic) {
                    return startTimeUs;
                }

                if (periodIndex > 0) {
                    startTimeUs += periodIndex;
                    if (startTimeUs > k) {
                        // time unset
                        return -9223372036854775807L;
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
                // The live configuration is passed only for dynamic manifests; static ones get
                // null.
                super(startTimeMs, windowStartTimeMs, epochOffsetMs, firstPeriodId, offsetInFirstPeriodUs, durationUs, defaultStartPositionUs, dashManifest, mediaItem, dashManifest.dynamic ? mediaItem.liveConfiguration : null);
        }
    }

    public class CustomLoaderErrorPolicy extends DashMediaSource.e_2 {
        @Override
        public Loader.c_2 v(com.bitmovin.media3.exoplayer.upstream.c_2 loadable, long elapsedRealtimeMs, long loadDurationMs, IOException error,
                                      int errorCount) {
            // A non-retryable error returns Loader.e at once, whatever errorCount is. All other
            // errors keep the base decision.
            if (LoadErrors.isNonRetryable(error)) {
                return Loader.e;
            } else {
                return super.v(loadable, elapsedRealtimeMs, loadDurationMs, error, errorCount);
            }
        }
    }

    /**
     * Defaults: startup delay 5000, UTC injection on, no live-edge provider, no track selector.
     */
    public static final class CustomDashFactory extends DashMediaSource.Factory {
        private LiveConfiguration liveEdgeProvider;
        private boolean utcInjectionEnabled = true;
        private int startupDelayMs = 5000;
        private BaseUrlExclusionList trackSelector = null;

        public CustomDashFactory(com.bitmovin.media3.exoplayer.dash.a_2.a_3 chunkSourceFactory, com.bitmovin.media3.datasource.a_2.a_3 manifestDataSourceFactory) {
            super(chunkSourceFactory, manifestDataSourceFactory);
        }

        @Override
        public DashMediaSource d(MediaItem mediaItem) {

            // A media item without a localConfiguration fails here, before any source is built.
            Checks.checkNotNull(mediaItem.localConfiguration);
            com.bitmovin.media3.exoplayer.upstream.c_2.a_2 manifestParser = i;
            if (manifestParser == null) {
                manifestParser = new ManifestParser();
            }

            // A non-empty key list wraps the parser in a FilteringManifestParser. An empty list
            // leaves the parser as it is.
            List streamKeys = mediaItem.localConfiguration.streamKeys;
            if (!streamKeys.isEmpty()) {
                manifestParser = new FilteringManifestParser<>(manifestParser, streamKeys);
            }

            MediaDataConfig.Factory listener = c;
            if (listener != null) {
                listener.create(mediaItem);
            }

            // startupDelayMs is passed in the startIndex position, so the constructor stores it
            // through setManifestIndex.
            CustomDashMediaSource2 result = new CustomDashMediaSource2(
                    mediaItem,
                    null,
                    b,
                    manifestParser,
                    a,
                    e,
                    null,
                    d.a(mediaItem),
                    f,
                    g,
                    startupDelayMs,
                            utcInjectionEnabled,
                            h
            );
            // Applied after construction. A null track selector leaves the source's o as the base
            // set it.
            result.setLiveEdgeProvider(liveEdgeProvider);

            if (trackSelector != null) {
                result.o = trackSelector;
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

    public CustomDashMediaSource2(
            MediaItem mediaItem,
            DashManifest manifest,
            com.bitmovin.media3.datasource.a_2.a_3 manifestDataSourceFactory,
            com.bitmovin.media3.exoplayer.upstream.c_2.a_2 manifestParser,
            com.bitmovin.media3.exoplayer.dash.a_2.a_3 chunkSourceFactory,
            CompositeLoaderFactory staleManifestReloadAttempt,
            MediaDataConfig eventListener,
            com.bitmovin.media3.exoplayer.drm.i_2 drmSessionManager,
            com.bitmovin.media3.exoplayer.upstream.b_2 loadErrorHandlingPolicy,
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
        // Stored in h only after the base constructor has finished.
        setManifestIndex(startIndex);
    }
    public void setManifestIndex(int manifestIndex) {
        h = manifestIndex;
    }

    public void setLiveEdgeProvider(LiveConfiguration liveEdgeProvider) {
        this.liveEdgeProvider = liveEdgeProvider;
    }

    @Override
    public com.bitmovin.media3.exoplayer.source.q_2 i(
            r_2.b_2 id, Allocator allocator, long startPositionUs) {
        // id.a must be an Integer. Example: id.a 7 with n0 5 gives periodIndex 2, and 7 is passed
        // again as the first constructor argument.
        int periodIndex = ((Integer) id.a).intValue() - n0;
        s_2.a_2 eventDispatcher = x(id);
        com.bitmovin.media3.exoplayer.drm.h_2.a_2 drmEventDispatcher = t(id);
        com.bitmovin.media3.exoplayer.dash.b_2 mediaPeriod =
                new CustomDashChunkSource(
                        periodIndex + n0,
                        g0,
                        o,
                        periodIndex,
                        k,
                        a0,
                        null,
                        m,
                        drmEventDispatcher,
                        n,
                        eventDispatcher,
                        k0,
                        X,
                        allocator,
                        l,
                        W,
                        A());
        // The period is registered in T under its a before it is returned.
        T.put(mediaPeriod.a, mediaPeriod);
        return mediaPeriod;
    }
}
