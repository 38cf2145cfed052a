/*
 * Assembles a SourceBundle by pulling one object from each of thirty-two providers and passing
 * them, in a fixed positional order, to its constructor. The constructor and create only store the
 * providers, so building the factory never creates any part of the source graph. Each get() asks
 * every provider again, so whether two bundles share a collaborator depends only on how each
 * provider is scoped. The providers are raw javax.inject types, so the compiler checks neither
 * what they supply nor their order; a wrong binding shows up as ClassCastException inside get().
 */
package app.playback;

import activeperiod.ActivePeriodProcessor;
import activeperiod.DownloadQualityListener;
import activeperiod.MediaTrackEventBridge;
import activeperiod.PreferenceSink;
import app.audio.AudioTrackIdStorage;
import app.audio.AudioTrackManager;
import app.audio.AudioTrackSyncController;
import app.audio.SourceAudioTrackTracker;
import app.autoquality.AutoPreferredAudioQualityProcessor;
import app.buffer.BufferLevelProvider;
import app.cast.StreamListener;
import app.drm.DrmCallback;
import app.errors.SourceDeficiencyService;
import app.hls.PlaybackComponent;
import app.injection.LoaderContract;
import app.live.DvrWindowListener;
import app.live.SourceDurationReporter;
import app.playback.sync.EmsgSourceHandler;
import app.playback.sync.ScteMetadataTranslator;
import app.playback3.PlayerController;
import app.playback4.SourceBundle;
import app.playback5.ConfiguredLoaderTrackerFactory;
import app.playback5.DrmSessionSource;
import app.playback5.MediaSourceListener;
import app.quality.QualityTracker;
import app.quality.VideoQualityTracker;
import app.source3.MediaSourceFactory;
import app.subtitle2.ForcedSubtitleSync;
import app.subtitle2.SubtitleTrackController2;
import app.subtitle2.SubtitleTrackManager;
import app.thumbnail.ThumbnailSource;
import com.bitmovin.player.api.live.SourceLiveConfig;
import player.state.ExtendedStateStore;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * The source graph's output for the component: a new SourceBundle per get().
 */
public final class SourceBundleFactory implements Factory<SourceBundle> {
    /**
     * get() casts this provider's value to PlayerController, so whatever is bound here must be
     * one, whatever the field name suggests.
     */
    private final Provider exoPlayerProvider;
    /**
     * Cast to ExtendedStateStore, the same store type the per-source sync factories receive.
     */
    private final Provider storeProvider;
    /**
     * Supplies the StreamListener argument.
     */
    private final Provider castSourcesManagerProvider;
    /**
     * Supplies the SourceDurationReporter argument.
     */
    private final Provider durationProcessorProvider;
    private final Provider mediaSourceListenerProvider;
    private final Provider thumbnailServiceProvider;
    /**
     * Cast to PlaybackComponent in get(), not to a schedule type.
     */
    private final Provider metadataScheduleProvider;
    private final Provider mediaSourceFactoryProvider;
    /**
     * Cast to QualityTracker; the selected-quality provider below expects VideoQualityTracker, so
     * swapping the two fails at the cast.
     */
    private final Provider availableVideoQualityProcessorProvider;
    /**
     * Cast to EmsgSourceHandler, the type SyncTimeFactory builds.
     */
    private final Provider dashEventStreamMetadataTranslatorProvider;
    /**
     * Cast to the disposable ScteMetadataTranslator interface.
     */
    private final Provider scteMetadataTranslatorProvider;
    /**
     * Cast to LoaderContract in get().
     */
    private final Provider dateRangeMetadataTranslatorProvider;
    /**
     * Cast to DvrWindowListener in get().
     */
    private final Provider sourceWindowTranslatorProvider;
    /**
     * Supplies the DrmCallback argument.
     */
    private final Provider drmServiceProvider;
    /**
     * A javax Provider of DrmSessionSource, which is itself a media3 DrmSessionManagerProvider;
     * that is why the name repeats "Provider".
     */
    private final Provider drmSessionManagerProviderProvider;
    /**
     * Supplies the ConfiguredLoaderTrackerFactory argument.
     */
    private final Provider loaderFactoryProvider;
    private final Provider bufferLevelProviderProvider;
    /**
     * Cast to DownloadQualityListener in get().
     */
    private final Provider downloadQualityTranslatorProvider;
    /**
     * Cast to PreferenceSink in get().
     */
    private final Provider mediaTrackSelectorProvider;
    /**
     * Cast to MediaTrackEventBridge in get().
     */
    private final Provider trackChangeObserverProvider;
    private final Provider selectedVideoQualityProcessorProvider;
    /**
     * The three subtitle providers are cast to SubtitleTrackManager, SubtitleTrackController2 and
     * ForcedSubtitleSync, in that order.
     */
    private final Provider availableSubtitleTrackProcessorProvider;
    private final Provider selectedSubtitleTrackProcessorProvider;
    private final Provider forcedSubtitleTrackProcessorProvider;
    private final Provider audioTrackIdStorageProvider;
    /**
     * The audio providers are cast to AudioTrackManager, SourceAudioTrackTracker,
     * AudioTrackSyncController and AutoPreferredAudioQualityProcessor, in that order.
     */
    private final Provider availableAudioProcessorProvider;
    private final Provider selectedAudioProcessorProvider;
    private final Provider preferredAudioProcessorProvider;
    private final Provider autoPreferredAudioQualityProcessorProvider;
    /**
     * Expects SourceDeficiencyService, while SourceErrorFactory's field of the same name expects
     * PlayerDeficiencyService.
     */
    private final Provider deficiencyServiceProvider;
    private final Provider activePeriodProcessorProvider;
    /**
     * Cast to the player API's SourceLiveConfig and passed as the last constructor argument.
     */
    private final Provider liveConfigProvider;

