/*
 * Builds a SourceBundle from thirty-two dependencies covering the player controller and state
 * store, source and stream listeners, thumbnails, ads, quality tracking, DRM, loaders, buffering,
 * subtitles, audio tracks, track selection, deficiencies, the active period and the live
 * configuration. The constructor or create stores thirty-two tl.a_2 objects without touching them.
 * Only get() queries each one, casts its value to the matching parameter type and passes all of
 * them to createPlayer, which constructs a new SourceBundle. Construction therefore stays cheap,
 * and a wiring error first surfaces at a get() call as a ClassCastException.
 */
package app.playback4;

import app.thumbnail.ThumbnailSource;
import activeperiod.ActivePeriodProcessor;
import activeperiod.DownloadQualityListener;
import activeperiod.MediaTrackEventBridge;
import activeperiod.PreferenceSink;
import app.audio.AudioTrackManager;
import app.audio.AudioTrackStore;
import app.audio.AudioTrackSyncController;
import app.audio.SourceAudioTrackTracker;
import app.buffer.BufferLevelProvider;
import app.cast.StreamListener;
import app.drm.DrmCallback;
import app.errors.DeficiencyService;
import app.hls.SyncTarget;
import app.injection.LoaderContract;
import app.live.DvrWindowListener;
import app.live.SourceDurationReporter;
import app.playback.sync.EmsgSourceHandler;
import app.playback.sync.PlaybackSyncController;
import app.playback3.PlayerController;
import app.playback5.ConfiguredLoaderTrackerFactory;
import app.playback5.DrmSessionSource;
import app.playback5.MediaSourceListener;
import app.quality.QualityTracker;
import app.quality.VideoQualityTracker;
import app.source3.AdTracker;
import app.subtitle2.ForcedSubtitleSync;
import app.subtitle2.SubtitleTrackController2;
import app.subtitle2.SubtitleTrackManager;
import com.bitmovin.player.api.live.SourceLiveConfig;
import player.state.ExtendedStateStore;
import trackselection.TrackSelectionStore;

/**
 * Holds no state besides the final fields below, so one instance can serve many get() calls, each
 * producing its own SourceBundle.
 */
public final class PlayerProvider implements sl.b_2 {
    private final tl.a_2 activePeriodProcessorProvider;
    private final tl.a_2 adTrackerProvider;
    private final tl.a_2 audioTrackManagerProvider;
    private final tl.a_2 audioTrackStoreProvider;
    private final tl.a_2 audioTrackSyncControllerProvider;
    /**
     * The doubled name follows the type it yields, BufferLevelProvider. Its value is the
     * seventeenth argument of createPlayer.
     */
    private final tl.a_2 bufferLevelProviderProvider;
    private final tl.a_2 configuredLoaderTrackerFactoryProvider;
    private final tl.a_2 deficiencyServiceProvider;
    /**
     * Cast to DownloadQualityListener, one of four activeperiod package types passed into the
     * bundle.
     */
    private final tl.a_2 downloadQualityListenerProvider;
    private final tl.a_2 drmCallbackProvider;
    /**
     * Paired with drmCallbackProvider. The two give the fourteenth and fifteenth arguments, cast
     * to DrmCallback and DrmSessionSource.
     */
    private final tl.a_2 drmSessionSourceProvider;
    private final tl.a_2 dvrWindowListenerProvider;
    private final tl.a_2 emsgSourceHandlerProvider;
    /**
     * Cast to ExtendedStateStore and passed second. TrackProvider also builds from an
     * ExtendedStateStore.
     */
    private final tl.a_2 extendedStateStoreProvider;
    private final tl.a_2 forcedSubtitleSyncProvider;
    /**
     * Yields the Bitmovin SourceLiveConfig, which is cast and passed as the last argument. The
     * object goes into the bundle as it is.
     */
    private final tl.a_2 liveConfigProvider;
    /**
     * Cast to LoaderContract and passed twelfth, between the playback sync controller and the DVR
     * window listener.
     */
    private final tl.a_2 loaderContractProvider;
    private final tl.a_2 mediaSourceListenerProvider;
    private final tl.a_2 mediaTrackEventBridgeProvider;
    private final tl.a_2 playbackSyncControllerProvider;
    private final tl.a_2 playerControllerProvider;
    private final tl.a_2 preferenceSinkProvider;
    private final tl.a_2 qualityTrackerProvider;
    /**
     * Cast to SourceAudioTrackTracker and passed as audioTrackTracker, the third of the four audio
     * arguments.
     */
    private final tl.a_2 sourceAudioTrackTrackerProvider;
    private final tl.a_2 sourceDurationReporterProvider;
    private final tl.a_2 streamListenerProvider;
    /**
     * Cast to SubtitleTrackController2, which sits between SubtitleTrackManager and
     * ForcedSubtitleSync in the argument list.
     */
    private final tl.a_2 subtitleTrackController2Provider;
    private final tl.a_2 subtitleTrackManagerProvider;
    private final tl.a_2 syncTargetProvider;
    private final tl.a_2 thumbnailSourceProvider;
    private final tl.a_2 trackSelectionStoreProvider;
    /**
     * Distinct from qualityTrackerProvider. That one is cast to QualityTracker and passed ninth,
     * while this one is cast to VideoQualityTracker and passed twenty-first.
     */
    private final tl.a_2 videoQualityTrackerProvider;

