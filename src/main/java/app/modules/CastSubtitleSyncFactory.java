package app.modules;

import app.subtitle2.CastSubtitleSync;
import dagger.internal.Factory;

/**
 * Asks the playback module for the subtitle sync on every get().
 */
public final class CastSubtitleSyncFactory implements Factory<CastSubtitleSync> {
  private final CastPlaybackModule source;

  public CastSubtitleSyncFactory(CastPlaybackModule source) {
    this.source = source;
  }

  @Override
  public CastSubtitleSync get() {
    return provideSource(source);
  }

  public static CastSubtitleSyncFactory create(CastPlaybackModule source) {
    return new CastSubtitleSyncFactory(source);
  }

  public static CastSubtitleSync provideSource(CastPlaybackModule source) {
    // Returned without a null check; the module shown returns null here.
    return source.provideCastSubtitleSync();
  }
}
