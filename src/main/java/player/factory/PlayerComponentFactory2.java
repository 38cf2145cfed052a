/*
 * Wires a media player's services into a tree of dependency components. The root is one
 * player-level component, built from a Context, a PlayerConfig, a PlaybackSource and an
 * ExoPlayerConfig. From it come any number of playlist components, one per PlaylistConfig. Each
 * playlist can build live-source components, one per source id, event source and live config, and
 * ad components, one per createSource call. Every component's initialize only links Dagger
 * providers together; the DoubleCheck wrappers build each object on its first get() and return
 * that same object afterwards. Child components read their parents' provider fields directly, so
 * player-level services are shared by every playlist and source under that player. Callers go
 * createFactory().create(...), then getPlayer() or getPlayerFactory().createPlaylist(...), then
 * getLiveSourceFactory().createLiveSource(...).
 */
package player.factory;

import android.content.Context;

import com.bitmovin.player.api.Player;
import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.api.live.SourceLiveConfig;
import com.bitmovin.player.api.playlist.PlaylistConfig;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import modules.MainLooperFactory;
import app.modules.ItemFactory;
import modules.QualityConverterFactory;
import modules.ApplicationContextFactory;
import modules.VideoQualityTranslatorFactory;
import modules.ErrorConverterFactory;
import modules.TranslatorSetFactory;
import modules.ConnectivityManagerFactory;
import modules.TimeServiceFactory;
import modules.StoreFactory;
import modules.ComponentHolder;
import modules.AdPlaybackFactory;
import modules.PlaylistOptionsFactory;
import modules.CastConfigFactory;
import modules.HookRegistryFactory;
import modules.AdSchedulerFactory;
import modules.CacheDataSourceFactory;
import app.modules.AndroidModule;
import modules.AudioManagerFactory;
import modules.ItemHolder;
import modules.TrackConverterFactory;
import modules.AudioQualityTranslatorFactory;

import hls.HlsTrackFactory;

import ads2.AdLoaderProvider;

import buffer.BufferProvider;

import app.live.SeekerFactory;
import app.live.LivePlayerFactory;

import source.NetworkErrorHandlerFactory;
import source.TimeShiftHandlerFactory;
import source.PlayerStatusFactory;
import source.TimelineConfigFactory;
import source.PlaybackErrorHandlerFactory;
import app.playback4.PlayerStatus;
import source.TimelineObserverFactory;
import source.SourceRegistryFactory;
import source.TimelineServiceFactory;
import source.StateObserverFactory;
import source.PlayerSourceApiFactory;
import source.PlaybackFacadeFactory;
import source.PlayerControlFactory;

/**
 * Holds nothing but static code and private nested classes, so createFactory is the only way in
 * from outside; the nested components reach each other's private provider fields because Java lets
 * nested classes of one outer class read those fields.
 */
public abstract class PlayerComponentFactory2 {

  /**
   * Builds no services; it returns a new factory object with no state, and nothing is wired until
   * create is called on it.
   */
  public static AdsPlayer.AdsPlayerFactory createFactory() {
    return new PlayerFactoryImpl();
  }

  /**
   * Makes the root component; each call to create gives an independent player graph with its own
   * memoized providers.
   */
  private static final class PlayerFactoryImpl implements AdsPlayer.AdsPlayerFactory {
    @Override
    public AdsPlayer create(Context contextParam, PlayerConfig playerConfigParam,
        source.PlaybackSource playbackSourceParam, app.playback3.ExoPlayerConfig exoPlayerConfigParam) {
      // All four arguments are checked before any wiring, so a null fails here with a
      // NullPointerException instead of surfacing later from some provider's get() deep inside the
      // graph.
      Preconditions.checkNotNull(contextParam);
      Preconditions.checkNotNull(playerConfigParam);
      Preconditions.checkNotNull(playbackSourceParam);
      Preconditions.checkNotNull(exoPlayerConfigParam);
      // New AndroidModule, ProviderHolder and ComponentHolder objects are made per call, so each
      // player gets its own module and holder objects rather than sharing them with other players
      // from the same factory.
      return new PlayerComponent(new AndroidModule(), new modules.ProviderHolder(), new ComponentHolder(), contextParam, playerConfigParam, playbackSourceParam, exoPlayerConfigParam);
    }
  }

  /**
   * Player-wide scope: each DoubleCheck-wrapped provider here yields one object per
   * PlayerComponent, and every playlist and source component created under this player reuses
   * these same providers through its parent reference.
   */
  private static final class PlayerComponent implements AdsPlayer {
    /**
     * Every provider field is assigned once in initialize and never reassigned. They use the raw
     * Provider type, so each get() result has to be cast at the point of use, as getPlayer does.
     */
    private Provider surfaceServiceProvider;
    private Provider playerControlProvider;
    private Provider metadataParserProvider;
    private Provider castContextProvider;
    private Provider castConfigProvider;
    private Provider castSessionProvider;
    private Provider remoteControlProvider;
    private Provider subtitleServiceProvider;
    private Provider qualityServiceProvider;
    private Provider playerInfoProvider;
    private Provider extensionRegistryProvider;
    private Provider pluginRegistryProvider;
    private Provider hookRegistryProvider;
    private Provider playerProvider;
    private Provider systemTimeProvider;
    private Provider hlsParserProvider;
    private Provider connectivityManagerProvider;
    private Provider hlsTrackProvider;
    private Provider audioManagerProvider;
    private Provider thumbnailServiceProvider;
    private Provider playerConfigProvider;
    private Provider contextProvider;
    private Provider applicationContextProvider;
    private Provider mainLooperProvider;
    private Provider eventEmitterProvider;
    private Provider scopeRegistryProvider;
    private Provider dispatcherConfigProvider;
    private Provider playerScopeProvider;
    private Provider configServiceProvider;
    private Provider networkMonitorProvider;
    private Provider storeProvider;
    private Provider playbackSourceProvider;
    private Provider stateObserverProvider;
    private Provider analyticsServiceProvider;
    private Provider bufferProvider;
    private Provider drmConfigProvider;
    private Provider drmServiceProvider;
    private Provider rendererRegistryProvider;
    private Provider loadControlConfigProvider;
    private Provider loadControlProvider;
    private Provider bandwidthMeterProvider;
    private Provider clockProvider;
    private Provider exoPlayerConfigProvider;
    private Provider exoPlayerProvider;
    private Provider surfaceRegistryProvider;
    /**
     * Points at this same component; getPlayerFactory hands it to each PlaylistComponentFactory so
     * the playlists it creates are tied to this player.
     */
    private final PlayerComponent self = this;

