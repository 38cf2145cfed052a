package app.modules;

import app.cast.CastSourceLoader;
import dagger.internal.Factory;

/**
 * Asks the playback module for the source loader on every get().
 */
public final class CastSourceLoaderFactory implements Factory<CastSourceLoader> {
  private final CastPlaybackModule source;

  public CastSourceLoaderFactory(CastPlaybackModule source) {
    this.source = source;
  }

  @Override
  public CastSourceLoader get() {
    return provideSource(source);
  }

  public static CastSourceLoaderFactory create(CastPlaybackModule source) {
    return new CastSourceLoaderFactory(source);
  }

  public static CastSourceLoader provideSource(CastPlaybackModule source) {
    // Returned without a null check; the module shown returns null.
    return source.provideCastSourceLoader();
  }
}
