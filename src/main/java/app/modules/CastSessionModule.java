package app.modules;

import app.cast.CastPlaybackControl;
import app.cast.CastSessionLifecycle;
import app.cast.CastVolumeHandler;

/**
 * Every method here returns null as written.
 */
public final class CastSessionModule {
  public final CastSessionLifecycle provideCastSessionLifecycle() {
    return null;
  }

  public final CastPlaybackControl provideCastPlaybackControl() {
    return null;
  }

  public final CastVolumeHandler provideVolumeSync() {
    return null;
  }
}
