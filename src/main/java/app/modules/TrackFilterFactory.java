/*
 * Supplies a TrackFilter from ScheduleModule.Companion.createScteSchedule and rejects null with a
 * NullPointerException. The factory takes no inputs, so create() hands out one shared instance
 * held by the nested class.
 */
package app.modules;

import app.hls.TrackFilter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TrackFilterFactory implements Factory<TrackFilter> {
  @Override
  public TrackFilter get() {
    return provideInstance();
  }

  public static TrackFilterFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TrackFilter provideInstance() {
    return Preconditions.checkNotNull(ScheduleModule.Companion.createScteSchedule());
  }

  private abstract static class InstanceHolder {
    private static final TrackFilterFactory INSTANCE = new TrackFilterFactory();
  }
}
