package app.modules;

import app.cast.RemotePlaybackController;
import dagger.internal.Factory;

/**
 * Asks the playback module for the remote controller on every get().
 */
public final class RemotePlaybackControllerFactory implements Factory<RemotePlaybackController> {
  private final CastPlaybackModule source;

  public RemotePlaybackControllerFactory(CastPlaybackModule source) {
    this.source = source;
  }

  @Override
  public RemotePlaybackController get() {
    return provideRemotePlaybackController(source);
  }

  public static RemotePlaybackControllerFactory create(CastPlaybackModule source) {
    return new RemotePlaybackControllerFactory(source);
  }

  public static RemotePlaybackController provideRemotePlaybackController(CastPlaybackModule source) {
    // Returned without a null check; the shown module returns null, so injected users get null.
    return source.provideRemotePlaybackController();
  }
}
