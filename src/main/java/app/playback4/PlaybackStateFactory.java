/*
 * Creates PlaybackStateProcessor objects under Dagger's Factory contract from six Provider fields:
 * a ScopeFactory, the SessionStore, the EventEmitter3, two PlaybackControls and a SeekListener.
 * get() resolves them in that order and passes them to the static create, which calls the
 * PlaybackStateProcessor constructor.
 */
package app.playback4;

import dagger.internal.Factory;
import javax.inject.Provider;
import app.events.EventEmitter3;
import app.live.SeekListener;
import app.scope.ScopeFactory;
import player.state.SessionStore;

public final class PlaybackStateFactory implements Factory<PlaybackStateProcessor> {
  private final Provider<ScopeFactory> scopeFactoryProvider;
  private final Provider<SessionStore> sessionStoreProvider;
  private final Provider<EventEmitter3> eventEmitter3Provider;
  /**
   * Two providers share the PlaybackControls type; which one is first and which is second depends
   * only on argument position, so they must not be swapped in the constructor, of, get() or
   * create.
   */
  private final Provider<PlaybackControls> firstPlaybackControlsProvider;
  private final Provider<PlaybackControls> secondPlaybackControlsProvider;
  private final Provider<SeekListener> seekListenerProvider;

  public PlaybackStateFactory(Provider<ScopeFactory> scopeFactoryProvider, Provider<SessionStore> sessionStoreProvider, Provider<EventEmitter3> eventEmitter3Provider, Provider<PlaybackControls> firstPlaybackControlsProvider, Provider<PlaybackControls> secondPlaybackControlsProvider, Provider<SeekListener> seekListenerProvider) {
    this.scopeFactoryProvider = scopeFactoryProvider;
    this.sessionStoreProvider = sessionStoreProvider;
    this.eventEmitter3Provider = eventEmitter3Provider;
    this.firstPlaybackControlsProvider = firstPlaybackControlsProvider;
    this.secondPlaybackControlsProvider = secondPlaybackControlsProvider;
    this.seekListenerProvider = seekListenerProvider;
  }

  public static PlaybackStateFactory of(Provider<ScopeFactory> scopeFactoryProvider, Provider<SessionStore> sessionStoreProvider, Provider<EventEmitter3> eventEmitter3Provider, Provider<PlaybackControls> firstPlaybackControlsProvider, Provider<PlaybackControls> secondPlaybackControlsProvider, Provider<SeekListener> seekListenerProvider) {
    return new PlaybackStateFactory(scopeFactoryProvider, sessionStoreProvider, eventEmitter3Provider, firstPlaybackControlsProvider, secondPlaybackControlsProvider, seekListenerProvider);
  }

  /**
   * Builds a new processor per call; the first and second controls are each resolved from their
   * own provider, so they are the same object only if both providers return it.
   */
  @Override
  public PlaybackStateProcessor get() {
    return create(this.scopeFactoryProvider.get(), this.sessionStoreProvider.get(), this.eventEmitter3Provider.get(), this.firstPlaybackControlsProvider.get(), this.secondPlaybackControlsProvider.get(), this.seekListenerProvider.get());
  }

  /**
   * The compiler cannot catch a swap of firstPlaybackControls and secondPlaybackControls here,
   * since both have the same type.
   */
  public static PlaybackStateProcessor create(ScopeFactory scopeFactory, SessionStore sessionStore, EventEmitter3 eventEmitter3, PlaybackControls firstPlaybackControls, PlaybackControls secondPlaybackControls, SeekListener seekListener) {
    return new PlaybackStateProcessor(scopeFactory, sessionStore, eventEmitter3, firstPlaybackControls, secondPlaybackControls, seekListener);
  }
}