    /**
     * Only links providers; DoubleCheck defers the wrapped provider's get() until first use, so no
     * service object is built during this method. Java reads each field at the moment it is passed
     * to a create call, so a provider must be assigned on an earlier line than any line that
     * passes it on. Moving a line above its inputs would hand null to that factory.
     */
    private void initialize(AndroidModule androidModuleParam, modules.ProviderHolder providerHolderParam,
        ComponentHolder componentHolderParam, Context contextParam, PlayerConfig playerConfigParam,
        source.PlaybackSource playbackSourceParam, app.playback3.ExoPlayerConfig exoPlayerConfigParam) {
      // InstanceFactory wraps the caller's object as is, so every consumer of playerConfigProvider
      // gets the very PlayerConfig that was passed to create.
      playerConfigProvider = InstanceFactory.create(playerConfigParam);
      // Assignments nested inside the arguments run innermost first: contextProvider is set, then
      // applicationContextProvider from it, then mainLooperProvider from that, and finally
      // eventEmitterProvider. One statement fills four fields, and the event emitter depends on
      // the main looper, which depends on the application context.
      eventEmitterProvider = DoubleCheck.provider(event.EventEmitterFactory.create(mainLooperProvider = DoubleCheck.provider(MainLooperFactory.create(androidModuleParam, applicationContextProvider = DoubleCheck.provider(ApplicationContextFactory.create(androidModuleParam, contextProvider = InstanceFactory.create(contextParam)))))));
      scopeRegistryProvider = DoubleCheck.provider(scope.ScopeRegistryFactory.create());
      // The local and the field hold the same provider; the local is just what is handed to the
      // player scope on the next line.
      Provider dispatcherConfig = dispatcherConfigProvider = DoubleCheck.provider(modules.DispatcherConfigFactory.create(playerConfigProvider));
      // The player scope is made from the scope registry and the dispatcher config derived from
      // the player config; every playlist scope below is created from this provider, so it must
      // exist before any playlist is built.
      playerScopeProvider = DoubleCheck.provider(scope.PlayerScopeFactory.create(scopeRegistryProvider, dispatcherConfig));
      configServiceProvider = DoubleCheck.provider(source.ConfigServiceFactory.create(contextProvider, playerConfigProvider));
      networkMonitorProvider = DoubleCheck.provider(network.NetworkMonitorFactory.create(contextProvider, eventEmitterProvider));
      // A single memoized store: the state observer, analytics, bandwidth meter, ExoPlayer, player
      // control and many child-component services all take this same provider, so they all receive
      // one store object per player.
      storeProvider = DoubleCheck.provider(StoreFactory.create());
      playbackSourceProvider = InstanceFactory.create(playbackSourceParam);
      // Assigned to both a local and the field; the local feeds analytics on the next line, while
      // the field is later read by the playlist lifecycle observer.
      Provider stateObserver = stateObserverProvider = DoubleCheck.provider(StateObserverFactory.create(storeProvider));
      analyticsServiceProvider = DoubleCheck.provider(analytics.AnalyticsServiceFactory.create(storeProvider, eventEmitterProvider, playbackSourceProvider, configServiceProvider, networkMonitorProvider, stateObserver));
      bufferProvider = DoubleCheck.provider(BufferProvider.create(playerScopeProvider));
      // The DRM config is derived from the player config and then fed to the DRM service together
      // with that same config; video and audio quality services in each playlist also read both
      // providers.
      Provider drmConfig = drmConfigProvider = DoubleCheck.provider(drm.DrmConfigFactory.create(playerConfigProvider));
      drmServiceProvider = DoubleCheck.provider(drm.DrmServiceFactory.create(contextProvider, drmConfig, playerConfigProvider));
      rendererRegistryProvider = DoubleCheck.provider(exoplayer.RendererRegistryFactory.create());
      // loadControlConfigProvider is assigned inside the argument, so the config provider exists
      // before load control wraps it; the load control itself is then also passed to the bandwidth
      // meter.
      Provider loadControl = loadControlProvider = DoubleCheck.provider(loading.LoadControlFactory.create(loadControlConfigProvider = DoubleCheck.provider(loading.LoadControlConfigFactory.create())));
      bandwidthMeterProvider = DoubleCheck.provider(exoplayer.BandwidthMeterFactory.create(storeProvider, loadControl, networkMonitorProvider));
      clockProvider = DoubleCheck.provider(timing.ClockFactory.create());
      // The same InstanceFactory object is stored in the field and passed below as a Factory; the
      // cast does not copy or change it.
      Factory exoPlayerConfigFactory = (Factory) (exoPlayerConfigProvider = InstanceFactory.create(exoPlayerConfigParam));
      // ExoPlayer takes ten providers, and the DRM service, renderer registry, load control,
      // bandwidth meter and clock must all be assigned above this line. Almost every playback
      // service in the child components reads this one memoized provider, so they all drive the
      // same player instance.
      exoPlayerProvider = DoubleCheck.provider(exoplayer.ExoPlayerFactory.create(contextProvider, playerScopeProvider, storeProvider, eventEmitterProvider, drmServiceProvider, rendererRegistryProvider, loadControlProvider, bandwidthMeterProvider, clockProvider, exoPlayerConfigFactory));
      // The surface registry is only passed to the surface service; the thumbnail service at the
      // end of this method is built on that surface service.
      Provider surfaceRegistry = surfaceRegistryProvider = DoubleCheck.provider(rendering.SurfaceRegistryFactory.create());
      surfaceServiceProvider = DoubleCheck.provider(rendering.SurfaceServiceFactory.create(eventEmitterProvider, configServiceProvider, surfaceRegistry));
      // Player control shares the store, player scope, event emitter and ExoPlayer providers with
      // the rest of the graph, so its actions act on the same objects the other services observe.
      playerControlProvider = DoubleCheck.provider(PlayerControlFactory.create(storeProvider, playerScopeProvider, eventEmitterProvider, exoPlayerProvider));
      metadataParserProvider = DoubleCheck.provider(metadata.MetadataParserFactory.create());
      castContextProvider = DoubleCheck.provider(chromecast.CastContextFactory.create(contextProvider, eventEmitterProvider));
      // castConfigProvider is set inside the argument before the cast session wraps it; the
      // session is then reused for remote control here and for remote playback in each playlist.
      Provider castSession = castSessionProvider = DoubleCheck.provider(remote.CastSessionFactory.create(castConfigProvider = DoubleCheck.provider(CastConfigFactory.create())));
      remoteControlProvider = DoubleCheck.provider(remote.RemoteControlFactory.create(eventEmitterProvider, castContextProvider, castSession));
      subtitleServiceProvider = DoubleCheck.provider(subtitle.SubtitleServiceFactory.create(eventEmitterProvider));
      qualityServiceProvider = DoubleCheck.provider(quality.QualityServiceFactory.create(eventEmitterProvider));
      // The ProviderHolder and ComponentHolder given to create are used once each here and in the
      // next three lines, so player info, the extension and plugin registries and the hook
      // registry are all built from the caller-specific holders.
      playerInfoProvider = DoubleCheck.provider(modules.PlayerInfoFactory.create(providerHolderParam));
      extensionRegistryProvider = DoubleCheck.provider(modules.ExtensionRegistryFactory.create(componentHolderParam));
      pluginRegistryProvider = DoubleCheck.provider(modules.PluginRegistryFactory.create(componentHolderParam));
      // Declared apart and then assigned in a chain so the same provider is both kept in the field
      // and passed by the local to the player below.
      Provider hookRegistry;
      hookRegistryProvider = hookRegistry = DoubleCheck.provider(HookRegistryFactory.create(componentHolderParam));
      // The root of the player graph: it takes nineteen providers, and its first get() builds
      // every one it reaches. All of them must already be assigned, which is why this statement
      // sits after them.
      playerProvider = DoubleCheck.provider(player.PlayerImplFactory.create(playerConfigProvider, mainLooperProvider, eventEmitterProvider, playerScopeProvider, configServiceProvider, networkMonitorProvider, analyticsServiceProvider, bufferProvider, exoPlayerProvider, surfaceServiceProvider, playerControlProvider, metadataParserProvider, remoteControlProvider, subtitleServiceProvider, qualityServiceProvider, playerInfoProvider, extensionRegistryProvider, pluginRegistryProvider, hookRegistry));
      // This provider and the five assigned after it are not passed to the player; they exist for
      // the child components, which read them for system time, HLS parsing, connectivity, HLS
      // tracks, audio management and thumbnails.
      systemTimeProvider = DoubleCheck.provider(hls.SystemTimeFactory.create());
      hlsParserProvider = DoubleCheck.provider(hls.HlsParserFactory.create(contextProvider));
      connectivityManagerProvider = DoubleCheck.provider(ConnectivityManagerFactory.create(androidModuleParam, contextProvider));
      hlsTrackProvider = DoubleCheck.provider(HlsTrackFactory.create());
      audioManagerProvider = DoubleCheck.provider(AudioManagerFactory.create(androidModuleParam, contextProvider));
      // The thumbnail service needs surfaceServiceProvider, so this line has to stay after the
      // surface service is assigned; live-source manifest configs read it later.
      thumbnailServiceProvider = DoubleCheck.provider(thumbnail.ThumbnailServiceFactory.create(surfaceServiceProvider));
    }

    /**
     * Each call returns a new factory bound to this component; no state is copied, so playlists
     * made through any of these factories share this player's providers.
     */
    @Override
    public OfflinePlaylistPlayer.OfflinePlaylistPlayerFactory getPlayerFactory() {
      return new PlaylistComponentFactory(self);
    }

    /**
     * The first call builds the player and everything reachable from its nineteen inputs; later
     * calls return that same memoized object. The cast is needed because the provider is untyped.
     */
    @Override
    public Player getPlayer() {
      return (Player) playerProvider.get();
    }

