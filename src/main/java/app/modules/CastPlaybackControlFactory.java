package app.modules;

import app.cast.CastPlaybackControl;
import dagger.internal.Factory;

/**
 * Asks the session module for the control on every get().
 */
public final class CastPlaybackControlFactory implements Factory<CastPlaybackControl> {
  private final CastSessionModule source;

  public CastPlaybackControlFactory(CastSessionModule source) {
    this.source = source;
  }

  @Override
  public CastPlaybackControl get() {
    return provideValue(source);
  }

  public static CastPlaybackControlFactory create(CastSessionModule source) {
    return new CastPlaybackControlFactory(source);
  }

  public static CastPlaybackControl provideValue(CastSessionModule source) {
    // Returned without a null check; the module shown returns null.
    return source.provideCastPlaybackControl();
  }
}
