/*
 * Assembles PlayerImpl from twenty-seven dependencies, among them the Bitmovin PlaylistConfig and
 * BufferApi, the SessionStore, the EventEmitter3, the PlaylistSources and a set of app.cast,
 * app.subtitle2 and app.audio types. The class implements sl.b_2 for PlayerImpl and stores one
 * tl.a_2 per dependency. get() resolves each in field order and passes the results to the static
 * create, which calls the PlayerImpl constructor. Several of these dependencies are the types
 * other factories here build: PlaylistSourceManager, PlaybackEventListener,
 * PlaybackStateProcessor, StartOffsetController and CastPlayer. That puts this factory's product
 * above theirs in the object graph.
 */
package app.playback4;

import app.audio.CastAudioTrackSync;
import app.buffer.PlayerBufferSync;
import app.cast.CastPlaybackControl;
import app.cast.CastSourceLoader;
import app.cast.RemotePlaybackController;
import app.events.EventEmitter3;
import app.live.PlayheadSeekController;
import app.live.SeekListener;
import app.playback.sync.PlaybackSync;
import app.playback5.PlayerEventForwarder;
import app.subtitle2.CastSubtitleSync;
import app.subtitle2.SubtitleSync;
import activeperiod.PlaybackEventBridge;
import com.bitmovin.player.api.buffer.BufferApi;
import com.bitmovin.player.api.playlist.PlaylistConfig;
import impression.ImpressionTracker;
import playlist.Playlist2;
import playlist.TransitionObserver;
import player.state.SessionStore;

/**
 * PlayerImpl is the sl.b_2 type argument, so get() is declared to return it.
 */
public final class PlayerComponentFactory implements sl.b_2<PlayerImpl> {
  /**
   * PlaylistConfig and BufferApi come from the Bitmovin player API; the rest are app types passed
   * through unchanged.
   */
  private final tl.a_2<PlaylistConfig> playlistConfigProvider;
  /**
   * SessionStore is also injected by ActionFactory, DataSourceFactory, ModuleFactory,
   * PlaybackStateFactory and PlayerStateFactory.
   */
  private final tl.a_2<SessionStore> sessionStoreProvider;
  /**
   * EventEmitter3 is also injected into ActionFactory, AdManagerFactory, ModuleFactory,
   * PlaybackStateFactory and PlayerStateFactory; whether they all get the same emitter object
   * depends on the sources passed in.
   */
  private final tl.a_2<EventEmitter3> eventEmitter3Provider;
  private final tl.a_2<PlayerSourceApi> playerSourceApiProvider;
  private final tl.a_2<PlaylistSources> playlistSourcesProvider;
  /**
   * Provides the PlaylistSourceManager, the type AdManagerFactory creates; which source is
   * actually used is decided by whoever constructs this factory.
   */
  private final tl.a_2<PlaylistSourceManager> playlistSourceManagerProvider;
  private final tl.a_2<PlayerAdapter> playerAdapterProvider;
  private final tl.a_2<ImpressionTracker> impressionTrackerProvider;
  private final tl.a_2<TransitionObserver> transitionObserverProvider;
  /**
   * PlaybackEventListener is the type PlayerStateFactory creates, and PlaybackStateProcessor on
   * the next line is the type PlaybackStateFactory creates.
   */
  private final tl.a_2<PlaybackEventListener> playbackEventListenerProvider;
  private final tl.a_2<PlaybackStateProcessor> playbackStateProcessorProvider;
  private final tl.a_2<PlayheadSeekController> playheadSeekControllerProvider;
  private final tl.a_2<Playlist2> playlist2Provider;
  private final tl.a_2<BufferApi> bufferApiProvider;
  private final tl.a_2<PlayerBufferSync> playerBufferSyncProvider;
  private final tl.a_2<PlaybackSync> playbackSyncProvider;
  /**
   * PlayerEventForwarder from app.playback5 and PlaybackEventBridge from activeperiod both reach
   * PlayerImpl, as its seventeenth and eighteenth arguments.
   */
  private final tl.a_2<PlayerEventForwarder> playerEventForwarderProvider;
  private final tl.a_2<PlaybackEventBridge> playbackEventBridgeProvider;
  /**
   * SubtitleSync here and CastSubtitleSync below are distinct types and both are required; neither
   * stands in for the other in the constructor.
   */
  private final tl.a_2<SubtitleSync> subtitleSyncProvider;
  /**
   * SeekListener is also a dependency of PlaybackStateProcessor, so one SeekListener may reach
   * PlayerImpl both directly and through the processor, depending on what the sources return.
   */
  private final tl.a_2<SeekListener> seekListenerProvider;
  /**
   * StartOffsetController is the type DataSourceFactory creates; it in turn depends on
   * SeekOnAdHandler, which PlaylistControllerFactory builds.
   */
  private final tl.a_2<StartOffsetController> startOffsetControllerProvider;
  /**
   * The last six fields hold app.cast, app.subtitle2 and app.audio types plus CastPlayer, which
   * ModuleFactory creates from seventeen dependencies of its own.
   */
  private final tl.a_2<CastPlaybackControl> castPlaybackControlProvider;
  private final tl.a_2<CastSourceLoader> castSourceLoaderProvider;
  private final tl.a_2<CastPlayer> castPlayerProvider;
  private final tl.a_2<RemotePlaybackController> remotePlaybackControllerProvider;
  private final tl.a_2<CastSubtitleSync> castSubtitleSyncProvider;
  private final tl.a_2<CastAudioTrackSync> castAudioTrackSyncProvider;

