/*
 * Dagger factory that wires twenty-seven raw providers into the PlayerImpl constructor. They cover
 * the playlist config, store and emitter, the local source and player pieces, translators and
 * processing services, the buffer API and the cast pieces. The constructor and create() only store
 * the providers. Each get() calls them all once, left to right in constructor order, casts each
 * value to the matching parameter type and builds the player from the results. Casting leaves null
 * unchanged, so providers allowed to yield null pass it straight through, while a value of the
 * wrong type stops construction with a ClassCastException at its own cast.
 */
package app.playback;

import activeperiod.PlaybackEventBridge;
import app.audio.CastAudioTrackSync;
import app.buffer.PlayerBufferSync;
import app.cast.CastPlaybackControl;
import app.cast.CastSourceLoader;
import app.events.EventEmitter3;
import app.live.PlaybackTimeSync;
import app.live.PlayheadSeekController;
import app.playback.sync.PlaybackSyncController;
import app.playback4.CastPlayer;
import app.cast.RemotePlaybackController;
import app.playback4.PlaybackEventListener;
import app.playback4.PlaybackStateProcessor;
import app.playback4.PlayerAdapter;
import app.playback4.PlayerImpl;
import app.playback4.PlayerSourceApi;
import app.playback4.PlaylistSourceManager;
import app.playback4.PlaylistSources;
import app.playback4.StartOffsetController;
import app.playback5.PlayerEventForwarder;
import app.subtitle2.CastSubtitleSync;
import app.subtitle2.SubtitleSync;
import com.bitmovin.player.api.buffer.BufferApi;
import com.bitmovin.player.api.playlist.PlaylistConfig;
import dagger.internal.Factory;
import impression.ImpressionReporter;
import javax.inject.Provider;
import player.state.SessionStore;
import playlist.Playlist2;
import playlist.TransitionObserver;

/**
 * Builds the playlist's player, PlayerImpl (the PlayerStatus the component hands out): a new
 * instance per get(). The cast pieces (remote control, cast playlist, remote player and session,
 * cast subtitle and audio track sync) and the impression tracker may be null.
 */
public final class PlayerStatusFactory implements Factory<PlayerImpl> {
    /**
     * Cast to PlaylistConfig, the first constructor argument.
     */
    private final Provider playlistConfigProvider;
    /**
     * Cast to SessionStore; eventEmitterProvider, next, is cast to EventEmitter3.
     */
    private final Provider storeProvider;
    private final Provider eventEmitterProvider;
    /**
     * sourceRegistryProvider yields the PlayerSourceApi, sourceProviderProvider the
     * PlaylistSources, and localSourceLoaderProvider the PlaylistSourceManager.
     */
    private final Provider sourceRegistryProvider;
    private final Provider sourceProviderProvider;
    private final Provider localSourceLoaderProvider;
    /**
     * Yields a PlayerAdapter, the type that PlayerApiFactory produces.
     */
    private final Provider localPlayerProvider;
    /**
     * Cast to ImpressionReporter; a null value reaches PlayerImpl unchanged.
     */
    private final Provider impressionTrackerProvider;
    /**
     * This provider and the next three yield, in order, the TransitionObserver,
     * PlaybackEventListener, PlaybackStateProcessor and PlayheadSeekController.
     */
    private final Provider playlistTransitioningServiceProvider;
    private final Provider exoPlayerPlaybackStateTranslatorProvider;
    private final Provider playbackProcessingServiceProvider;
    private final Provider playheadModeProcessingServiceProvider;
    /**
     * Yields the Playlist2; bufferApiProvider next yields the BufferApi, and
     * bufferSettingsProcessingServiceProvider yields the PlayerBufferSync.
     */
    private final Provider playlistApiProvider;
    private final Provider bufferApiProvider;
    private final Provider bufferSettingsProcessingServiceProvider;
    /**
     * Cast to PlaybackSyncController.
     */
    private final Provider metadataServiceProvider;
    /**
     * activePeriodTranslatorProvider yields the PlayerEventForwarder and
     * playbackQualityTranslatorProvider yields the PlaybackEventBridge.
     */
    private final Provider activePeriodTranslatorProvider;
    private final Provider playbackQualityTranslatorProvider;
    /**
     * Yields the SubtitleSync; playbackTimeTranslatorProvider yields the PlaybackTimeSync and
     * startOffsetServiceProvider the StartOffsetController.
     */
    private final Provider externallyControlledSubtitleHandlerProvider;
    private final Provider playbackTimeTranslatorProvider;
    private final Provider startOffsetServiceProvider;
    /**
     * The cast-side providers start here: CastPlaybackControl, then CastSourceLoader, CastPlayer
     * and RemotePlaybackController in the next three fields.
     */
    private final Provider remoteControlProvider;
    private final Provider castPlaylistProvider;
    /**
     * Yields a CastPlayer, the type that CastPlayerFactory obtains from the cast playback module.
     */
    private final Provider remotePlayerProvider;
    /**
     * Cast to RemotePlaybackController; a null value is passed on to PlayerImpl as is.
     */
    private final Provider remoteSessionProvider;
    /**
     * Yields the CastSubtitleSync.
     */
    private final Provider castSubtitleHandlerProvider;
    /**
     * Cast to CastAudioTrackSync, the last constructor argument and the type that
     * CastAudioTrackSyncFactory produces.
     */
    private final Provider adManagerProvider;

