/*
 * Supplies a CastSourceLoader through CastPlaybackModule. get() resolves seven providers: cast
 * context, player config, component factory, playlist sources, scope factory, EventEmitter3 and
 * source manager. It passes them, with the held module, to provideSource. For a non-null context
 * the module builds a CastMediaLoader from the component factory, the scope factory and the
 * emitter. That media loader goes to the loader along with the config, sources, context and source
 * manager, so the component factory reaches the loader twice.
 */
package app.modules;

import app.cast.CastSourceLoader;
import app.cast.SourceManager;
import app.events.EventEmitter3;
import app.hls.ComponentFactory;
import app.playback4.PlaylistSources;
import app.scope.ScopeFactory;
import com.bitmovin.player.api.PlayerConfig;
import com.google.android.gms.cast.framework.CastContext;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class CastSourceLoaderFactory implements Factory<CastSourceLoader> {
  private final CastPlaybackModule source;
  private final Provider<CastContext> castContextProvider;
  private final Provider<PlayerConfig> playerConfigProvider;
  private final Provider<ComponentFactory> componentFactoryProvider;
  private final Provider<PlaylistSources> sourcesProvider;
  private final Provider<ScopeFactory> scopeFactoryProvider;
  private final Provider<EventEmitter3> eventEmitterProvider;
  private final Provider<SourceManager> sourceManagerProvider;

  /**
   * The constructor's parameter order matches provideSource's order after the module, and get()
   * relies on that positional match.
   */
  public CastSourceLoaderFactory(CastPlaybackModule source, Provider<CastContext> castContextProvider, Provider<PlayerConfig> playerConfigProvider, Provider<ComponentFactory> componentFactoryProvider, Provider<PlaylistSources> sourcesProvider, Provider<ScopeFactory> scopeFactoryProvider, Provider<EventEmitter3> eventEmitterProvider, Provider<SourceManager> sourceManagerProvider) {
    this.source = source;
    this.castContextProvider = castContextProvider;
    this.playerConfigProvider = playerConfigProvider;
    this.componentFactoryProvider = componentFactoryProvider;
    this.sourcesProvider = sourcesProvider;
    this.scopeFactoryProvider = scopeFactoryProvider;
    this.eventEmitterProvider = eventEmitterProvider;
    this.sourceManagerProvider = sourceManagerProvider;
  }

  @Override
  public CastSourceLoader get() {
    // All seven provider reads happen before the module is called. A failure in any of them, such
    // as building the source manager, therefore aborts before the context is tested.
    return provideSource(source, castContextProvider.get(), playerConfigProvider.get(), componentFactoryProvider.get(), sourcesProvider.get(), scopeFactoryProvider.get(), eventEmitterProvider.get(), sourceManagerProvider.get());
  }

  public static CastSourceLoaderFactory create(CastPlaybackModule source, Provider<CastContext> castContextProvider, Provider<PlayerConfig> playerConfigProvider, Provider<ComponentFactory> componentFactoryProvider, Provider<PlaylistSources> sourcesProvider, Provider<ScopeFactory> scopeFactoryProvider, Provider<EventEmitter3> eventEmitterProvider, Provider<SourceManager> sourceManagerProvider) {
    return new CastSourceLoaderFactory(source, castContextProvider, playerConfigProvider, componentFactoryProvider, sourcesProvider, scopeFactoryProvider, eventEmitterProvider, sourceManagerProvider);
  }

  public static CastSourceLoader provideSource(CastPlaybackModule source, CastContext castContext, PlayerConfig playerConfig, ComponentFactory componentFactory, PlaylistSources sources, ScopeFactory scopeFactory, EventEmitter3 eventEmitter, SourceManager sourceManager) {
    // Returned without a null check; without a cast context the module returns null.
    return source.provideCastSourceLoader(castContext, playerConfig, componentFactory, sources, scopeFactory, eventEmitter, sourceManager);
  }
}