  /**
   * Stores the twenty-seven sources without calling them, so building the factory does not trigger
   * construction of any dependency.
   */
  public PlayerComponentFactory(tl.a_2<PlaylistConfig> playlistConfigProvider, tl.a_2<SessionStore> sessionStoreProvider, tl.a_2<EventEmitter3> eventEmitter3Provider, tl.a_2<PlayerSourceApi> playerSourceApiProvider, tl.a_2<PlaylistSources> playlistSourcesProvider, tl.a_2<PlaylistSourceManager> playlistSourceManagerProvider, tl.a_2<PlayerAdapter> playerAdapterProvider, tl.a_2<ImpressionTracker> impressionTrackerProvider, tl.a_2<TransitionObserver> transitionObserverProvider, tl.a_2<PlaybackEventListener> playbackEventListenerProvider, tl.a_2<PlaybackStateProcessor> playbackStateProcessorProvider, tl.a_2<PlayheadSeekController> playheadSeekControllerProvider, tl.a_2<Playlist2> playlist2Provider, tl.a_2<BufferApi> bufferApiProvider, tl.a_2<PlayerBufferSync> playerBufferSyncProvider, tl.a_2<PlaybackSync> playbackSyncProvider, tl.a_2<PlayerEventForwarder> playerEventForwarderProvider, tl.a_2<PlaybackEventBridge> playbackEventBridgeProvider, tl.a_2<SubtitleSync> subtitleSyncProvider, tl.a_2<SeekListener> seekListenerProvider, tl.a_2<StartOffsetController> startOffsetControllerProvider, tl.a_2<CastPlaybackControl> castPlaybackControlProvider, tl.a_2<CastSourceLoader> castSourceLoaderProvider, tl.a_2<CastPlayer> castPlayerProvider, tl.a_2<RemotePlaybackController> remotePlaybackControllerProvider, tl.a_2<CastSubtitleSync> castSubtitleSyncProvider, tl.a_2<CastAudioTrackSync> castAudioTrackSyncProvider) {
    this.playlistConfigProvider = playlistConfigProvider;
    this.sessionStoreProvider = sessionStoreProvider;
    this.eventEmitter3Provider = eventEmitter3Provider;
    this.playerSourceApiProvider = playerSourceApiProvider;
    this.playlistSourcesProvider = playlistSourcesProvider;
    this.playlistSourceManagerProvider = playlistSourceManagerProvider;
    this.playerAdapterProvider = playerAdapterProvider;
    this.impressionTrackerProvider = impressionTrackerProvider;
    this.transitionObserverProvider = transitionObserverProvider;
    this.playbackEventListenerProvider = playbackEventListenerProvider;
    this.playbackStateProcessorProvider = playbackStateProcessorProvider;
    this.playheadSeekControllerProvider = playheadSeekControllerProvider;
    this.playlist2Provider = playlist2Provider;
    this.bufferApiProvider = bufferApiProvider;
    this.playerBufferSyncProvider = playerBufferSyncProvider;
    this.playbackSyncProvider = playbackSyncProvider;
    this.playerEventForwarderProvider = playerEventForwarderProvider;
    this.playbackEventBridgeProvider = playbackEventBridgeProvider;
    this.subtitleSyncProvider = subtitleSyncProvider;
    this.seekListenerProvider = seekListenerProvider;
    this.startOffsetControllerProvider = startOffsetControllerProvider;
    this.castPlaybackControlProvider = castPlaybackControlProvider;
    this.castSourceLoaderProvider = castSourceLoaderProvider;
    this.castPlayerProvider = castPlayerProvider;
    this.remotePlaybackControllerProvider = remotePlaybackControllerProvider;
    this.castSubtitleSyncProvider = castSubtitleSyncProvider;
    this.castAudioTrackSyncProvider = castAudioTrackSyncProvider;
  }