    /**
     * Parameters are positional and all share one type, so their order is the only link to the
     * SourceBundle arguments. The order runs: controller and state store first, then listeners,
     * thumbnail and sync parts, ads and quality, emsg and playback sync, loader contract, DVR
     * window, the DRM pair, loader tracker factory, buffer level, download quality, preferences,
     * media track events, video quality, the subtitle trio, the audio quartet, track selection,
     * deficiency service, active period processor, and live config last. A swap compiles and only
     * fails when get() casts the value.
     */
    public PlayerProvider(tl.a_2 playerControllerProvider, tl.a_2 extendedStateStoreProvider, tl.a_2 streamListenerProvider, tl.a_2 sourceDurationReporterProvider, tl.a_2 mediaSourceListenerProvider, tl.a_2 thumbnailSourceProvider, tl.a_2 syncTargetProvider, tl.a_2 adTrackerProvider, tl.a_2 qualityTrackerProvider, tl.a_2 emsgSourceHandlerProvider, tl.a_2 playbackSyncControllerProvider, tl.a_2 loaderContractProvider, tl.a_2 dvrWindowListenerProvider, tl.a_2 drmCallbackProvider, tl.a_2 drmSessionSourceProvider, tl.a_2 configuredLoaderTrackerFactoryProvider, tl.a_2 bufferLevelProviderProvider, tl.a_2 downloadQualityListenerProvider, tl.a_2 preferenceSinkProvider, tl.a_2 mediaTrackEventBridgeProvider, tl.a_2 videoQualityTrackerProvider, tl.a_2 subtitleTrackManagerProvider, tl.a_2 subtitleTrackController2Provider, tl.a_2 forcedSubtitleSyncProvider, tl.a_2 audioTrackStoreProvider, tl.a_2 audioTrackManagerProvider, tl.a_2 sourceAudioTrackTrackerProvider, tl.a_2 audioTrackSyncControllerProvider, tl.a_2 trackSelectionStoreProvider, tl.a_2 deficiencyServiceProvider, tl.a_2 activePeriodProcessorProvider, tl.a_2 liveConfigProvider) {
        this.playerControllerProvider = playerControllerProvider;
        this.extendedStateStoreProvider = extendedStateStoreProvider;
        this.streamListenerProvider = streamListenerProvider;
        this.sourceDurationReporterProvider = sourceDurationReporterProvider;
        this.mediaSourceListenerProvider = mediaSourceListenerProvider;
        this.thumbnailSourceProvider = thumbnailSourceProvider;
        this.syncTargetProvider = syncTargetProvider;
        this.adTrackerProvider = adTrackerProvider;
        this.qualityTrackerProvider = qualityTrackerProvider;
        this.emsgSourceHandlerProvider = emsgSourceHandlerProvider;
        this.playbackSyncControllerProvider = playbackSyncControllerProvider;
        this.loaderContractProvider = loaderContractProvider;
        this.dvrWindowListenerProvider = dvrWindowListenerProvider;
        this.drmCallbackProvider = drmCallbackProvider;
        this.drmSessionSourceProvider = drmSessionSourceProvider;
        this.configuredLoaderTrackerFactoryProvider = configuredLoaderTrackerFactoryProvider;
        this.bufferLevelProviderProvider = bufferLevelProviderProvider;
        this.downloadQualityListenerProvider = downloadQualityListenerProvider;
        this.preferenceSinkProvider = preferenceSinkProvider;
        this.mediaTrackEventBridgeProvider = mediaTrackEventBridgeProvider;
        this.videoQualityTrackerProvider = videoQualityTrackerProvider;
        this.subtitleTrackManagerProvider = subtitleTrackManagerProvider;
        this.subtitleTrackController2Provider = subtitleTrackController2Provider;
        this.forcedSubtitleSyncProvider = forcedSubtitleSyncProvider;
        this.audioTrackStoreProvider = audioTrackStoreProvider;
        this.audioTrackManagerProvider = audioTrackManagerProvider;
        this.sourceAudioTrackTrackerProvider = sourceAudioTrackTrackerProvider;
        this.audioTrackSyncControllerProvider = audioTrackSyncControllerProvider;
        this.trackSelectionStoreProvider = trackSelectionStoreProvider;
        this.deficiencyServiceProvider = deficiencyServiceProvider;
        this.activePeriodProcessorProvider = activePeriodProcessorProvider;
        this.liveConfigProvider = liveConfigProvider;
    }

