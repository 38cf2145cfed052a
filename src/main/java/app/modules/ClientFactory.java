package app.modules;

import app.cast.CastVolumeHandler;
import dagger.internal.Factory;

/**
 * Asks the session module for the volume sync on every get().
 */
public final class ClientFactory implements Factory<CastVolumeHandler> {
  private final CastSessionModule source;

  public ClientFactory(CastSessionModule source) {
    this.source = source;
  }

  @Override
  public CastVolumeHandler get() {
    return provideClient(source);
  }

  public static ClientFactory create(CastSessionModule source) {
    return new ClientFactory(source);
  }

  public static CastVolumeHandler provideClient(CastSessionModule source) {
    // Returned without a null check; the module shown returns null.
    return source.provideVolumeSync();
  }
}