  /**
   * Static counterpart of the constructor with the same parameter order; it resolves nothing.
   */
  public static PlayerComponentFactory of(tl.a_2<PlaylistConfig> playlistConfigProvider, tl.a_2<SessionStore> sessionStoreProvider, tl.a_2<EventEmitter3> eventEmitter3Provider, tl.a_2<PlayerSourceApi> playerSourceApiProvider, tl.a_2<PlaylistSources> playlistSourcesProvider, tl.a_2<PlaylistSourceManager> playlistSourceManagerProvider, tl.a_2<PlayerAdapter> playerAdapterProvider, tl.a_2<ImpressionTracker> impressionTrackerProvider, tl.a_2<TransitionObserver> transitionObserverProvider, tl.a_2<PlaybackEventListener> playbackEventListenerProvider, tl.a_2<PlaybackStateProcessor> playbackStateProcessorProvider, tl.a_2<PlayheadSeekController> playheadSeekControllerProvider, tl.a_2<Playlist2> playlist2Provider, tl.a_2<BufferApi> bufferApiProvider, tl.a_2<PlayerBufferSync> playerBufferSyncProvider, tl.a_2<PlaybackSync> playbackSyncProvider, tl.a_2<PlayerEventForwarder> playerEventForwarderProvider, tl.a_2<PlaybackEventBridge> playbackEventBridgeProvider, tl.a_2<SubtitleSync> subtitleSyncProvider, tl.a_2<SeekListener> seekListenerProvider, tl.a_2<StartOffsetController> startOffsetControllerProvider, tl.a_2<CastPlaybackControl> castPlaybackControlProvider, tl.a_2<CastSourceLoader> castSourceLoaderProvider, tl.a_2<CastPlayer> castPlayerProvider, tl.a_2<RemotePlaybackController> remotePlaybackControllerProvider, tl.a_2<CastSubtitleSync> castSubtitleSyncProvider, tl.a_2<CastAudioTrackSync> castAudioTrackSyncProvider) {
    return new PlayerComponentFactory(playlistConfigProvider, sessionStoreProvider, eventEmitter3Provider, playerSourceApiProvider, playlistSourcesProvider, playlistSourceManagerProvider, playerAdapterProvider, impressionTrackerProvider, transitionObserverProvider, playbackEventListenerProvider, playbackStateProcessorProvider, playheadSeekControllerProvider, playlist2Provider, bufferApiProvider, playerBufferSyncProvider, playbackSyncProvider, playerEventForwarderProvider, playbackEventBridgeProvider, subtitleSyncProvider, seekListenerProvider, startOffsetControllerProvider, castPlaybackControlProvider, castSourceLoaderProvider, castPlayerProvider, remotePlaybackControllerProvider, castSubtitleSyncProvider, castAudioTrackSyncProvider);
  }

  /**
   * Each call creates a new PlayerImpl and calls get() on all twenty-seven sources, left to right
   * in field order; if one of them throws, no PlayerImpl is created and the sources after it are
   * not called.
   */
  @Override
  public PlayerImpl get() {
    return create(this.playlistConfigProvider.get(), this.sessionStoreProvider.get(), this.eventEmitter3Provider.get(), this.playerSourceApiProvider.get(), this.playlistSourcesProvider.get(), this.playlistSourceManagerProvider.get(), this.playerAdapterProvider.get(), this.impressionTrackerProvider.get(), this.transitionObserverProvider.get(), this.playbackEventListenerProvider.get(), this.playbackStateProcessorProvider.get(), this.playheadSeekControllerProvider.get(), this.playlist2Provider.get(), this.bufferApiProvider.get(), this.playerBufferSyncProvider.get(), this.playbackSyncProvider.get(), this.playerEventForwarderProvider.get(), this.playbackEventBridgeProvider.get(), this.subtitleSyncProvider.get(), this.seekListenerProvider.get(), this.startOffsetControllerProvider.get(), this.castPlaybackControlProvider.get(), this.castSourceLoaderProvider.get(), this.castPlayerProvider.get(), this.remotePlaybackControllerProvider.get(), this.castSubtitleSyncProvider.get(), this.castAudioTrackSyncProvider.get());
  }

  /**
   * Parameters map by position onto the PlayerImpl constructor. No two share a declared type, but
   * keeping the field, constructor, of, get() and create lists in the same order is what keeps
   * each value in its slot; adding a dependency means editing all five.
   */
  public static PlayerImpl create(PlaylistConfig playlistConfig, SessionStore sessionStore, EventEmitter3 eventEmitter3, PlayerSourceApi playerSourceApi, PlaylistSources playlistSources, PlaylistSourceManager playlistSourceManager, PlayerAdapter playerAdapter, ImpressionTracker impressionTracker, TransitionObserver transitionObserver, PlaybackEventListener playbackEventListener, PlaybackStateProcessor playbackStateProcessor, PlayheadSeekController playheadSeekController, Playlist2 playlist2, BufferApi bufferApi, PlayerBufferSync playerBufferSync, PlaybackSync playbackSync, PlayerEventForwarder playerEventForwarder, PlaybackEventBridge playbackEventBridge, SubtitleSync subtitleSync, SeekListener seekListener, StartOffsetController startOffsetController, CastPlaybackControl castPlaybackControl, CastSourceLoader castSourceLoader, CastPlayer castPlayer, RemotePlaybackController remotePlaybackController, CastSubtitleSync castSubtitleSync, CastAudioTrackSync castAudioTrackSync) {
    return new PlayerImpl(playlistConfig, sessionStore, eventEmitter3, playerSourceApi, playlistSources, playlistSourceManager, playerAdapter, impressionTracker, transitionObserver, playbackEventListener, playbackStateProcessor, playheadSeekController, playlist2, bufferApi, playerBufferSync, playbackSync, playerEventForwarder, playbackEventBridge, subtitleSync, seekListener, startOffsetController, castPlaybackControl, castSourceLoader, castPlayer, remotePlaybackController, castSubtitleSync, castAudioTrackSync);
  }
}
