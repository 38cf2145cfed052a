package app.playback4;

import app.events.EventEmitter3;
import app.live.SeekListener;
import app.scope.ScopeFactory;
import player.state.SessionStore;

/**
 * Factory for PlaybackStateProcessor. Each get() builds a new instance from freshly resolved
 * providers.
 */
public final class PlaybackStateFactory implements sl.b_2<PlaybackStateProcessor> {
  private final tl.a_2<ScopeFactory> scopeFactoryProvider;
  private final tl.a_2<SessionStore> sessionStoreProvider;
  private final tl.a_2<EventEmitter3> eventEmitter3Provider;
  /**
   * The two PlaybackControls providers share a type, so their order in the constructor and in
   * create decides which one the processor gets first; swapping them compiles but changes
   * behaviour.
   */
  private final tl.a_2<PlaybackControls> firstPlaybackControlsProvider;
  private final tl.a_2<PlaybackControls> secondPlaybackControlsProvider;
  private final tl.a_2<SeekListener> seekListenerProvider;

  public PlaybackStateFactory(tl.a_2<ScopeFactory> scopeFactoryProvider, tl.a_2<SessionStore> sessionStoreProvider, tl.a_2<EventEmitter3> eventEmitter3Provider, tl.a_2<PlaybackControls> firstPlaybackControlsProvider, tl.a_2<PlaybackControls> secondPlaybackControlsProvider, tl.a_2<SeekListener> seekListenerProvider) {
    this.scopeFactoryProvider = scopeFactoryProvider;
    this.sessionStoreProvider = sessionStoreProvider;
    this.eventEmitter3Provider = eventEmitter3Provider;
    this.firstPlaybackControlsProvider = firstPlaybackControlsProvider;
    this.secondPlaybackControlsProvider = secondPlaybackControlsProvider;
    this.seekListenerProvider = seekListenerProvider;
  }

  public static PlaybackStateFactory of(tl.a_2<ScopeFactory> scopeFactoryProvider, tl.a_2<SessionStore> sessionStoreProvider, tl.a_2<EventEmitter3> eventEmitter3Provider, tl.a_2<PlaybackControls> firstPlaybackControlsProvider, tl.a_2<PlaybackControls> secondPlaybackControlsProvider, tl.a_2<SeekListener> seekListenerProvider) {
    return new PlaybackStateFactory(scopeFactoryProvider, sessionStoreProvider, eventEmitter3Provider, firstPlaybackControlsProvider, secondPlaybackControlsProvider, seekListenerProvider);
  }

  @Override
  public PlaybackStateProcessor get() {
    return create(this.scopeFactoryProvider.get(), this.sessionStoreProvider.get(), this.eventEmitter3Provider.get(), this.firstPlaybackControlsProvider.get(), this.secondPlaybackControlsProvider.get(), this.seekListenerProvider.get());
  }

  /**
   * Arguments go to PlaybackStateProcessor in the same order they arrive, including the two
   * PlaybackControls values.
   */
  public static PlaybackStateProcessor create(ScopeFactory scopeFactory, SessionStore sessionStore, EventEmitter3 eventEmitter3, PlaybackControls firstPlaybackControls, PlaybackControls secondPlaybackControls, SeekListener seekListener) {
    return new PlaybackStateProcessor(scopeFactory, sessionStore, eventEmitter3, firstPlaybackControls, secondPlaybackControls, seekListener);
  }
}