    /**
     * Hands its thirty-two arguments unchanged, in the same order, to the SourceBundle constructor
     * and returns the new object. It performs no checks of its own, so a null argument reaches
     * SourceBundle as given. It can be called directly when the dependencies are already built,
     * bypassing the stored objects entirely.
     */
    public static SourceBundle createPlayer(PlayerController controller, ExtendedStateStore stateStore, StreamListener streamListener, SourceDurationReporter durationReporter, MediaSourceListener sourceListener, ThumbnailSource thumbnailSource, SyncTarget syncTarget, AdTracker adTracker, QualityTracker qualityTracker, EmsgSourceHandler emsgHandler, PlaybackSyncController playbackSyncController, LoaderContract loaderContract, DvrWindowListener dvrWindowListener, DrmCallback drmCallback, DrmSessionSource drmSessionSource, ConfiguredLoaderTrackerFactory loaderTrackerFactory, BufferLevelProvider bufferLevelProvider, DownloadQualityListener downloadQualityListener, PreferenceSink preferenceSink, MediaTrackEventBridge mediaTrackEventBridge, VideoQualityTracker videoQualityTracker, SubtitleTrackManager subtitleTrackManager, SubtitleTrackController2 subtitleTrackController2, ForcedSubtitleSync forcedSubtitleSync, AudioTrackStore audioTrackStore, AudioTrackManager audioTrackManager, SourceAudioTrackTracker audioTrackTracker, AudioTrackSyncController audioTrackSyncController, TrackSelectionStore trackSelectionStore, DeficiencyService deficiencyService, ActivePeriodProcessor activePeriodProcessor, SourceLiveConfig liveConfig) {
        return new SourceBundle(controller, stateStore, streamListener, durationReporter, sourceListener, thumbnailSource, syncTarget, adTracker, qualityTracker, emsgHandler, playbackSyncController, loaderContract, dvrWindowListener, drmCallback, drmSessionSource, loaderTrackerFactory, bufferLevelProvider, downloadQualityListener, preferenceSink, mediaTrackEventBridge, videoQualityTracker, subtitleTrackManager, subtitleTrackController2, forcedSubtitleSync, audioTrackStore, audioTrackManager, audioTrackTracker, audioTrackSyncController, trackSelectionStore, deficiencyService, activePeriodProcessor, liveConfig);
    }