    /**
     * Only stores the providers. Since they are raw Provider, swapping two arguments still
     * compiles; the mistake shows up only as a ClassCastException in get(), or not at all when the
     * swapped values are null.
     */
    public PlayerStatusFactory(Provider playlistConfigProvider, Provider storeProvider, Provider eventEmitterProvider, Provider sourceRegistryProvider, Provider sourceProviderProvider, Provider localSourceLoaderProvider, Provider localPlayerProvider, Provider impressionTrackerProvider, Provider playlistTransitioningServiceProvider, Provider exoPlayerPlaybackStateTranslatorProvider, Provider playbackProcessingServiceProvider, Provider playheadModeProcessingServiceProvider, Provider playlistApiProvider, Provider bufferApiProvider, Provider bufferSettingsProcessingServiceProvider, Provider metadataServiceProvider, Provider activePeriodTranslatorProvider, Provider playbackQualityTranslatorProvider, Provider externallyControlledSubtitleHandlerProvider, Provider playbackTimeTranslatorProvider, Provider startOffsetServiceProvider, Provider remoteControlProvider, Provider castPlaylistProvider, Provider remotePlayerProvider, Provider remoteSessionProvider, Provider castSubtitleHandlerProvider, Provider adManagerProvider) {
        this.playlistConfigProvider = playlistConfigProvider;
        this.storeProvider = storeProvider;
        this.eventEmitterProvider = eventEmitterProvider;
        this.sourceRegistryProvider = sourceRegistryProvider;
        this.sourceProviderProvider = sourceProviderProvider;
        this.localSourceLoaderProvider = localSourceLoaderProvider;
        this.localPlayerProvider = localPlayerProvider;
        this.impressionTrackerProvider = impressionTrackerProvider;
        this.playlistTransitioningServiceProvider = playlistTransitioningServiceProvider;
        this.exoPlayerPlaybackStateTranslatorProvider = exoPlayerPlaybackStateTranslatorProvider;
        this.playbackProcessingServiceProvider = playbackProcessingServiceProvider;
        this.playheadModeProcessingServiceProvider = playheadModeProcessingServiceProvider;
        this.playlistApiProvider = playlistApiProvider;
        this.bufferApiProvider = bufferApiProvider;
        this.bufferSettingsProcessingServiceProvider = bufferSettingsProcessingServiceProvider;
        this.metadataServiceProvider = metadataServiceProvider;
        this.activePeriodTranslatorProvider = activePeriodTranslatorProvider;
        this.playbackQualityTranslatorProvider = playbackQualityTranslatorProvider;
        this.externallyControlledSubtitleHandlerProvider = externallyControlledSubtitleHandlerProvider;
        this.playbackTimeTranslatorProvider = playbackTimeTranslatorProvider;
        this.startOffsetServiceProvider = startOffsetServiceProvider;
        this.remoteControlProvider = remoteControlProvider;
        this.castPlaylistProvider = castPlaylistProvider;
        this.remotePlayerProvider = remotePlayerProvider;
        this.remoteSessionProvider = remoteSessionProvider;
        this.castSubtitleHandlerProvider = castSubtitleHandlerProvider;
        this.adManagerProvider = adManagerProvider;
    }