    /**
     * Delegates to initialize, so every field is filled before the constructor returns; child
     * components read these fields without null checks and rely on that.
     */
    private PlayerComponent(AndroidModule androidModuleParam, modules.ProviderHolder providerHolderParam, ComponentHolder componentHolderParam, Context contextParam, PlayerConfig playerConfigParam, source.PlaybackSource playbackSourceParam, app.playback3.ExoPlayerConfig exoPlayerConfigParam) {
      initialize(androidModuleParam, providerHolderParam, componentHolderParam, contextParam, playerConfigParam, playbackSourceParam, exoPlayerConfigParam);
    }
  }

  /**
   * Playlist scope: one instance per createPlaylist call. Its DoubleCheck providers give one
   * object per playlist, while the parent.* providers it reads stay shared with every other
   * playlist of the same player.
   */
  private static final class PlaylistComponent implements OfflinePlaylistPlayer {
    /**
     * Like the player fields, each is assigned once in initialize. Most are memoized per playlist;
     * the converter providers, itemProvider and manifestConverterProvider are stored without
     * DoubleCheck, and componentProviderFactoryProvider is a plain anonymous provider.
     */
    private Provider cacheDataSourceProvider;
    private Provider downloadStorageProvider;
    private Provider componentProviderFactoryProvider;
    private Provider adManagerProvider;
    private Provider adEventRelayProvider;
    private Provider frameRateServiceProvider;
    private Provider networkErrorHandlerProvider;
    private Provider playbackQualityObserverProvider;
    private Provider remotePlaybackProvider;
    private Provider playbackFacadeProvider;
    private Provider lifecycleObserverProvider;
    private Provider subtitleTrackServiceProvider;
    private Provider playbackErrorHandlerProvider;
    private Provider timeShiftConverterProvider;
    private Provider seekConverterProvider;
    private Provider seekHandlerProvider;
    private Provider timeShiftHandlerProvider;
    private Provider sourceSwitchHandlerProvider;
    private Provider errorConverterProvider;
    private Provider captionServiceProvider;
    private Provider bufferConfigServiceProvider;
    private Provider bufferHealthMonitorProvider;
    private Provider bitrateMonitorProvider;
    private Provider liveEdgeTrackerProvider;
    private Provider playbackStateMonitorProvider;
    private Provider audioTrackObserverProvider;
    private Provider timelineConfigProvider;
    private Provider timelineObserverProvider;
    private Provider playlistConfigProvider;
    private Provider metadataConverterProvider;
    private Provider playlistOptionsProvider;
    private Provider cueConverterProvider;
    private Provider playlistScopeProvider;
    private Provider qualityConverterProvider;
    private Provider playerSourceApiProvider;
    private Provider trackConverterProvider;
    private Provider sourceRegistryProvider;
    private Provider playerStatusProvider;
    private Provider drmSessionManagerProvider;
    private Provider adEventEmitterProvider;
    private Provider sourceLoaderProvider;
    private Provider latencyControllerProvider;
    private Provider playbackTimeProvider;
    private Provider preloadTimeTrackerProvider;
    private Provider bufferLevelProvider;
    private Provider preloadRegistryProvider;
    private Provider stallDetectorProvider;
    private Provider preloadConfigProvider;
    private Provider playbackSpeedProvider;
    private Provider preloadManagerProvider;
    private Provider livePlayerProvider;
    private Provider itemProvider;
    private Provider seekerProvider;
    private Provider adLoaderProvider;
    private Provider volumeServiceProvider;
    private Provider manifestConverterProvider;
    private Provider timelineServiceProvider;
    private Provider hlsSegmentProvider;
    private Provider playbackStateProvider;
    private Provider mediaSourceRegistryProvider;
    private Provider playlistTransitionProvider;
    private Provider mediaItemCacheProvider;
    private Provider timeServiceProvider;
    private Provider metadataServiceProvider;
    private Provider audioTrackServiceProvider;
    private Provider videoQualityServiceProvider;
    private Provider audioQualityServiceProvider;
    private Provider offlineContentRegistryProvider;
    private Provider cacheConfigProvider;
    private Provider cacheProvider;
    /**
     * The same object as this; passed to each SourceComponentFactory and LiveSourceFactory so the
     * components they create read this playlist's providers.
     */
    private final PlaylistComponent self = this;
    /**
     * The owning player's component; initialize dereferences it many times, so it must be set
     * before initialize runs.
     */
    private final PlayerComponent parent;