    /**
     * Static counterpart of the constructor, with the same thirty-two parameters in the same
     * order. It adds no behavior, so changing one signature means changing the other to match.
     */
    public static PlayerProvider create(tl.a_2 playerControllerProvider, tl.a_2 extendedStateStoreProvider, tl.a_2 streamListenerProvider, tl.a_2 sourceDurationReporterProvider, tl.a_2 mediaSourceListenerProvider, tl.a_2 thumbnailSourceProvider, tl.a_2 syncTargetProvider, tl.a_2 adTrackerProvider, tl.a_2 qualityTrackerProvider, tl.a_2 emsgSourceHandlerProvider, tl.a_2 playbackSyncControllerProvider, tl.a_2 loaderContractProvider, tl.a_2 dvrWindowListenerProvider, tl.a_2 drmCallbackProvider, tl.a_2 drmSessionSourceProvider, tl.a_2 configuredLoaderTrackerFactoryProvider, tl.a_2 bufferLevelProviderProvider, tl.a_2 downloadQualityListenerProvider, tl.a_2 preferenceSinkProvider, tl.a_2 mediaTrackEventBridgeProvider, tl.a_2 videoQualityTrackerProvider, tl.a_2 subtitleTrackManagerProvider, tl.a_2 subtitleTrackController2Provider, tl.a_2 forcedSubtitleSyncProvider, tl.a_2 audioTrackStoreProvider, tl.a_2 audioTrackManagerProvider, tl.a_2 sourceAudioTrackTrackerProvider, tl.a_2 audioTrackSyncControllerProvider, tl.a_2 trackSelectionStoreProvider, tl.a_2 deficiencyServiceProvider, tl.a_2 activePeriodProcessorProvider, tl.a_2 liveConfigProvider) {
        return new PlayerProvider(playerControllerProvider, extendedStateStoreProvider, streamListenerProvider, sourceDurationReporterProvider, mediaSourceListenerProvider, thumbnailSourceProvider, syncTargetProvider, adTrackerProvider, qualityTrackerProvider, emsgSourceHandlerProvider, playbackSyncControllerProvider, loaderContractProvider, dvrWindowListenerProvider, drmCallbackProvider, drmSessionSourceProvider, configuredLoaderTrackerFactoryProvider, bufferLevelProviderProvider, downloadQualityListenerProvider, preferenceSinkProvider, mediaTrackEventBridgeProvider, videoQualityTrackerProvider, subtitleTrackManagerProvider, subtitleTrackController2Provider, forcedSubtitleSyncProvider, audioTrackStoreProvider, audioTrackManagerProvider, sourceAudioTrackTrackerProvider, audioTrackSyncControllerProvider, trackSelectionStoreProvider, deficiencyServiceProvider, activePeriodProcessorProvider, liveConfigProvider);
    }

    /**
     * Every call builds a new SourceBundle. Whether two bundles share dependencies depends on what
     * the held objects return, which is not decided here.
     */
    @Override
    public SourceBundle get() {
        // Arguments are evaluated left to right, so the thirty-two objects are queried in
        // constructor order, playerControllerProvider first and liveConfigProvider last. If a
        // get() throws or a cast fails with ClassCastException, the remaining objects are never
        // queried and no bundle is built. Each cast names the exact createPlayer parameter type.
        // Adding a dependency therefore means adding a field, a constructor parameter, a create
        // parameter, a createPlayer parameter and a cast here, all at the same position.
        return createPlayer((PlayerController) playerControllerProvider.get(), (ExtendedStateStore) extendedStateStoreProvider.get(), (StreamListener) streamListenerProvider.get(), (SourceDurationReporter) sourceDurationReporterProvider.get(), (MediaSourceListener) mediaSourceListenerProvider.get(), (ThumbnailSource) thumbnailSourceProvider.get(), (SyncTarget) syncTargetProvider.get(), (AdTracker) adTrackerProvider.get(), (QualityTracker) qualityTrackerProvider.get(), (EmsgSourceHandler) emsgSourceHandlerProvider.get(), (PlaybackSyncController) playbackSyncControllerProvider.get(), (LoaderContract) loaderContractProvider.get(), (DvrWindowListener) dvrWindowListenerProvider.get(), (DrmCallback) drmCallbackProvider.get(), (DrmSessionSource) drmSessionSourceProvider.get(), (ConfiguredLoaderTrackerFactory) configuredLoaderTrackerFactoryProvider.get(), (BufferLevelProvider) bufferLevelProviderProvider.get(), (DownloadQualityListener) downloadQualityListenerProvider.get(), (PreferenceSink) preferenceSinkProvider.get(), (MediaTrackEventBridge) mediaTrackEventBridgeProvider.get(), (VideoQualityTracker) videoQualityTrackerProvider.get(), (SubtitleTrackManager) subtitleTrackManagerProvider.get(), (SubtitleTrackController2) subtitleTrackController2Provider.get(), (ForcedSubtitleSync) forcedSubtitleSyncProvider.get(), (AudioTrackStore) audioTrackStoreProvider.get(), (AudioTrackManager) audioTrackManagerProvider.get(), (SourceAudioTrackTracker) sourceAudioTrackTrackerProvider.get(), (AudioTrackSyncController) audioTrackSyncControllerProvider.get(), (TrackSelectionStore) trackSelectionStoreProvider.get(), (DeficiencyService) deficiencyServiceProvider.get(), (ActivePeriodProcessor) activePeriodProcessorProvider.get(), (SourceLiveConfig) liveConfigProvider.get());
    }
}