    /**
     * Static entry point equivalent to the constructor; each call returns a new factory.
     */
    public static PlayerStatusFactory create(Provider playlistConfigProvider, Provider storeProvider, Provider eventEmitterProvider, Provider sourceRegistryProvider, Provider sourceProviderProvider, Provider localSourceLoaderProvider, Provider localPlayerProvider, Provider impressionTrackerProvider, Provider playlistTransitioningServiceProvider, Provider exoPlayerPlaybackStateTranslatorProvider, Provider playbackProcessingServiceProvider, Provider playheadModeProcessingServiceProvider, Provider playlistApiProvider, Provider bufferApiProvider, Provider bufferSettingsProcessingServiceProvider, Provider metadataServiceProvider, Provider activePeriodTranslatorProvider, Provider playbackQualityTranslatorProvider, Provider externallyControlledSubtitleHandlerProvider, Provider playbackTimeTranslatorProvider, Provider startOffsetServiceProvider, Provider remoteControlProvider, Provider castPlaylistProvider, Provider remotePlayerProvider, Provider remoteSessionProvider, Provider castSubtitleHandlerProvider, Provider adManagerProvider) {
        return new PlayerStatusFactory(playlistConfigProvider, storeProvider, eventEmitterProvider, sourceRegistryProvider, sourceProviderProvider, localSourceLoaderProvider, localPlayerProvider, impressionTrackerProvider, playlistTransitioningServiceProvider, exoPlayerPlaybackStateTranslatorProvider, playbackProcessingServiceProvider, playheadModeProcessingServiceProvider, playlistApiProvider, bufferApiProvider, bufferSettingsProcessingServiceProvider, metadataServiceProvider, activePeriodTranslatorProvider, playbackQualityTranslatorProvider, externallyControlledSubtitleHandlerProvider, playbackTimeTranslatorProvider, startOffsetServiceProvider, remoteControlProvider, castPlaylistProvider, remotePlayerProvider, remoteSessionProvider, castSubtitleHandlerProvider, adManagerProvider);
    }

    @Override
    public PlayerImpl get() {
        // Resolution is eager and ordered: every provider, the cast ones included, is called on
        // each get() whatever its value. If one throws, the rest are not called and no PlayerImpl
        // is built.
        return new PlayerImpl((PlaylistConfig) playlistConfigProvider.get(), (SessionStore) storeProvider.get(), (EventEmitter3) eventEmitterProvider.get(), (PlayerSourceApi) sourceRegistryProvider.get(), (PlaylistSources) sourceProviderProvider.get(), (PlaylistSourceManager) localSourceLoaderProvider.get(), (PlayerAdapter) localPlayerProvider.get(), (ImpressionReporter) impressionTrackerProvider.get(), (TransitionObserver) playlistTransitioningServiceProvider.get(), (PlaybackEventListener) exoPlayerPlaybackStateTranslatorProvider.get(), (PlaybackStateProcessor) playbackProcessingServiceProvider.get(), (PlayheadSeekController) playheadModeProcessingServiceProvider.get(), (Playlist2) playlistApiProvider.get(), (BufferApi) bufferApiProvider.get(), (PlayerBufferSync) bufferSettingsProcessingServiceProvider.get(), (PlaybackSyncController) metadataServiceProvider.get(), (PlayerEventForwarder) activePeriodTranslatorProvider.get(), (PlaybackEventBridge) playbackQualityTranslatorProvider.get(), (SubtitleSync) externallyControlledSubtitleHandlerProvider.get(), (PlaybackTimeSync) playbackTimeTranslatorProvider.get(), (StartOffsetController) startOffsetServiceProvider.get(), (CastPlaybackControl) remoteControlProvider.get(), (CastSourceLoader) castPlaylistProvider.get(), (CastPlayer) remotePlayerProvider.get(), (RemotePlaybackController) remoteSessionProvider.get(), (CastSubtitleSync) castSubtitleHandlerProvider.get(), (CastAudioTrackSync) adManagerProvider.get());
    }
}