    /**
     * The PlaylistConfig argument s is wrapped once and reused by later lines. As in the player, a
     * provider must be assigned before any later line passes it. Fields that live-source and ad
     * components need, such as the scope, source registry, ad loader and hls segment providers,
     * are also set here.
     */
    private void initialize(ItemHolder itemHolderParam, modules.PlaylistComponentHolder playlistComponentHolderParam, PlaylistConfig s) {
      playlistConfigProvider = InstanceFactory.create(s);
      // Playlist options combine the player-wide config with this playlist's config, and the
      // playlist scope on the next line is built from them.
      playlistOptionsProvider = DoubleCheck.provider(PlaylistOptionsFactory.create(parent.playerConfigProvider, playlistConfigProvider));
      // Created from the parent's player scope, so this playlist's scope is nested under it; each
      // live source builds its own scope from this one.
      playlistScopeProvider = DoubleCheck.provider(scope.PlaylistScopeFactory.create(parent.playerScopeProvider, playlistOptionsProvider));
      // The player source API is both stored and passed by the local to the source registry;
      // getPlaylistDownloader, the caption service and the player status all receive this same
      // memoized instance.
      Provider playerSourceApi = playerSourceApiProvider = DoubleCheck.provider(PlayerSourceApiFactory.create(parent.eventEmitterProvider, playlistScopeProvider, playlistConfigProvider, parent.playerConfigProvider));
      // The source registry is read by most services in this method and by every live source
      // component, so it has to come before them all.
      sourceRegistryProvider = DoubleCheck.provider(SourceRegistryFactory.create(playlistScopeProvider, playerSourceApi));
      drmSessionManagerProvider = DoubleCheck.provider(drm.DrmSessionManagerFactory.create(parent.playerScopeProvider, sourceRegistryProvider));
      sourceLoaderProvider = DoubleCheck.provider(app.live.SourceLoaderFactory.create(parent.eventEmitterProvider, parent.contextProvider, parent.playerConfigProvider, sourceRegistryProvider, parent.drmServiceProvider, drmSessionManagerProvider, parent.exoPlayerProvider));
      playbackTimeProvider = DoubleCheck.provider(playback.PlaybackTimeFactory.create(playlistScopeProvider, parent.exoPlayerProvider, parent.systemTimeProvider, parent.storeProvider, parent.playerConfigProvider, sourceRegistryProvider));
      // bufferLevelProvider is assigned inside the argument, so the buffer level exists before the
      // stall detector takes it; nothing else here reads it.
      stallDetectorProvider = DoubleCheck.provider(playback.StallDetectorFactory.create(bufferLevelProvider = DoubleCheck.provider(buffer.BufferLevelFactory.create(sourceRegistryProvider))));
      playbackSpeedProvider = DoubleCheck.provider(playback.PlaybackSpeedFactory.create(parent.exoPlayerProvider));
      // The live player needs the playback time, stall detector and playback speed providers from
      // the lines just above; the timeline, time, preload, latency and ad scheduling services all
      // build on it.
      livePlayerProvider = DoubleCheck.provider(LivePlayerFactory.create(parent.storeProvider, playlistScopeProvider, parent.eventEmitterProvider, parent.configServiceProvider, parent.exoPlayerProvider, playbackTimeProvider, stallDetectorProvider, playbackSpeedProvider, sourceRegistryProvider));
      seekerProvider = DoubleCheck.provider(SeekerFactory.create(playlistScopeProvider, sourceRegistryProvider, parent.exoPlayerProvider));
      volumeServiceProvider = DoubleCheck.provider(playback.VolumeServiceFactory.create(parent.storeProvider, playlistScopeProvider, parent.playerConfigProvider, parent.eventEmitterProvider));
      timelineServiceProvider = DoubleCheck.provider(TimelineServiceFactory.create(playlistScopeProvider, sourceRegistryProvider, livePlayerProvider));
      playbackStateProvider = DoubleCheck.provider(playback.PlaybackStateFactory.create(playlistScopeProvider));
      // playlistTransitionProvider is assigned inline and needs the timeline service and playback
      // state from the two lines above, which is why those come first; the time service is then
      // built from the transition and the live player.
      timeServiceProvider = DoubleCheck.provider(TimeServiceFactory.create(playlistTransitionProvider = DoubleCheck.provider(source.PlaylistTransitionFactory.create(parent.storeProvider, playlistScopeProvider, parent.eventEmitterProvider, parent.configServiceProvider, parent.exoPlayerProvider, sourceRegistryProvider, timelineServiceProvider, playbackStateProvider)), livePlayerProvider));
      audioTrackServiceProvider = DoubleCheck.provider(audio.AudioTrackServiceFactory.create(playlistScopeProvider, parent.eventEmitterProvider, parent.exoPlayerProvider));
      // Video quality needs the parent's HLS parser, DRM service, DRM config and main looper;
      // those parent fields were set while the player was being built, so they are never null
      // here.
      videoQualityServiceProvider = DoubleCheck.provider(video.VideoQualityServiceFactory.create(parent.eventEmitterProvider, parent.hlsParserProvider, sourceRegistryProvider, parent.configServiceProvider, parent.exoPlayerProvider, parent.drmServiceProvider, parent.drmConfigProvider, parent.mainLooperProvider));
      audioQualityServiceProvider = DoubleCheck.provider(track.AudioQualityServiceFactory.create(parent.eventEmitterProvider, sourceRegistryProvider, parent.configServiceProvider, parent.exoPlayerProvider, parent.drmServiceProvider, parent.drmConfigProvider, parent.mainLooperProvider));
      offlineContentRegistryProvider = DoubleCheck.provider(offline.OfflineContentRegistryFactory.create());
      // A three-level chain filled innermost first: cache config from the player config, then the
      // cache, then the cache data source. The data source is then shared by download storage and
      // the preload manager.
      cacheDataSourceProvider = DoubleCheck.provider(CacheDataSourceFactory.create(cacheProvider = DoubleCheck.provider(download.CacheFactory.create(cacheConfigProvider = DoubleCheck.provider(modules.CacheConfigFactory.create(parent.playerConfigProvider))))));
      downloadStorageProvider = DoubleCheck.provider(storage.DownloadStorageFactory.create(parent.storeProvider, cacheDataSourceProvider, offlineContentRegistryProvider));
      // This provider is not wrapped in DoubleCheck, so each get() returns a new
      // SourceComponentFactory, and each createSource call on it builds a new SourceComponent. Ad
      // components are therefore not cached here. The factory captures the enclosing parent and
      // self, so it reads this playlist's providers.
      componentProviderFactoryProvider = new Provider() {
        @Override
        public ComponentProvider.ComponentProviderFactory get() {
          return new SourceComponentFactory(PlaylistComponent.this.parent, PlaylistComponent.this.self);
        }
      };
      // The ad manager receives the provider of a factory rather than a finished component;
      // SourceComponent objects come into being only when createSource is called on a factory
      // obtained from it.
      adManagerProvider = DoubleCheck.provider(app.playback4.AdManagerFactory.create(parent.eventEmitterProvider, parent.playerConfigProvider, parent.playerInfoProvider, offlineContentRegistryProvider, downloadStorageProvider, componentProviderFactoryProvider));
      adEventRelayProvider = DoubleCheck.provider(ads.AdEventRelayFactory.create(parent.storeProvider, playlistScopeProvider, adManagerProvider));
      frameRateServiceProvider = DoubleCheck.provider(video.FrameRateServiceFactory.create(parent.bandwidthMeterProvider, parent.systemTimeProvider));
      networkErrorHandlerProvider = DoubleCheck.provider(NetworkErrorHandlerFactory.create(parent.networkMonitorProvider, parent.exoPlayerProvider, sourceRegistryProvider));
      playbackQualityObserverProvider = DoubleCheck.provider(quality.PlaybackQualityObserverFactory.create(livePlayerProvider));
      remotePlaybackProvider = DoubleCheck.provider(remote.RemotePlaybackFactory.create(parent.eventEmitterProvider, sourceRegistryProvider, parent.castContextProvider, parent.remoteControlProvider, parent.castSessionProvider));
      // The playback facade aggregates nineteen providers from both levels, including the remote
      // control, DRM service and ExoPlayer from the parent. Every one of them is assigned above
      // this line.
      playbackFacadeProvider = DoubleCheck.provider(PlaybackFacadeFactory.create(playlistScopeProvider, parent.eventEmitterProvider, parent.configServiceProvider, livePlayerProvider, seekerProvider, volumeServiceProvider, timeServiceProvider, audioTrackServiceProvider, videoQualityServiceProvider, audioQualityServiceProvider, adManagerProvider, adEventRelayProvider, frameRateServiceProvider, networkErrorHandlerProvider, playbackQualityObserverProvider, remotePlaybackProvider, parent.remoteControlProvider, parent.drmServiceProvider, parent.exoPlayerProvider));
      // The lifecycle observer is the one playlist service that reads the parent's playback
      // source, connectivity manager and state observer providers.
      lifecycleObserverProvider = DoubleCheck.provider(lifecycle.LifecycleObserverFactory.create(parent.storeProvider, playlistScopeProvider, parent.eventEmitterProvider, parent.playbackSourceProvider, parent.configServiceProvider, parent.connectivityManagerProvider, parent.stateObserverProvider, parent.systemTimeProvider));
      subtitleTrackServiceProvider = DoubleCheck.provider(subtitle.SubtitleTrackServiceFactory.create(playlistScopeProvider, parent.exoPlayerProvider, parent.eventEmitterProvider, sourceRegistryProvider));
      playbackErrorHandlerProvider = DoubleCheck.provider(PlaybackErrorHandlerFactory.create(playlistScopeProvider, parent.eventEmitterProvider, parent.exoPlayerProvider));
      // Converter providers come straight from the PlaylistComponentHolder with no DoubleCheck, so
      // no caching is added at this level; whether repeated get() calls share one object depends
      // on those factories.
      timeShiftConverterProvider = modules.TimeShiftConverterFactory.create(playlistComponentHolderParam);
      seekConverterProvider = modules.SeekConverterFactory.create(playlistComponentHolderParam);
      // The seek handler uses the seeker and the seek converter; the time-shift and source-switch
      // handlers on the next lines take this seek handler, so it must be assigned before them.
      seekHandlerProvider = DoubleCheck.provider(playback.SeekHandlerFactory.create(parent.storeProvider, playlistScopeProvider, seekerProvider, seekConverterProvider));
      timeShiftHandlerProvider = DoubleCheck.provider(TimeShiftHandlerFactory.create(parent.storeProvider, playlistScopeProvider, parent.eventEmitterProvider, timeServiceProvider, timeShiftConverterProvider, seekHandlerProvider));
      sourceSwitchHandlerProvider = DoubleCheck.provider(playback.SourceSwitchHandlerFactory.create(parent.storeProvider, playlistScopeProvider, parent.eventEmitterProvider, sourceRegistryProvider, parent.exoPlayerProvider, seekHandlerProvider));
      errorConverterProvider = ErrorConverterFactory.create(playlistComponentHolderParam);
      // The caption service reads the source loader, error converter, time service and time-shift
      // converter, all assigned earlier in this method.
      captionServiceProvider = DoubleCheck.provider(subtitle.CaptionServiceFactory.create(playlistScopeProvider, playerSourceApiProvider, sourceRegistryProvider, parent.eventEmitterProvider, sourceLoaderProvider, errorConverterProvider, timeServiceProvider, timeShiftConverterProvider));
      bufferConfigServiceProvider = DoubleCheck.provider(buffer.BufferConfigServiceFactory.create(sourceRegistryProvider, parent.bufferProvider));
      bufferHealthMonitorProvider = DoubleCheck.provider(buffer.BufferHealthMonitorFactory.create(parent.storeProvider, playlistScopeProvider, parent.rendererRegistryProvider));
      bitrateMonitorProvider = DoubleCheck.provider(bitrate.BitrateMonitorFactory.create(parent.storeProvider, playlistScopeProvider, parent.eventEmitterProvider, sourceRegistryProvider, parent.exoPlayerProvider, parent.bandwidthMeterProvider));
      liveEdgeTrackerProvider = DoubleCheck.provider(live.LiveEdgeTrackerFactory.create(playlistScopeProvider, sourceRegistryProvider, parent.exoPlayerProvider));
      playbackStateMonitorProvider = DoubleCheck.provider(state.PlaybackStateMonitorFactory.create(parent.storeProvider, playlistScopeProvider, sourceRegistryProvider, parent.eventEmitterProvider, parent.exoPlayerProvider));
      audioTrackObserverProvider = DoubleCheck.provider(audio.AudioTrackObserverFactory.create(playlistScopeProvider, parent.storeProvider, audioTrackServiceProvider));
      // The timeline config is derived from the timeline service plus the player config; the
      // timeline observer on the next line is its only consumer here.
      timelineConfigProvider = DoubleCheck.provider(TimelineConfigFactory.create(timelineServiceProvider, parent.playerConfigProvider));
      timelineObserverProvider = DoubleCheck.provider(TimelineObserverFactory.create(playlistScopeProvider, sourceRegistryProvider, parent.storeProvider, timelineServiceProvider, playbackStateProvider, playbackTimeProvider, livePlayerProvider, timelineConfigProvider));
      // Four more converters from the same holder, also without DoubleCheck, passed straight into
      // the player status.
      metadataConverterProvider = modules.MetadataConverterFactory.create(playlistComponentHolderParam);
      cueConverterProvider = modules.CueConverterFactory.create(playlistComponentHolderParam);
      qualityConverterProvider = QualityConverterFactory.create(playlistComponentHolderParam);
      trackConverterProvider = TrackConverterFactory.create(playlistComponentHolderParam);
      // Root of the playlist graph: it takes twenty-seven providers, and getPlaylistPlayerState
      // triggers building all of them on first use. Any provider added to this list must be
      // assigned above this statement.
      playerStatusProvider = DoubleCheck.provider(PlayerStatusFactory.create(playlistConfigProvider, playlistScopeProvider, parent.eventEmitterProvider, playerSourceApiProvider, sourceRegistryProvider, sourceLoaderProvider, playbackFacadeProvider, lifecycleObserverProvider, subtitleTrackServiceProvider, playbackErrorHandlerProvider, timeShiftHandlerProvider, sourceSwitchHandlerProvider, captionServiceProvider, bufferConfigServiceProvider, bufferHealthMonitorProvider, bitrateMonitorProvider, liveEdgeTrackerProvider, playbackStateMonitorProvider, audioTrackObserverProvider, seekHandlerProvider, timelineObserverProvider, parent.pluginRegistryProvider, errorConverterProvider, metadataConverterProvider, cueConverterProvider, qualityConverterProvider,
          trackConverterProvider));
      // From here to the end, the providers are not part of the player status; the live-source and
      // ad components read them from this playlist. This covers the ad event emitter, ad loader,
      // manifest converter, hls segment, media item cache and metadata service.
      adEventEmitterProvider = DoubleCheck.provider(ads.AdEventEmitterFactory.create(parent.eventEmitterProvider));
      // The latency controller reads the time service and the parent's main looper and player
      // config; its only consumer is the ad loader below.
      latencyControllerProvider = DoubleCheck.provider(latency.LatencyControllerFactory.create(parent.eventEmitterProvider, livePlayerProvider, playlistScopeProvider, parent.storeProvider, timeServiceProvider, parent.mainLooperProvider, parent.playerConfigProvider));
      preloadTimeTrackerProvider = DoubleCheck.provider(preload.PreloadTimeTrackerFactory.create(playlistScopeProvider, parent.eventEmitterProvider, livePlayerProvider, timeServiceProvider));
      // preloadRegistryProvider is assigned inline from the offline content registry and event
      // emitter, then wrapped by the preload config that the preload manager consumes next.
      preloadConfigProvider = DoubleCheck.provider(preload.PreloadConfigFactory.create(preloadRegistryProvider = DoubleCheck.provider(preload.PreloadRegistryFactory.create(offlineContentRegistryProvider, parent.eventEmitterProvider))));
      preloadManagerProvider = DoubleCheck.provider(preload.PreloadManagerFactory.create(parent.storeProvider, livePlayerProvider, parent.eventEmitterProvider, preloadTimeTrackerProvider, playlistScopeProvider, cacheDataSourceProvider, offlineContentRegistryProvider, parent.playerConfigProvider, preloadConfigProvider));
      // Built from the per-playlist ItemHolder with no DoubleCheck; the ad loader is its only
      // consumer.
      itemProvider = ItemFactory.create(itemHolderParam);
      // The ad loader is shared by every ad component of this playlist, because each
      // SourceComponent reads this same memoized provider.
      adLoaderProvider = DoubleCheck.provider(AdLoaderProvider.create(parent.eventEmitterProvider, latencyControllerProvider, preloadManagerProvider, itemProvider));
      manifestConverterProvider = modules.ManifestConverterFactory.create(playlistComponentHolderParam);
      hlsSegmentProvider = DoubleCheck.provider(hls.HlsSegmentFactory.create());
      // mediaSourceRegistryProvider is assigned inline and used only to build the media item
      // cache, which the live sources' media source creators share.
      mediaItemCacheProvider = DoubleCheck.provider(media.MediaItemCacheFactory.create(mediaSourceRegistryProvider = DoubleCheck.provider(mediasource.MediaSourceRegistryFactory.create())));
      // The metadata service is built from parent-level providers only, but it is memoized per
      // playlist; each live source's date range observer reads it.
      metadataServiceProvider = DoubleCheck.provider(metadata.MetadataServiceFactory.create(parent.metadataParserProvider, parent.contextProvider, parent.configServiceProvider, parent.eventEmitterProvider));
    }

