package app.modules;

import app.cast.CastSessionLifecycle;
import dagger.internal.Factory;

/**
 * Asks the session module for the lifecycle on every get().
 */
public final class CastSessionLifecycleFactory implements Factory<CastSessionLifecycle> {
  private final CastSessionModule source;

  public CastSessionLifecycleFactory(CastSessionModule source) {
    this.source = source;
  }

  @Override
  public CastSessionLifecycle get() {
    return provideCastSessionLifecycle(source);
  }

  public static CastSessionLifecycleFactory create(CastSessionModule source) {
    return new CastSessionLifecycleFactory(source);
  }

  public static CastSessionLifecycle provideCastSessionLifecycle(CastSessionModule source) {
    // Returned without a null check; the module shown returns null.
    return source.provideCastSessionLifecycle();
  }
}
