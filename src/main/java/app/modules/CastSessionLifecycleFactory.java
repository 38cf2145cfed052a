/*
 * Supplies a CastSessionLifecycle through CastSessionModule. get() resolves the cast context,
 * SessionManager, EventEmitter3 and CastEventEmitter providers and passes them, with the held
 * module, to provideCastSessionLifecycle. For a non-null context the module builds a
 * CastSessionEventListener from the store and both emitters. It then wraps that listener, together
 * with the context, in the lifecycle object. Each call therefore creates a new listener and a new
 * lifecycle.
 */
package app.modules;

import app.cast.CastSessionLifecycle;
import app.events.CastEventEmitter;
import app.events.EventEmitter3;
import com.google.android.gms.cast.framework.CastContext;
import javax.inject.Provider;
import player.state.SessionManager;
import dagger.internal.Factory;

public final class CastSessionLifecycleFactory implements Factory<CastSessionLifecycle> {
  private final CastSessionModule source;
  private final Provider<CastContext> castContextProvider;
  private final Provider<SessionManager> storeProvider;
  private final Provider<EventEmitter3> eventEmitterProvider;
  private final Provider<CastEventEmitter> castEventEmitterProvider;

  /**
   * All five arguments are stored as given, and none is resolved until get() runs.
   */
  public CastSessionLifecycleFactory(CastSessionModule source, Provider<CastContext> castContextProvider, Provider<SessionManager> storeProvider, Provider<EventEmitter3> eventEmitterProvider, Provider<CastEventEmitter> castEventEmitterProvider) {
    this.source = source;
    this.castContextProvider = castContextProvider;
    this.storeProvider = storeProvider;
    this.eventEmitterProvider = eventEmitterProvider;
    this.castEventEmitterProvider = castEventEmitterProvider;
  }

  @Override
  public CastSessionLifecycle get() {
    // The providers are read left to right on each call, while the module stays fixed from
    // construction onward.
    return provideCastSessionLifecycle(source, castContextProvider.get(), storeProvider.get(), eventEmitterProvider.get(), castEventEmitterProvider.get());
  }

  public static CastSessionLifecycleFactory create(CastSessionModule source, Provider<CastContext> castContextProvider, Provider<SessionManager> storeProvider, Provider<EventEmitter3> eventEmitterProvider, Provider<CastEventEmitter> castEventEmitterProvider) {
    return new CastSessionLifecycleFactory(source, castContextProvider, storeProvider, eventEmitterProvider, castEventEmitterProvider);
  }

  public static CastSessionLifecycle provideCastSessionLifecycle(CastSessionModule source, CastContext castContext, SessionManager store, EventEmitter3 eventEmitter, CastEventEmitter castEventEmitter) {
    // Returned without a null check; without a cast context the module returns null.
    return source.provideCastSessionLifecycle(castContext, store, eventEmitter, castEventEmitter);
  }
}
