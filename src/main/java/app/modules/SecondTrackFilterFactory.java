package app.modules;

import app.hls.TrackFilter;
import di.Factory;
import di.Preconditions;

/**
 * Same pattern as TrackFilterFactory, but it draws on the second track filter provider.
 */
public final class SecondTrackFilterFactory implements Factory<TrackFilter> {
  @Override
  public TrackFilter get() {
    return provideInstance();
  }

  public static SecondTrackFilterFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TrackFilter provideInstance() {
    return Preconditions.checkNotNull(ScheduleModule.Companion.provideTrackFilter2());
  }

  /**
   * Lazily holds the single shared instance returned by create().
   */
  private abstract static class InstanceHolder {
    private static final SecondTrackFilterFactory INSTANCE = new SecondTrackFilterFactory();
  }
}
