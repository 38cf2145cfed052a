/*
 * Dagger factory that builds a SourceThumbnailProvider from fifteen injected values. It keeps
 * fifteen untyped providers in constructor order. get() calls each one, casts the result to the
 * parameter type at the same position and passes all of them through the static createSource,
 * which callers may also use directly with values already in hand. Adding, removing or reordering
 * a dependency therefore means changing the fields, the constructor, createFactory, get() and
 * createSource together.
 */
package app.thumbnail;

import com.bitmovin.player.api.PlayerConfig;

import app.dash.UrlSelector;
import app.errors.SourceDeficiencyService;
import app.events.EventEmitter4;
import app.hls.DisplaySizeSource;
import app.hls.HlsTagParser;
import app.playback3.PlayerController;
import app.playback4.PlaylistSources;
import app.playlist.HlsThumbnailLoader;
import app.scope.ScopeFactory;
import dash.thumbnail.DashThumbnailLoader;
import thumbnail.ThumbnailTrackSource;
import player.state.ExtendedStateStore;

/**
 * Implements the raw Factory type, so get() narrows its return to SourceThumbnailProvider through
 * a covariant override.
 */
public final class PlayerSourceFactory implements dagger.internal.Factory {
  /**
   * Supplies the first argument, cast to String; nothing here constrains its content.
   */
  private final javax.inject.Provider stringProvider;
  private final javax.inject.Provider scopeFactoryProvider;
  private final javax.inject.Provider stateStoreProvider;
  private final javax.inject.Provider eventEmitterProvider;
  private final javax.inject.Provider playlistSourcesProvider;
  private final javax.inject.Provider playerConfigProvider;
  private final javax.inject.Provider playerControllerProvider;
  /**
   * Its values are cast to DisplaySizeSource in get().
   */
  private final javax.inject.Provider hlsSourceConfigProvider;
  private final javax.inject.Provider deficiencyServiceProvider;
  private final javax.inject.Provider thumbnailStoreProvider;
  /**
   * Its values are cast to ThumbnailTrackSource in get().
   */
  private final javax.inject.Provider playbackEventHandlerProvider;
  private final javax.inject.Provider hlsThumbnailLoaderProvider;
  private final javax.inject.Provider dashThumbnailLoaderProvider;
  private final javax.inject.Provider hlsTagParserProvider;
  /**
   * Its values are cast to UrlSelector in get().
   */
  private final javax.inject.Provider dashManifestParserProvider;

  /**
   * Order is positional: provider N fills the Nth field and becomes the Nth createSource argument,
   * so swapping two providers whose values share a type still compiles and runs.
   */
  public PlayerSourceFactory(javax.inject.Provider provider1, javax.inject.Provider provider2, javax.inject.Provider provider3,
      javax.inject.Provider provider4, javax.inject.Provider provider5,
      javax.inject.Provider provider6, javax.inject.Provider provider7,
      javax.inject.Provider provider8, javax.inject.Provider provider9,
      javax.inject.Provider provider10, javax.inject.Provider provider11,
      javax.inject.Provider provider12, javax.inject.Provider provider13,
      javax.inject.Provider provider14, javax.inject.Provider provider15) {
    this.stringProvider = provider1;
    this.scopeFactoryProvider = provider2;
    this.stateStoreProvider = provider3;
    this.eventEmitterProvider = provider4;
    this.playlistSourcesProvider = provider5;
    this.playerConfigProvider = provider6;
    this.playerControllerProvider = provider7;
    this.hlsSourceConfigProvider = provider8;
    this.deficiencyServiceProvider = provider9;
    // Supplies a ThumbnailStore, the interface that stores thumbnail tracks and answers lookups.
    this.thumbnailStoreProvider = provider10;
    this.playbackEventHandlerProvider = provider11;
    this.hlsThumbnailLoaderProvider = provider12;
    this.dashThumbnailLoaderProvider = provider13;
    this.hlsTagParserProvider = provider14;
    this.dashManifestParserProvider = provider15;
  }

  /**
   * Argument order must match the constructor of SourceThumbnailProvider exactly; several neighbours
   * share no type check beyond the cast in get().
   */
  public static SourceThumbnailProvider createSource(String string,
      ScopeFactory scopeFactory, ExtendedStateStore dataStore,
      EventEmitter4 eventEmitter4,
      PlaylistSources playlistSources, PlayerConfig playerConfig,
      PlayerController playerController, DisplaySizeSource hlsSourceConfig,
      SourceDeficiencyService deficiencyService, ThumbnailStore thumbnailStore,
      ThumbnailTrackSource playbackEventHandler,
      HlsThumbnailLoader hlsThumbnailLoader,
      DashThumbnailLoader dashThumbnailLoader, HlsTagParser hlsTagParser,
      UrlSelector dashManifestParser) {
    // No validation or null checks happen here; each value is passed on as received.
    return new SourceThumbnailProvider(string, scopeFactory, dataStore, eventEmitter4, playlistSources,
      playerConfig, playerController, hlsSourceConfig, deficiencyService,
      thumbnailStore, playbackEventHandler, hlsThumbnailLoader,
      dashThumbnailLoader, hlsTagParser, dashManifestParser);
  }

  /**
   * Uses the same positional order as the constructor and only forwards.
   */
  public static PlayerSourceFactory createFactory(javax.inject.Provider provider1, javax.inject.Provider provider2,
      javax.inject.Provider provider3,
      javax.inject.Provider provider4,
      javax.inject.Provider provider5,
      javax.inject.Provider provider6,
      javax.inject.Provider provider7,
      javax.inject.Provider provider8,
      javax.inject.Provider provider9,
      javax.inject.Provider provider10,
      javax.inject.Provider provider11,
      javax.inject.Provider provider12,
      javax.inject.Provider provider13,
      javax.inject.Provider provider14,
      javax.inject.Provider provider15) {
    return new PlayerSourceFactory(provider1, provider2, provider3, provider4,
      provider5, provider6, provider7, provider8, provider9,
      provider10, provider11, provider12, provider13, provider14,
      provider15);
  }

  /**
   * Arguments are evaluated left to right, so if a cast fails with ClassCastException, the earlier
   * providers have already been called and no provider is built.
   */
  @Override
  public SourceThumbnailProvider get() {
    // Every call pulls a fresh value from each provider and builds a new SourceThumbnailProvider;
    // nothing is cached here.
    return createSource((String) this.stringProvider.get(), (ScopeFactory) this.scopeFactoryProvider.get(),
      (ExtendedStateStore) this.stateStoreProvider
          .get(),
      (EventEmitter4) this.eventEmitterProvider.get(),
      (PlaylistSources) this.playlistSourcesProvider.get(),
      (PlayerConfig) this.playerConfigProvider.get(), (PlayerController) this.playerControllerProvider.get(),
      (DisplaySizeSource) this.hlsSourceConfigProvider.get(),
      (SourceDeficiencyService) this.deficiencyServiceProvider.get(), (ThumbnailStore) this.thumbnailStoreProvider.get(),
      (ThumbnailTrackSource) this.playbackEventHandlerProvider.get(),
      (HlsThumbnailLoader) this.hlsThumbnailLoaderProvider.get(),
      (DashThumbnailLoader) this.dashThumbnailLoaderProvider.get(),
      (HlsTagParser) this.hlsTagParserProvider.get(),
      (UrlSelector) this.dashManifestParserProvider.get());
  }
}
