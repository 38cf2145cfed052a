/*
 * Dagger factory that builds an ImaAdBreakMonitor from a ScopeFactory, an EventEmitter3 and an
 * AdsManagerListener, each held as an untyped provider that is read only when get runs.
 */
package ima;

import app.events.EventEmitter3;
import app.scope.ScopeFactory;

public final class PlaybackProvider implements dagger.internal.Factory<ImaAdBreakMonitor> {
  private final javax.inject.Provider scopeFactory;
  
  private final javax.inject.Provider eventEmitter;
  
  private final javax.inject.Provider adsManagerListener;
  
  /**
   * Stores the three providers without reading them, so no dependency is resolved at construction.
   */
  public PlaybackProvider(javax.inject.Provider scopeFactory, javax.inject.Provider eventEmitter,
      javax.inject.Provider adsManagerListener) {
    this.scopeFactory = scopeFactory;
    this.eventEmitter = eventEmitter;
    this.adsManagerListener = adsManagerListener;
  }
  
  /**
   * Passes the scope factory, emitter and listener in that order to the monitor constructor, so
   * each call returns a new monitor.
   */
  public static ImaAdBreakMonitor createPlayback(ScopeFactory scopeFactory,
      EventEmitter3 eventEmitter, AdsManagerListener adsManagerListener) {
    return new ImaAdBreakMonitor(scopeFactory, eventEmitter, adsManagerListener);
  }
  
  public static PlaybackProvider of(javax.inject.Provider scopeFactory, javax.inject.Provider eventEmitter,
      javax.inject.Provider adsManagerListener) {
    return new PlaybackProvider(scopeFactory, eventEmitter, adsManagerListener);
  }
  
  @Override
  public ImaAdBreakMonitor get() {
    // Resolves all three providers on every call; a value of the wrong type throws
    // ClassCastException at its cast, and a null value passes through unchanged.
    return createPlayback((ScopeFactory) scopeFactory.get(), (EventEmitter3) eventEmitter.get(), (AdsManagerListener) adsManagerListener.get());
  }
}
