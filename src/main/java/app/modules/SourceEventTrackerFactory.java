/*
 * Dagger factory that resolves two providers on each get(), casts their values to
 * SourceEventEmitter and EventEmitter3, and passes them to the static provideInstance.
 * provideInstance lets EventModule.Companion combine the two emitters, and the component can also
 * call it directly.
 */
package app.modules;

import app.events.EventEmitter3;
import app.events.EventEmitter4;
import app.events.SourceEventEmitter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * The source's event emitter linked to the player's, as the event module provides it, for the component.
 */
public final class SourceEventTrackerFactory implements Factory<EventEmitter4> {
  /**
   * Wildcard providers: the value types are checked only by the casts in get(), where a mismatch
   * throws a ClassCastException.
   */
  private final Provider<?> sourceEmitterProvider;

  private final Provider<?> playerEmitterProvider;

  public SourceEventTrackerFactory(Provider<?> sourceEmitterProvider, Provider<?> playerEmitterProvider) {
    this.sourceEmitterProvider = sourceEmitterProvider;
    this.playerEmitterProvider = playerEmitterProvider;
  }

  @Override
  public EventEmitter4 get() {
    return provideInstance((SourceEventEmitter) sourceEmitterProvider.get(), (EventEmitter3) playerEmitterProvider.get());
  }

  public static SourceEventTrackerFactory create(Provider<?> sourceEmitterProvider, Provider<?> playerEmitterProvider) {
    return new SourceEventTrackerFactory(sourceEmitterProvider, playerEmitterProvider);
  }

  public static EventEmitter4 provideInstance(SourceEventEmitter sourceEmitter, EventEmitter3 playerEmitter) {
    // Throws a NullPointerException if the module's link returns null.
    return Preconditions.checkNotNull(EventModule.Companion.linkEventEmitters(sourceEmitter, playerEmitter));
  }
}