    /**
     * Each call makes a new factory bound to the parent and this playlist; every live source
     * created through it shares this playlist's scope and source registry.
     */
    @Override
    public LiveSource.LiveSourceFactory getLiveSourceFactory() {
      return new LiveSourceFactory(parent, self);
    }

    /**
     * Returns the memoized player source API, the same object given to the source registry,
     * caption service and player status. The cast is needed because the provider is untyped.
     */
    @Override
    public app.playback4.PlayerSourceApi getPlaylistDownloader() {
      return (app.playback4.PlayerSourceApi) playerSourceApiProvider.get();
    }

    /**
     * parent is assigned before initialize because initialize reads parent fields at once;
     * swapping the two lines would throw a NullPointerException.
     */
    private PlaylistComponent(PlayerComponent parentParam, ItemHolder itemHolderParam, modules.PlaylistComponentHolder playlistComponentHolderParam, PlaylistConfig s) {
      this.parent = parentParam;
      initialize(itemHolderParam, playlistComponentHolderParam, s);
    }

    /**
     * The first call builds the player status and, through its providers, most playlist services;
     * later calls return the same object.
     */
    @Override
    public PlayerStatus getPlaylistPlayerState() {
      return (PlayerStatus) playerStatusProvider.get();
    }
  }

  /**
   * Per-source scope: one instance per createLiveSource call. It reads both the player's and the
   * playlist's provider fields, so objects memoized here are private to one source while the
   * parent and playlist services stay shared.
   */
  private static final class LiveSourceComponent implements LiveSource {
    /**
     * Each field is set once in initialize, and all but three are DoubleCheck-wrapped and private
     * to this source. The exceptions are sourceIdProvider, eventSourceProvider and
     * sourceLiveConfigProvider, which wrap the caller's arguments.
     */
    private Provider decoderConfigProvider;
    private Provider decoderSelectorProvider;
    private Provider rendererBuilderProvider;
    private Provider textRendererProvider;
    private Provider thumbnailConfigProvider;
    private Provider thumbnailLoaderProvider;
    private Provider mediaSourceCreatorProvider;
    private Provider videoQualityTranslatorProvider;
    private Provider audioQualityTranslatorProvider;
    private Provider bitrateTranslatorProvider;
    private Provider translatorSetProvider;
    private Provider manifestRefresherProvider;
    private Provider sourceLiveConfigProvider;
    private Provider liveManifestConfigProvider;
    private Provider manifestFetcherProvider;
    private Provider sourceStateProvider;
    private Provider loadErrorPolicyProvider;
    private Provider manifestLoaderProvider;
    private Provider videoQualityObserverProvider;
    private Provider videoBitrateObserverProvider;
    private Provider videoQualityChangeObserverProvider;
    private Provider adaptationHintsProvider;
    private Provider adaptationConfigProvider;
    private Provider adaptationLogicProvider;
    private Provider audioAdaptationObserverProvider;
    private Provider sourcePlaybackObserverProvider;
    private Provider metadataObserverProvider;
    private Provider dateRangeObserverProvider;
    private Provider bufferedRangeTrackerProvider;
    private Provider sourceIdProvider;
    private Provider bufferedRangeObserverProvider;
    private Provider sourceScopeNameProvider;
    private Provider sourceLoadedObserverProvider;
    private Provider sourceScopeProvider;
    private Provider trackChangeObserverProvider;
    private Provider eventSourceProvider;
    private Provider videoDrmObserverProvider;
    private Provider sourceEventEmitterProvider;
    private Provider audioQualityObserverProvider;
    private Provider sourceVolumeProvider;
    private Provider audioDrmObserverProvider;
    private Provider sourceHandleProvider;
    private Provider audioTrackChangeObserverProvider;
    private Provider trackSelectionConfigProvider;
    private Provider textTrackObserverProvider;
    private Provider httpDataSourceProvider;
    private Provider textTrackAddedObserverProvider;
    private Provider videoTrackListProvider;
    private Provider textDrmObserverProvider;
    private Provider trackIdGeneratorProvider;
    private Provider audioQualityChangeObserverProvider;
    private Provider audioTrackListProvider;
    private Provider sourceErrorObserverProvider;
    private Provider audioQualityListProvider;
    private Provider sourceBundleProvider;
    private Provider textTrackRegistryProvider;
    private Provider textTrackListProvider;
    private Provider trackListsProvider;
    private Provider liveConfigProvider;
    private Provider sourceBufferProvider;
    private Provider sourceBufferControllerProvider;
    private Provider textTrackStateProvider;
    private Provider mediaSourceBuilderProvider;
    private Provider chunkSourceConfigProvider;
    private Provider audioFocusHandlerProvider;
    /**
     * The same object as this, kept alongside the two parent references; initialize reads
     * everything it needs through parent and playlistComponent.
     */
    private final LiveSourceComponent self = this;
    /**
     * Both references are final and assigned in the constructor before initialize, which
     * dereferences them.
     */
    private final PlayerComponent parent;
    private final PlaylistComponent playlistComponent;

