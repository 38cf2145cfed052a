/*
 * Supplies a TrackFilter from ScheduleModule.Companion.createDateRangeSchedule and rejects null.
 * TrackFilterFactory does the same with createScteSchedule. This input-free factory is a single
 * instance, created on first use.
 */
package app.modules;

import app.hls.TrackFilter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SecondTrackFilterFactory implements Factory<TrackFilter> {
  @Override
  public TrackFilter get() {
    return provideInstance();
  }

  public static SecondTrackFilterFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TrackFilter provideInstance() {
    return Preconditions.checkNotNull(ScheduleModule.Companion.createDateRangeSchedule());
  }

  private abstract static class InstanceHolder {
    private static final SecondTrackFilterFactory INSTANCE = new SecondTrackFilterFactory();
  }
}
