package app.thumbnail;

import com.bitmovin.player.api.PlayerConfig;

import app.dash.DashManifestParser;
import app.errors.DeficiencyService;
import app.events.EventEmitter4;
import app.hls.HlsSourceConfig;
import app.hls.HlsTagParser;
import app.playback3.PlayerController;
import app.playback4.PlaylistSources;
import app.playlist.HlsThumbnailLoader;
import app.scope.ScopeFactory;
import dash.thumbnail.DashThumbnailLoader;
import playbackevents.PlaybackEventHandler;
import player.state.ExtendedStateStore;

public final class PlayerSourceFactory implements sl.b_2 {
  private final tl.a_2 stringProvider;
  private final tl.a_2 scopeFactoryProvider;
  private final tl.a_2 stateStoreProvider;
  private final tl.a_2 eventEmitterProvider;
  private final tl.a_2 playlistSourcesProvider;
  private final tl.a_2 playerConfigProvider;
  private final tl.a_2 playerControllerProvider;
  private final tl.a_2 hlsSourceConfigProvider;
  private final tl.a_2 deficiencyServiceProvider;
  private final tl.a_2 thumbnailStoreProvider;
  private final tl.a_2 playbackEventHandlerProvider;
  private final tl.a_2 hlsThumbnailLoaderProvider;
  private final tl.a_2 dashThumbnailLoaderProvider;
  private final tl.a_2 hlsTagParserProvider;
  private final tl.a_2 dashManifestParserProvider;

  /**
   * Providers are taken positionally; each is cast in get() to the type at the same position, so
   * reordering them silently breaks the casts.
   */
  public PlayerSourceFactory(tl.a_2 provider1, tl.a_2 provider2, tl.a_2 provider3,
      tl.a_2 provider4, tl.a_2 provider5,
      tl.a_2 provider6, tl.a_2 provider7,
      tl.a_2 provider8, tl.a_2 provider9,
      tl.a_2 provider10, tl.a_2 provider11,
      tl.a_2 provider12, tl.a_2 provider13,
      tl.a_2 provider14, tl.a_2 provider15) {
    this.stringProvider = provider1;
    this.scopeFactoryProvider = provider2;
    this.stateStoreProvider = provider3;
    this.eventEmitterProvider = provider4;
    this.playlistSourcesProvider = provider5;
    this.playerConfigProvider = provider6;
    this.playerControllerProvider = provider7;
    this.hlsSourceConfigProvider = provider8;
    this.deficiencyServiceProvider = provider9;
    this.thumbnailStoreProvider = provider10;
    this.playbackEventHandlerProvider = provider11;
    this.hlsThumbnailLoaderProvider = provider12;
    this.dashThumbnailLoaderProvider = provider13;
    this.hlsTagParserProvider = provider14;
    this.dashManifestParserProvider = provider15;
  }

  /**
   * Argument order must match the constructor of MainContentPlayer exactly; several neighbours
   * share no type check beyond the cast in get().
   */
  public static MainContentPlayer createSource(String string,
      ScopeFactory scopeFactory, ExtendedStateStore dataStore,
      EventEmitter4 eventEmitter4,
      PlaylistSources playlistSources, PlayerConfig playerConfig,
      PlayerController playerController, HlsSourceConfig hlsSourceConfig,
      DeficiencyService deficiencyService, ThumbnailStore thumbnailStore,
      PlaybackEventHandler playbackEventHandler,
      HlsThumbnailLoader hlsThumbnailLoader,
      DashThumbnailLoader dashThumbnailLoader, HlsTagParser hlsTagParser,
      DashManifestParser dashManifestParser) {
    return new MainContentPlayer(string, scopeFactory, dataStore, eventEmitter4, playlistSources,
      playerConfig, playerController, hlsSourceConfig, deficiencyService,
      thumbnailStore, playbackEventHandler, hlsThumbnailLoader,
      dashThumbnailLoader, hlsTagParser, dashManifestParser);
  }

  public static PlayerSourceFactory createFactory(tl.a_2 provider1, tl.a_2 provider2,
      tl.a_2 provider3,
      tl.a_2 provider4,
      tl.a_2 provider5,
      tl.a_2 provider6,
      tl.a_2 provider7,
      tl.a_2 provider8,
      tl.a_2 provider9,
      tl.a_2 provider10,
      tl.a_2 provider11,
      tl.a_2 provider12,
      tl.a_2 provider13,
      tl.a_2 provider14,
      tl.a_2 provider15) {
    return new PlayerSourceFactory(provider1, provider2, provider3, provider4,
      provider5, provider6, provider7, provider8, provider9,
      provider10, provider11, provider12, provider13, provider14,
      provider15);
  }

  @Override
  public MainContentPlayer get() {
    // Every call pulls a fresh value from each provider and builds a new MainContentPlayer;
    // nothing is cached here.
    return createSource((String) this.stringProvider.get(), (ScopeFactory) this.scopeFactoryProvider.get(),
      (ExtendedStateStore) this.stateStoreProvider
          .get(),
      (EventEmitter4) this.eventEmitterProvider.get(),
      (PlaylistSources) this.playlistSourcesProvider.get(),
      (PlayerConfig) this.playerConfigProvider.get(), (PlayerController) this.playerControllerProvider.get(),
      (HlsSourceConfig) this.hlsSourceConfigProvider.get(),
      (DeficiencyService) this.deficiencyServiceProvider.get(), (ThumbnailStore) this.thumbnailStoreProvider.get(),
      (PlaybackEventHandler) this.playbackEventHandlerProvider.get(),
      (HlsThumbnailLoader) this.hlsThumbnailLoaderProvider.get(),
      (DashThumbnailLoader) this.dashThumbnailLoaderProvider.get(),
      (HlsTagParser) this.hlsTagParserProvider.get(),
      (DashManifestParser) this.dashManifestParserProvider.get());
  }
}