    /**
     * The string s is the per-source id: it is wrapped once as sourceIdProvider and passed to most
     * source services as their key. The usual ordering rule applies: each provider must be
     * assigned above its first reader.
     */
    private void initialize(String s, event.EventSource eventSourceParam,
        SourceLiveConfig sourceLiveConfigParam) {
      // sourceIdProvider is set inline, then the scope name is derived from it; many later lines
      // reuse that id provider.
      sourceScopeNameProvider = DoubleCheck.provider(scope.SourceScopeNameFactory.create(sourceIdProvider = InstanceFactory.create(s)));
      // The source scope is nested under the playlist's scope, so work started in it belongs to
      // this playlist.
      sourceScopeProvider = DoubleCheck.provider(scope.SourceScopeFactory.create(playlistComponent.playlistScopeProvider, sourceScopeNameProvider));
      // eventSourceProvider is assigned inline; the source event emitter combines the caller's
      // event source with the player's shared emitter and is handed to most observers below.
      sourceEventEmitterProvider = DoubleCheck.provider(modules.SourceEventEmitterFactory.create(eventSourceProvider = InstanceFactory.create(eventSourceParam), parent.eventEmitterProvider));
      sourceVolumeProvider = DoubleCheck.provider(playback.SourceVolumeFactory.create(parent.storeProvider, sourceScopeProvider, sourceEventEmitterProvider));
      sourceHandleProvider = DoubleCheck.provider(source.SourceHandleFactory.create(sourceIdProvider, sourceEventEmitterProvider, sourceScopeProvider, playlistComponent.sourceRegistryProvider));
      trackSelectionConfigProvider = DoubleCheck.provider(state.TrackSelectionConfigFactory.create(parent.configServiceProvider));
      httpDataSourceProvider = DoubleCheck.provider(network.HttpDataSourceFactory.create(parent.contextProvider, sourceEventEmitterProvider));
      // The video track list needs trackSelectionConfigProvider and httpDataSourceProvider from
      // the two lines above; the audio quality and text track lists use the same HTTP data source.
      videoTrackListProvider = DoubleCheck.provider(video.VideoTrackListFactory.create(sourceIdProvider, playlistComponent.sourceRegistryProvider, trackSelectionConfigProvider, httpDataSourceProvider));
      trackIdGeneratorProvider = DoubleCheck.provider(state.TrackIdGeneratorFactory.create());
      audioTrackListProvider = DoubleCheck.provider(audio.AudioTrackListFactory.create(parent.playerConfigProvider, sourceIdProvider, playlistComponent.sourceRegistryProvider, trackIdGeneratorProvider));
      audioQualityListProvider = DoubleCheck.provider(track.AudioQualityListFactory.create(sourceIdProvider, playlistComponent.sourceRegistryProvider, trackSelectionConfigProvider, httpDataSourceProvider));
      textTrackRegistryProvider = DoubleCheck.provider(text.TextTrackRegistryFactory.create());
      // The text track list depends on audioQualityListProvider, so it must stay after it; the
      // local feeds the combined track lists on the next line.
      Provider textTrackList = textTrackListProvider = DoubleCheck.provider(text.TextTrackListFactory.create(sourceIdProvider, playlistComponent.sourceRegistryProvider, audioQualityListProvider, httpDataSourceProvider, textTrackRegistryProvider));
      trackListsProvider = DoubleCheck.provider(state.TrackListsFactory.create(sourceIdProvider, sourceScopeProvider, videoTrackListProvider, audioTrackListProvider, textTrackList, sourceEventEmitterProvider));
      // The live config is derived from the player's config service; the source buffer,
      // liveManifestConfig and the bundle read it.
      Provider liveConfig = liveConfigProvider = DoubleCheck.provider(live.LiveConfigFactory.create(parent.configServiceProvider));
      sourceBufferProvider = DoubleCheck.provider(buffer.SourceBufferFactory.create(sourceIdProvider, sourceScopeProvider, liveConfig));
      // The buffer controller uses the parent's HLS track provider, so it relies on the player
      // component having set that field during its own initialize.
      sourceBufferControllerProvider = DoubleCheck.provider(buffer.SourceBufferControllerFactory.create(sourceIdProvider, sourceScopeProvider, parent.storeProvider, sourceBufferProvider, parent.exoPlayerProvider, sourceEventEmitterProvider, parent.hlsTrackProvider));
      textTrackStateProvider = DoubleCheck.provider(state.TextTrackStateFactory.create(sourceIdProvider, sourceScopeProvider, textTrackRegistryProvider));
      // The media source builder combines the handle, track lists, buffer controller and text
      // track state assigned above; both the manifest loader and the source bundle consume it.
      mediaSourceBuilderProvider = DoubleCheck.provider(live.MediaSourceBuilderFactory.create(sourceIdProvider, parent.storeProvider, sourceScopeProvider, parent.exoPlayerProvider, sourceHandleProvider, trackListsProvider, sourceBufferControllerProvider, textTrackStateProvider, parent.drmServiceProvider, sourceEventEmitterProvider));
      chunkSourceConfigProvider = DoubleCheck.provider(mediasource.ChunkSourceConfigFactory.create());
      audioFocusHandlerProvider = DoubleCheck.provider(mediasource.AudioFocusHandlerFactory.create(parent.audioManagerProvider, parent.storeProvider));
      // decoderConfigProvider is assigned inline before the decoder selector wraps it; the
      // renderer builder on the next line takes the selector.
      Provider decoderSelector = decoderSelectorProvider = DoubleCheck.provider(decoding.DecoderSelectorFactory.create(decoderConfigProvider = DoubleCheck.provider(modules.DecoderConfigFactory.create())));
      rendererBuilderProvider = DoubleCheck.provider(decoding.RendererBuilderFactory.create(audioFocusHandlerProvider, decoderSelector, httpDataSourceProvider));
      // The text renderer reads the playlist's hls segment provider, which is shared by every
      // source of that playlist.
      textRendererProvider = DoubleCheck.provider(renderer.TextRendererFactory.create(parent.storeProvider, audioFocusHandlerProvider, httpDataSourceProvider, playlistComponent.hlsSegmentProvider));
      // thumbnailConfigProvider is assigned inline here and reused by the live manifest config, so
      // this line must stay above that one.
      thumbnailLoaderProvider = DoubleCheck.provider(thumbnail.ThumbnailLoaderFactory.create(thumbnailConfigProvider = DoubleCheck.provider(modules.ThumbnailConfigFactory.create())));
      // The media source creator reads fifteen providers across all three levels, including the
      // playlist's media item cache and hls segment providers.
      mediaSourceCreatorProvider = DoubleCheck.provider(mediasource.MediaSourceCreatorFactory.create(sourceIdProvider, parent.storeProvider, sourceScopeProvider, sourceEventEmitterProvider, playlistComponent.sourceRegistryProvider, parent.playerConfigProvider, parent.exoPlayerProvider, parent.hlsParserProvider, httpDataSourceProvider, chunkSourceConfigProvider, rendererBuilderProvider, textRendererProvider, playlistComponent.mediaItemCacheProvider, playlistComponent.hlsSegmentProvider, thumbnailLoaderProvider));
      videoQualityTranslatorProvider = DoubleCheck.provider(VideoQualityTranslatorFactory.create());
      audioQualityTranslatorProvider = DoubleCheck.provider(AudioQualityTranslatorFactory.create());
      // Stored in the field and passed by the local into the translator set; the video bitrate
      // observer reads the same provider through the field.
      Provider bitrateTranslator = bitrateTranslatorProvider = DoubleCheck.provider(modules.BitrateTranslatorFactory.create());
      translatorSetProvider = DoubleCheck.provider(TranslatorSetFactory.create(videoQualityTranslatorProvider, audioQualityTranslatorProvider, bitrateTranslator));
      manifestRefresherProvider = DoubleCheck.provider(manifest.ManifestRefresherFactory.create(parent.contextProvider, parent.configServiceProvider, parent.clockProvider));
      // Wrapped here, after many providers, yet still above its two readers: the live manifest
      // config on the next line and the source bundle.
      sourceLiveConfigProvider = InstanceFactory.create(sourceLiveConfigParam);
      liveManifestConfigProvider = DoubleCheck.provider(manifest.LiveManifestConfigFactory.create(parent.configServiceProvider, sourceLiveConfigProvider, parent.thumbnailServiceProvider, liveConfigProvider, thumbnailConfigProvider, sourceEventEmitterProvider));
      manifestFetcherProvider = DoubleCheck.provider(manifest.ManifestFetcherFactory.create(httpDataSourceProvider, parent.exoPlayerProvider));
      sourceStateProvider = DoubleCheck.provider(state.SourceStateFactory.create(sourceIdProvider, sourceScopeProvider, sourceEventEmitterProvider));
      loadErrorPolicyProvider = DoubleCheck.provider(exoplayer.LoadErrorPolicyFactory.create(parent.playerConfigProvider));
      // The manifest loader depends on the media source builder, refresher, live manifest config,
      // fetcher, source state and load error policy, all assigned above.
      manifestLoaderProvider = DoubleCheck.provider(manifest.ManifestLoaderFactory.create(sourceIdProvider, parent.playerConfigProvider, parent.mainLooperProvider, playlistComponent.sourceRegistryProvider, mediaSourceBuilderProvider, manifestRefresherProvider, liveManifestConfigProvider, manifestFetcherProvider, sourceStateProvider, loadErrorPolicyProvider, sourceScopeProvider));
      videoQualityObserverProvider = DoubleCheck.provider(video.VideoQualityObserverFactory.create(parent.storeProvider, sourceScopeProvider, sourceEventEmitterProvider));
      videoBitrateObserverProvider = DoubleCheck.provider(bitrate.VideoBitrateObserverFactory.create(parent.storeProvider, sourceIdProvider, sourceScopeProvider, sourceEventEmitterProvider, parent.exoPlayerProvider, bitrateTranslatorProvider));
      videoQualityChangeObserverProvider = DoubleCheck.provider(bitrate.VideoQualityChangeObserverFactory.create(sourceIdProvider, parent.storeProvider, sourceScopeProvider, sourceEventEmitterProvider, parent.exoPlayerProvider, videoQualityTranslatorProvider));
      adaptationHintsProvider = DoubleCheck.provider(adaptation.AdaptationHintsFactory.create(playlistComponent.hlsSegmentProvider));
      Provider adaptationConfig = adaptationConfigProvider = DoubleCheck.provider(adaptation.AdaptationConfigFactory.create());
      // The adaptation logic combines hints built from the playlist's hls segment provider with a
      // local adaptation config; the audio adaptation observer is its only consumer.
      adaptationLogicProvider = DoubleCheck.provider(adaptation.AdaptationLogicFactory.create(adaptationHintsProvider, adaptationConfig));
      audioAdaptationObserverProvider = DoubleCheck.provider(adaptation.AudioAdaptationObserverFactory.create(sourceIdProvider, parent.storeProvider, sourceScopeProvider, sourceEventEmitterProvider, parent.exoPlayerProvider, audioQualityTranslatorProvider, adaptationLogicProvider, httpDataSourceProvider));
      sourcePlaybackObserverProvider = DoubleCheck.provider(playback.SourcePlaybackObserverFactory.create(sourceIdProvider, sourceScopeProvider, sourceEventEmitterProvider, parent.exoPlayerProvider));
      metadataObserverProvider = DoubleCheck.provider(metadata.MetadataObserverFactory.create(sourceIdProvider, parent.storeProvider, sourceScopeProvider, sourceEventEmitterProvider, parent.exoPlayerProvider));
      // The date range observer uses the playlist's scope rather than this source's scope, along
      // with the playlist's metadata service.
      dateRangeObserverProvider = DoubleCheck.provider(live.DateRangeObserverFactory.create(sourceIdProvider, parent.playerConfigProvider, playlistComponent.playlistScopeProvider, playlistComponent.sourceRegistryProvider, playlistComponent.metadataServiceProvider, sourceEventEmitterProvider));
      // Kept in the field and passed by the local to the buffered range observer, its only
      // consumer here.
      Provider bufferedRangeTracker = bufferedRangeTrackerProvider = DoubleCheck.provider(buffer.BufferedRangeTrackerFactory.create(sourceIdProvider, sourceScopeProvider, parent.rendererRegistryProvider));
      bufferedRangeObserverProvider = DoubleCheck.provider(buffer.BufferedRangeObserverFactory.create(sourceScopeProvider, bufferedRangeTracker));
      sourceLoadedObserverProvider = DoubleCheck.provider(state.SourceLoadedObserverFactory.create(sourceIdProvider, sourceScopeProvider));
      trackChangeObserverProvider = DoubleCheck.provider(state.TrackChangeObserverFactory.create(sourceIdProvider, sourceScopeProvider, trackListsProvider, parent.exoPlayerProvider));
      videoDrmObserverProvider = DoubleCheck.provider(video.VideoDrmObserverFactory.create(sourceScopeProvider, sourceEventEmitterProvider, parent.drmServiceProvider, parent.storeProvider));
      audioQualityObserverProvider = DoubleCheck.provider(audio.AudioQualityObserverFactory.create(parent.storeProvider, sourceScopeProvider, sourceEventEmitterProvider));
      audioDrmObserverProvider = DoubleCheck.provider(audio.AudioDrmObserverFactory.create(sourceScopeProvider, sourceEventEmitterProvider, parent.drmServiceProvider, parent.storeProvider));
      audioTrackChangeObserverProvider = DoubleCheck.provider(audio.AudioTrackChangeObserverFactory.create(sourceIdProvider, sourceScopeProvider, parent.storeProvider));
      textTrackObserverProvider = DoubleCheck.provider(text.TextTrackObserverFactory.create(parent.storeProvider, sourceScopeProvider, sourceEventEmitterProvider));
      textTrackAddedObserverProvider = DoubleCheck.provider(text.TextTrackAddedObserverFactory.create(parent.storeProvider, sourceScopeProvider, sourceEventEmitterProvider));
      textDrmObserverProvider = DoubleCheck.provider(text.TextDrmObserverFactory.create(sourceScopeProvider, parent.drmServiceProvider, parent.storeProvider));
      audioQualityChangeObserverProvider = DoubleCheck.provider(track.AudioQualityChangeObserverFactory.create(sourceIdProvider, sourceScopeProvider, parent.storeProvider));
      sourceErrorObserverProvider = DoubleCheck.provider(state.SourceErrorObserverFactory.create(sourceIdProvider, parent.storeProvider, playlistComponent.sourceRegistryProvider, sourceScopeProvider, sourceEventEmitterProvider, parent.exoPlayerProvider));
      // Root of the source graph: getLiveData's first call builds the bundle and every provider it
      // lists here. Providers that are not listed, and that no listed provider depends on, are
      // never built through this component.
      sourceBundleProvider = DoubleCheck.provider(source.SourceBundleFactory.create(parent.exoPlayerProvider, sourceScopeProvider, playlistComponent.manifestConverterProvider, sourceVolumeProvider, mediaSourceBuilderProvider, mediaSourceCreatorProvider, translatorSetProvider, manifestLoaderProvider, videoQualityObserverProvider, videoBitrateObserverProvider, videoQualityChangeObserverProvider, audioAdaptationObserverProvider, sourcePlaybackObserverProvider, metadataObserverProvider, dateRangeObserverProvider, liveConfigProvider, bufferedRangeObserverProvider, sourceStateProvider, sourceLoadedObserverProvider, trackChangeObserverProvider, videoDrmObserverProvider, audioQualityObserverProvider, audioDrmObserverProvider, audioTrackChangeObserverProvider,
          textTrackRegistryProvider, textTrackObserverProvider, textTrackAddedObserverProvider, textDrmObserverProvider, audioQualityChangeObserverProvider, httpDataSourceProvider, sourceErrorObserverProvider, sourceLiveConfigProvider));
    }