    /**
     * Stores the providers without checking them, so a null provider fails with
     * NullPointerException only when get() reaches it.
     */
    public SourceBundleFactory(Provider exoPlayerProvider, Provider storeProvider, Provider castSourcesManagerProvider, Provider durationProcessorProvider, Provider mediaSourceListenerProvider, Provider thumbnailServiceProvider, Provider metadataScheduleProvider, Provider mediaSourceFactoryProvider, Provider availableVideoQualityProcessorProvider, Provider dashEventStreamMetadataTranslatorProvider, Provider scteMetadataTranslatorProvider, Provider dateRangeMetadataTranslatorProvider, Provider sourceWindowTranslatorProvider, Provider drmServiceProvider, Provider drmSessionManagerProviderProvider, Provider loaderFactoryProvider, Provider bufferLevelProviderProvider, Provider downloadQualityTranslatorProvider, Provider mediaTrackSelectorProvider, Provider trackChangeObserverProvider, Provider selectedVideoQualityProcessorProvider, Provider availableSubtitleTrackProcessorProvider, Provider selectedSubtitleTrackProcessorProvider, Provider forcedSubtitleTrackProcessorProvider, Provider audioTrackIdStorageProvider, Provider availableAudioProcessorProvider, Provider selectedAudioProcessorProvider, Provider preferredAudioProcessorProvider, Provider autoPreferredAudioQualityProcessorProvider, Provider deficiencyServiceProvider, Provider activePeriodProcessorProvider, Provider liveConfigProvider) {
        this.exoPlayerProvider = exoPlayerProvider;
        this.storeProvider = storeProvider;
        this.castSourcesManagerProvider = castSourcesManagerProvider;
        this.durationProcessorProvider = durationProcessorProvider;
        this.mediaSourceListenerProvider = mediaSourceListenerProvider;
        this.thumbnailServiceProvider = thumbnailServiceProvider;
        this.metadataScheduleProvider = metadataScheduleProvider;
        this.mediaSourceFactoryProvider = mediaSourceFactoryProvider;
        this.availableVideoQualityProcessorProvider = availableVideoQualityProcessorProvider;
        this.dashEventStreamMetadataTranslatorProvider = dashEventStreamMetadataTranslatorProvider;
        this.scteMetadataTranslatorProvider = scteMetadataTranslatorProvider;
        this.dateRangeMetadataTranslatorProvider = dateRangeMetadataTranslatorProvider;
        this.sourceWindowTranslatorProvider = sourceWindowTranslatorProvider;
        this.drmServiceProvider = drmServiceProvider;
        this.drmSessionManagerProviderProvider = drmSessionManagerProviderProvider;
        this.loaderFactoryProvider = loaderFactoryProvider;
        this.bufferLevelProviderProvider = bufferLevelProviderProvider;
        this.downloadQualityTranslatorProvider = downloadQualityTranslatorProvider;
        this.mediaTrackSelectorProvider = mediaTrackSelectorProvider;
        this.trackChangeObserverProvider = trackChangeObserverProvider;
        this.selectedVideoQualityProcessorProvider = selectedVideoQualityProcessorProvider;
        this.availableSubtitleTrackProcessorProvider = availableSubtitleTrackProcessorProvider;
        this.selectedSubtitleTrackProcessorProvider = selectedSubtitleTrackProcessorProvider;
        this.forcedSubtitleTrackProcessorProvider = forcedSubtitleTrackProcessorProvider;
        this.audioTrackIdStorageProvider = audioTrackIdStorageProvider;
        this.availableAudioProcessorProvider = availableAudioProcessorProvider;
        this.selectedAudioProcessorProvider = selectedAudioProcessorProvider;
        this.preferredAudioProcessorProvider = preferredAudioProcessorProvider;
        this.autoPreferredAudioQualityProcessorProvider = autoPreferredAudioQualityProcessorProvider;
        this.deficiencyServiceProvider = deficiencyServiceProvider;
        this.activePeriodProcessorProvider = activePeriodProcessorProvider;
        this.liveConfigProvider = liveConfigProvider;
    }

