/*
 * Creates PlaybackEventListener objects as a Dagger Factory from three Provider fields, for the
 * SessionStore, the EventEmitter3 and the PlayerController; get() resolves them and passes them in
 * that order to the static create, which calls the PlaybackEventListener constructor.
 */
package app.playback4;

import dagger.internal.Factory;
import javax.inject.Provider;
import app.events.EventEmitter3;
import app.playback3.PlayerController;
import player.state.SessionStore;

public final class PlayerStateFactory implements Factory<PlaybackEventListener> {
  private final Provider<SessionStore> sessionStoreProvider;
  private final Provider<EventEmitter3> eventEmitter3Provider;
  private final Provider<PlayerController> playerControllerProvider;

  public PlayerStateFactory(Provider<SessionStore> sessionStoreProvider, Provider<EventEmitter3> eventEmitter3Provider, Provider<PlayerController> playerControllerProvider) {
    this.sessionStoreProvider = sessionStoreProvider;
    this.eventEmitter3Provider = eventEmitter3Provider;
    this.playerControllerProvider = playerControllerProvider;
  }

  /**
   * Returns a new factory wrapping the providers; this create overload takes providers, while the
   * one below takes resolved values.
   */
  public static PlayerStateFactory create(Provider<SessionStore> sessionStoreProvider, Provider<EventEmitter3> eventEmitter3Provider, Provider<PlayerController> playerControllerProvider) {
    return new PlayerStateFactory(sessionStoreProvider, eventEmitter3Provider, playerControllerProvider);
  }

  /**
   * No caching: every call resolves the three providers again and returns a new listener.
   */
  @Override
  public PlaybackEventListener get() {
    return create(this.sessionStoreProvider.get(), this.eventEmitter3Provider.get(), this.playerControllerProvider.get());
  }

  public static PlaybackEventListener create(SessionStore sessionStore, EventEmitter3 eventEmitter3, PlayerController playerController) {
    return new PlaybackEventListener(sessionStore, eventEmitter3, playerController);
  }
}