    /**
     * Returns the memoized bundle; repeated calls give the same object for this source.
     */
    @Override
    public app.playback4.SourceBundle getLiveData() {
      return (app.playback4.SourceBundle) sourceBundleProvider.get();
    }

    /**
     * Both parent references are set before initialize, which reads fields from each; the order
     * matters for the same reason as in the playlist constructor.
     */
    private LiveSourceComponent(PlayerComponent parentParam, PlaylistComponent playlistComponentParam, String s, event.EventSource eventSourceParam, SourceLiveConfig sourceLiveConfigParam) {
      this.parent = parentParam;
      this.playlistComponent = playlistComponentParam;
      initialize(s, eventSourceParam, sourceLiveConfigParam);
    }
  }

  /**
   * Ad scope: one instance per createSource call. It builds ad config, requests, events, playback,
   * scheduling and caching on top of the playlist's ad loader and ad event emitter.
   */
  private static final class SourceComponent implements ComponentProvider {
    /**
     * Each field is set once in initialize and memoized per SourceComponent, so separate
     * createSource calls never share these objects.
     */
    private Provider adConfigProvider;
    private Provider adRequestBuilderProvider;
    private Provider adEventForwarderProvider;
    private Provider adStateProvider;
    private Provider adPlaybackProvider;
    private Provider adSchedulerProvider;
    private Provider adCacheProvider;
    private Provider networkStateProvider;
    private final SourceComponent self = this;
    private final PlayerComponent parent;
    private final PlaylistComponent playlistComponent;