    /**
     * Takes the constructor's exact parameter order, so adding a dependency means changing the
     * fields, the constructor, this method and get() together.
     */
    public static SourceBundleFactory create(Provider exoPlayerProvider, Provider storeProvider, Provider castSourcesManagerProvider, Provider durationProcessorProvider, Provider mediaSourceListenerProvider, Provider thumbnailServiceProvider, Provider metadataScheduleProvider, Provider mediaSourceFactoryProvider, Provider availableVideoQualityProcessorProvider, Provider dashEventStreamMetadataTranslatorProvider, Provider scteMetadataTranslatorProvider, Provider dateRangeMetadataTranslatorProvider, Provider sourceWindowTranslatorProvider, Provider drmServiceProvider, Provider drmSessionManagerProviderProvider, Provider loaderFactoryProvider, Provider bufferLevelProviderProvider, Provider downloadQualityTranslatorProvider, Provider mediaTrackSelectorProvider, Provider trackChangeObserverProvider, Provider selectedVideoQualityProcessorProvider, Provider availableSubtitleTrackProcessorProvider, Provider selectedSubtitleTrackProcessorProvider, Provider forcedSubtitleTrackProcessorProvider, Provider audioTrackIdStorageProvider, Provider availableAudioProcessorProvider, Provider selectedAudioProcessorProvider, Provider preferredAudioProcessorProvider, Provider autoPreferredAudioQualityProcessorProvider, Provider deficiencyServiceProvider, Provider activePeriodProcessorProvider, Provider liveConfigProvider) {
        return new SourceBundleFactory(exoPlayerProvider, storeProvider, castSourcesManagerProvider, durationProcessorProvider, mediaSourceListenerProvider, thumbnailServiceProvider, metadataScheduleProvider, mediaSourceFactoryProvider, availableVideoQualityProcessorProvider, dashEventStreamMetadataTranslatorProvider, scteMetadataTranslatorProvider, dateRangeMetadataTranslatorProvider, sourceWindowTranslatorProvider, drmServiceProvider, drmSessionManagerProviderProvider, loaderFactoryProvider, bufferLevelProviderProvider, downloadQualityTranslatorProvider, mediaTrackSelectorProvider, trackChangeObserverProvider, selectedVideoQualityProcessorProvider, availableSubtitleTrackProcessorProvider, selectedSubtitleTrackProcessorProvider, forcedSubtitleTrackProcessorProvider, audioTrackIdStorageProvider, availableAudioProcessorProvider, selectedAudioProcessorProvider, preferredAudioProcessorProvider, autoPreferredAudioQualityProcessorProvider, deficiencyServiceProvider, activePeriodProcessorProvider, liveConfigProvider);
    }

    @Override
    public SourceBundle get() {
        // Providers are called left to right in argument order. If one throws, the providers
        // before it have already produced their values and the ones after it are never asked. Each
        // cast fixes which constructor parameter that position fills.
        return new SourceBundle((PlayerController) exoPlayerProvider.get(), (ExtendedStateStore) storeProvider.get(), (StreamListener) castSourcesManagerProvider.get(), (SourceDurationReporter) durationProcessorProvider.get(), (MediaSourceListener) mediaSourceListenerProvider.get(), (ThumbnailSource) thumbnailServiceProvider.get(), (PlaybackComponent) metadataScheduleProvider.get(), (MediaSourceFactory) mediaSourceFactoryProvider.get(), (QualityTracker) availableVideoQualityProcessorProvider.get(), (EmsgSourceHandler) dashEventStreamMetadataTranslatorProvider.get(), (ScteMetadataTranslator) scteMetadataTranslatorProvider.get(), (LoaderContract) dateRangeMetadataTranslatorProvider.get(), (DvrWindowListener) sourceWindowTranslatorProvider.get(), (DrmCallback) drmServiceProvider.get(), (DrmSessionSource) drmSessionManagerProviderProvider.get(), (ConfiguredLoaderTrackerFactory) loaderFactoryProvider.get(), (BufferLevelProvider) bufferLevelProviderProvider.get(), (DownloadQualityListener) downloadQualityTranslatorProvider.get(), (PreferenceSink) mediaTrackSelectorProvider.get(), (MediaTrackEventBridge) trackChangeObserverProvider.get(), (VideoQualityTracker) selectedVideoQualityProcessorProvider.get(), (SubtitleTrackManager) availableSubtitleTrackProcessorProvider.get(), (SubtitleTrackController2) selectedSubtitleTrackProcessorProvider.get(), (ForcedSubtitleSync) forcedSubtitleTrackProcessorProvider.get(), (AudioTrackIdStorage) audioTrackIdStorageProvider.get(), (AudioTrackManager) availableAudioProcessorProvider.get(), (SourceAudioTrackTracker) selectedAudioProcessorProvider.get(), (AudioTrackSyncController) preferredAudioProcessorProvider.get(), (AutoPreferredAudioQualityProcessor) autoPreferredAudioQualityProcessorProvider.get(), (SourceDeficiencyService) deficiencyServiceProvider.get(), (ActivePeriodProcessor) activePeriodProcessorProvider.get(), (SourceLiveConfig) liveConfigProvider.get());
    }
}
