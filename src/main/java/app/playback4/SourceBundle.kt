/*
 * Groups one source's collaborators into a single data class and shuts them down together through
 * dispose. The constructor receives every part ready-made, including the player controller, state
 * store, metadata translators, DRM, loaders and the track and quality processors. Some parts are
 * public properties for other code to read. The rest stay private, so the bundle's only action of
 * its own is dispose.
 */
package app.playback4

import activeperiod.ActivePeriodProcessor
import activeperiod.DownloadQualityListener
import activeperiod.MediaTrackEventBridge
import activeperiod.PreferenceSink
import app.audio.AudioTrackIdStorage
import app.audio.AudioTrackManager
import app.audio.AudioTrackSyncController
import app.audio.SourceAudioTrackTracker
import app.autoquality.AutoPreferredAudioQualityProcessor
import app.buffer.BufferLevelProvider
import app.cast.StreamListener
import lifecycle.CastDisposable
import app.drm.DrmCallback
import app.errors.SourceDeficiencyService as DeficiencyService
import app.hls.PlaybackComponent as SyncTarget
import app.injection.LoaderContract
import app.live.DvrWindowListener
import app.live.SourceDurationReporter
import app.playback.sync.EmsgSourceHandler
import app.playback.sync.ScteMetadataTranslator
import app.playback3.PlayerController
import app.playback5.ConfiguredLoaderTrackerFactory
import app.playback5.DrmSessionSource
import app.playback5.MediaSourceListener
import app.quality.QualityTracker
import app.quality.VideoQualityTracker
import app.source3.MediaSourceFactory
import app.subtitle2.ForcedSubtitleSync
import app.subtitle2.SubtitleTrackController2
import app.subtitle2.SubtitleTrackManager
import app.thumbnail.ThumbnailSource
import com.bitmovin.player.api.live.SourceLiveConfig
import player.state.ExtendedStateStore

/**
 * As a data class, equality, hashCode and copy are built from every constructor property; a copy
 * shares the same instances, so disposing either copy disposes the shared parts.
 */
internal data class SourceBundle(

    private val exoPlayer: PlayerController,
    val store: ExtendedStateStore,
    private val castSourcesManager: StreamListener?,
    private val durationProcessor: SourceDurationReporter,
    private val mediaSourceListener: MediaSourceListener,
    val thumbnailService: ThumbnailSource,
    val metadataSchedule: SyncTarget,
    val mediaSourceFactory: MediaSourceFactory,
    private val availableVideoQualityProcessor: QualityTracker,
    private val dashEventStreamMetadataTranslator: EmsgSourceHandler,
    private val scteMetadataTranslator: ScteMetadataTranslator,
    private val dateRangeMetadataTranslator: LoaderContract,
    private val sourceWindowTranslator: DvrWindowListener,
    private val drmService: DrmCallback,
    val drmSessionManagerProvider: DrmSessionSource,
    private val loaderFactory: ConfiguredLoaderTrackerFactory,
    val bufferLevelProvider: BufferLevelProvider,
    private val downloadQualityTranslator: DownloadQualityListener,
    val mediaTrackSelector: PreferenceSink,
    private val trackChangeObserver: MediaTrackEventBridge,
    private val selectedVideoQualityProcessor: VideoQualityTracker,
    private val availableSubtitleTrackProcessor: SubtitleTrackManager,
    private val selectedSubtitleTrackProcessor: SubtitleTrackController2,
    private val forcedSubtitleTrackProcessor: ForcedSubtitleSync,
    val audioTrackIdStorage: AudioTrackIdStorage,
    private val availableAudioProcessor: AudioTrackManager,
    private val selectedAudioProcessor: SourceAudioTrackTracker,
    private val preferredAudioProcessor: AudioTrackSyncController,
    private val autoPreferredAudioQualityProcessor: AutoPreferredAudioQualityProcessor,
    val deficiencyService: DeficiencyService,
    private val activePeriodProcessor: ActivePeriodProcessor,
    val liveConfig: SourceLiveConfig
) : CastDisposable {
    // Disposes the twenty parts named below in the order written, with no try or catch; an
    // exception from one call skips the calls after it. Parts not named here, such as exoPlayer,
    // store, castSourcesManager, mediaSourceFactory, drmSessionManagerProvider, loaderFactory,
    // bufferLevelProvider, mediaTrackSelector, audioTrackIdStorage, deficiencyService and
    // liveConfig, are not disposed by this method.
    override fun dispose() {
        // Of the public properties, only thumbnailService is disposed here; any new part that
        // needs release must be added to this list by hand.
        durationProcessor.dispose()
        mediaSourceListener.dispose()
        thumbnailService.dispose()
        dashEventStreamMetadataTranslator.dispose()
        scteMetadataTranslator.dispose()
        dateRangeMetadataTranslator.dispose()
        sourceWindowTranslator.dispose()
        drmService.dispose()
        availableVideoQualityProcessor.dispose()
        downloadQualityTranslator.dispose()
        trackChangeObserver.dispose()
        selectedVideoQualityProcessor.dispose()
        availableSubtitleTrackProcessor.dispose()
        selectedSubtitleTrackProcessor.dispose()
        forcedSubtitleTrackProcessor.dispose()
        availableAudioProcessor.dispose()
        selectedAudioProcessor.dispose()
        preferredAudioProcessor.dispose()
        autoPreferredAudioQualityProcessor.dispose()
        activePeriodProcessor.dispose()
    }
}
