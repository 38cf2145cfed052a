/*
 * Supplies a CastVolumeHandler through CastSessionModule.provideVolumeSync. get() resolves the
 * cast context, ScopeFactory, SessionManager and EventEmitter3 providers and passes them, with the
 * held module, to provideClient. For a non-null context the handler is built from the scope
 * factory, store, emitter and context. Unlike the playback bridge, the handler receives the
 * context itself.
 */
package app.modules;

import app.cast.CastVolumeHandler;
import app.events.EventEmitter3;
import app.scope.ScopeFactory;
import com.google.android.gms.cast.framework.CastContext;
import javax.inject.Provider;
import player.state.SessionManager;
import dagger.internal.Factory;

public final class ClientFactory implements Factory<CastVolumeHandler> {
  private final CastSessionModule source;
  private final Provider<CastContext> castContextProvider;
  private final Provider<ScopeFactory> scopeFactoryProvider;
  private final Provider<SessionManager> storeProvider;
  private final Provider<EventEmitter3> eventEmitterProvider;

  public ClientFactory(CastSessionModule source, Provider<CastContext> castContextProvider, Provider<ScopeFactory> scopeFactoryProvider, Provider<SessionManager> storeProvider, Provider<EventEmitter3> eventEmitterProvider) {
    this.source = source;
    this.castContextProvider = castContextProvider;
    this.scopeFactoryProvider = scopeFactoryProvider;
    this.storeProvider = storeProvider;
    this.eventEmitterProvider = eventEmitterProvider;
  }

  @Override
  public CastVolumeHandler get() {
    // All four providers are read before the module tests the context, so their cost is paid even
    // when the result is null.
    return provideClient(source, castContextProvider.get(), scopeFactoryProvider.get(), storeProvider.get(), eventEmitterProvider.get());
  }

  public static ClientFactory create(CastSessionModule source, Provider<CastContext> castContextProvider, Provider<ScopeFactory> scopeFactoryProvider, Provider<SessionManager> storeProvider, Provider<EventEmitter3> eventEmitterProvider) {
    return new ClientFactory(source, castContextProvider, scopeFactoryProvider, storeProvider, eventEmitterProvider);
  }

  public static CastVolumeHandler provideClient(CastSessionModule source, CastContext castContext, ScopeFactory scopeFactory, SessionManager store, EventEmitter3 eventEmitter) {
    // Returned without a null check; without a cast context the module returns null.
    return source.provideVolumeSync(castContext, scopeFactory, store, eventEmitter);
  }
}