    /**
     * The ad config comes first because six of the seven providers after it read it.
     */
    private void initialize() {
      adConfigProvider = DoubleCheck.provider(modules.AdConfigFactory.create(parent.contextProvider, parent.playerConfigProvider, playlistComponent.playlistScopeProvider, playlistComponent.adEventEmitterProvider));
      adRequestBuilderProvider = DoubleCheck.provider(modules.AdRequestBuilderFactory.create(parent.contextProvider, adConfigProvider, parent.playerInfoProvider));
      adEventForwarderProvider = DoubleCheck.provider(modules.AdEventForwarderFactory.create(adConfigProvider, parent.eventEmitterProvider, playlistComponent.adLoaderProvider));
      adStateProvider = DoubleCheck.provider(ads.AdStateFactory.create(parent.eventEmitterProvider));
      adPlaybackProvider = DoubleCheck.provider(AdPlaybackFactory.create(adConfigProvider, parent.eventEmitterProvider, playlistComponent.adLoaderProvider, adStateProvider));
      // The ad scheduler brings in the playlist's live player and scope, plus the ad playback and
      // event forwarder from the lines above.
      adSchedulerProvider = DoubleCheck.provider(AdSchedulerFactory.create(playlistComponent.playlistScopeProvider, parent.eventEmitterProvider, parent.storeProvider, parent.playerConfigProvider, playlistComponent.livePlayerProvider, adPlaybackProvider, adEventForwarderProvider, parent.playerInfoProvider));
      // The ad cache reads the playlist's offline content registry, the same one used by download
      // storage and preloading.
      Provider adCache = adCacheProvider = DoubleCheck.provider(modules.AdCacheFactory.create(adConfigProvider, playlistComponent.offlineContentRegistryProvider, parent.playerInfoProvider));
      // Network state gathers all seven ad providers plus the playlist's ad loader, so building it
      // on first use builds the whole ad graph.
      networkStateProvider = DoubleCheck.provider(ads.NetworkStateFactory.create(adConfigProvider, adRequestBuilderProvider, adEventForwarderProvider, adPlaybackProvider, adSchedulerProvider, adCache, playlistComponent.adLoaderProvider));
    }

    /**
     * Returns the memoized network state; the first call builds the ad providers above.
     */
    @Override
    public ads.NetworkState getNetworkState() {
      return (ads.NetworkState) networkStateProvider.get();
    }

    /**
     * Parent references are set before initialize reads them.
     */
    private SourceComponent(PlayerComponent parentParam, PlaylistComponent playlistComponentParam) {
      this.parent = parentParam;
      this.playlistComponent = playlistComponentParam;
      initialize();
    }
  }

  /**
   * Bound to one player and one playlist; each createLiveSource call yields a separate source
   * component under them.
   */
  private static final class LiveSourceFactory implements LiveSource.LiveSourceFactory {
    private final PlayerComponent parent;
    private final PlaylistComponent playlistComponent;

    @Override
    public LiveSource createLiveSource(String s, event.EventSource eventSourceParam,
        SourceLiveConfig sourceLiveConfigParam) {
      // All three arguments are checked up front, so a null fails here instead of inside a
      // provider's get().
      Preconditions.checkNotNull(s);
      Preconditions.checkNotNull(eventSourceParam);
      Preconditions.checkNotNull(sourceLiveConfigParam);
      // Components are not cached by id: two calls with the same s build independent components
      // with separate memoized providers.
      return new LiveSourceComponent(parent, playlistComponent, s, eventSourceParam, sourceLiveConfigParam);
    }

    private LiveSourceFactory(PlayerComponent parentParam, PlaylistComponent playlistComponentParam) {
      this.parent = parentParam;
      this.playlistComponent = playlistComponentParam;
    }
  }

  /**
   * Carries the player and playlist so each source component it creates is wired to them.
   */
  private static final class SourceComponentFactory implements ComponentProvider.ComponentProviderFactory {
    private final PlayerComponent parent;
    private final PlaylistComponent playlistComponent;

    /**
     * Each call builds a fresh SourceComponent, so ad state is never reused between calls.
     */
    @Override
    public ComponentProvider createSource() {
      return new SourceComponent(parent, playlistComponent);
    }

    private SourceComponentFactory(PlayerComponent parentParam, PlaylistComponent playlistComponentParam) {
      this.parent = parentParam;
      this.playlistComponent = playlistComponentParam;
    }
  }

  /**
   * Bound to one player; every playlist it creates shares that player's providers.
   */
  private static final class PlaylistComponentFactory implements OfflinePlaylistPlayer.OfflinePlaylistPlayerFactory {
    private final PlayerComponent parent;

    @Override
    public OfflinePlaylistPlayer createPlaylist(PlaylistConfig s) {
      // A null config fails immediately with a NullPointerException.
      Preconditions.checkNotNull(s);
      // New ItemHolder and PlaylistComponentHolder objects per playlist feed the item and
      // converter providers, so those are not shared between playlists.
      return new PlaylistComponent(parent, new ItemHolder(), new modules.PlaylistComponentHolder(), s);
    }

    private PlaylistComponentFactory(PlayerComponent parentParam) {
      this.parent = parentParam;
    }
  }
}
