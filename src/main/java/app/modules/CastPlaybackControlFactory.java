/*
 * Supplies a CastPlaybackControl through CastSessionModule. get() resolves the cast context,
 * Handler and EventEmitter3 providers and hands them, with the module, to provideValue, which
 * calls the module's provideCastPlaybackControl. With a non-null context the result is a
 * CastPlaybackBridge built from the handler and the emitter. The context is only tested and is not
 * passed into the bridge.
 */
package app.modules;

import app.cast.CastPlaybackControl;
import android.os.Handler;
import app.events.EventEmitter3;
import com.google.android.gms.cast.framework.CastContext;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class CastPlaybackControlFactory implements Factory<CastPlaybackControl> {
  /**
   * The module is held as an instance rather than as a provider, so every get() calls the same
   * module object.
   */
  private final CastSessionModule source;
  private final Provider<CastContext> castContextProvider;
  private final Provider<Handler> mainHandlerProvider;
  private final Provider<EventEmitter3> eventEmitterProvider;

  public CastPlaybackControlFactory(CastSessionModule source, Provider<CastContext> castContextProvider, Provider<Handler> mainHandlerProvider, Provider<EventEmitter3> eventEmitterProvider) {
    this.source = source;
    this.castContextProvider = castContextProvider;
    this.mainHandlerProvider = mainHandlerProvider;
    this.eventEmitterProvider = eventEmitterProvider;
  }

  @Override
  public CastPlaybackControl get() {
    return provideValue(source, castContextProvider.get(), mainHandlerProvider.get(), eventEmitterProvider.get());
  }

  public static CastPlaybackControlFactory create(CastSessionModule source, Provider<CastContext> castContextProvider, Provider<Handler> mainHandlerProvider, Provider<EventEmitter3> eventEmitterProvider) {
    return new CastPlaybackControlFactory(source, castContextProvider, mainHandlerProvider, eventEmitterProvider);
  }

  public static CastPlaybackControl provideValue(CastSessionModule source, CastContext castContext, Handler mainHandler, EventEmitter3 eventEmitter) {
    // Returned without a null check; without a cast context the module returns null.
    return source.provideCastPlaybackControl(castContext, mainHandler, eventEmitter);
  }
}
