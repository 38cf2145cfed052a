/*
 * Supplies a StreamListener through CastPlaybackModule.provideStreamListener. get() resolves the
 * cast context, EventEmitter3 and TransitionObserver providers and passes them, with the held
 * module, to provideSource. For a non-null context the module returns a CastStopHandler built from
 * the emitter and the transition observer. StreamListener is also an input to the module's
 * CastPlayer and CastEventRelay methods, and with a null context those return null before using
 * it.
 */
package app.modules;

import app.cast.StreamListener;
import app.events.EventEmitter3;
import com.google.android.gms.cast.framework.CastContext;
import javax.inject.Provider;
import playlist.TransitionObserver;
import dagger.internal.Factory;

public final class StreamListenerFactory implements Factory<StreamListener> {
  private final CastPlaybackModule source;
  private final Provider<CastContext> castContextProvider;
  private final Provider<EventEmitter3> eventEmitterProvider;
  private final Provider<TransitionObserver> transitionsProvider;

  public StreamListenerFactory(CastPlaybackModule source, Provider<CastContext> castContextProvider, Provider<EventEmitter3> eventEmitterProvider, Provider<TransitionObserver> transitionsProvider) {
    this.source = source;
    this.castContextProvider = castContextProvider;
    this.eventEmitterProvider = eventEmitterProvider;
    this.transitionsProvider = transitionsProvider;
  }

  @Override
  public StreamListener get() {
    return provideSource(source, castContextProvider.get(), eventEmitterProvider.get(), transitionsProvider.get());
  }

  public static StreamListenerFactory create(CastPlaybackModule source, Provider<CastContext> castContextProvider, Provider<EventEmitter3> eventEmitterProvider, Provider<TransitionObserver> transitionsProvider) {
    return new StreamListenerFactory(source, castContextProvider, eventEmitterProvider, transitionsProvider);
  }

  public static StreamListener provideSource(CastPlaybackModule source, CastContext castContext, EventEmitter3 eventEmitter, TransitionObserver transitions) {
    // Returned without a null check; without a cast context the module returns null.
    return source.provideStreamListener(castContext, eventEmitter, transitions);
  }
}
