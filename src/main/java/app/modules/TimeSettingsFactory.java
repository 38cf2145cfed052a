/*
 * Stateless Dagger factory. get() and the static provideInstance() both ask
 * ScheduleModule.Companion for a TrackFilter on every call, and create() returns the one instance
 * kept in the nested holder.
 */
package app.modules;

import app.hls.TrackFilter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Same pattern as TrackFilterFactory, for the third schedule: the event stream schedule.
 */
public final class TimeSettingsFactory implements Factory<TrackFilter> {
  @Override
  public TrackFilter get() {
    return provideInstance();
  }

  public static TimeSettingsFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TrackFilter provideInstance() {
    // checkNotNull turns a null from createEventStreamSchedule into a NullPointerException.
    return Preconditions.checkNotNull(ScheduleModule.Companion.createEventStreamSchedule());
  }

  /**
   * Lazily holds the single shared instance returned by create().
   */
  private abstract static class InstanceHolder {
    private static final TimeSettingsFactory INSTANCE = new TimeSettingsFactory();
  }
}
