package ima;

import app.events.EventEmitter3;
import app.scope.ScopeFactory;

/**
 * Provider building a new ImaAdBreakMonitor from its resolved dependencies on each get.
 */
public final class PlaybackProvider implements sl.b_2 {
  private final tl.a_2 scopeFactory;
  
  private final tl.a_2 eventEmitter;
  
  private final tl.a_2 adsManagerListener;
  
  /**
   * Only stores the handles; resolution is deferred until get.
   */
  public PlaybackProvider(tl.a_2 scopeFactory, tl.a_2 eventEmitter,
      tl.a_2 adsManagerListener) {
    this.scopeFactory = scopeFactory;
    this.eventEmitter = eventEmitter;
    this.adsManagerListener = adsManagerListener;
  }
  
  public static ImaAdBreakMonitor createPlayback(ScopeFactory scopeFactory,
      EventEmitter3 eventEmitter, AdsManagerListener adsManagerListener) {
    return new ImaAdBreakMonitor(scopeFactory, eventEmitter, adsManagerListener);
  }
  
  public static PlaybackProvider of(tl.a_2 scopeFactory, tl.a_2 eventEmitter,
      tl.a_2 adsManagerListener) {
    return new PlaybackProvider(scopeFactory, eventEmitter, adsManagerListener);
  }
  
  @Override
  public ImaAdBreakMonitor get() {
    // Casts fail with ClassCastException if a handle yields an unexpected type.
    return createPlayback((ScopeFactory) scopeFactory.get(), (EventEmitter3) eventEmitter.get(), (AdsManagerListener) adsManagerListener.get());
  }
}
