/*
 * Combines three TrackFilter values into one PlaybackComponent through
 * ScheduleModule.Companion.createCompositeSchedule. get() reads the three providers in order and
 * passes them by position to provideResult, which throws a NullPointerException on a null result.
 */
package app.modules;

import app.hls.PlaybackComponent;
import app.hls.TrackFilter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SyncTargetFactory implements Factory<PlaybackComponent> {
  private final Provider<TrackFilter> firstProvider;

  private final Provider<TrackFilter> secondProvider;

  private final Provider<TrackFilter> thirdProvider;

  /**
   * All three providers share the type TrackFilter, so only their position tells them apart.
   * Swapping two of them here still compiles and changes which filter goes where.
   */
  public SyncTargetFactory(Provider<TrackFilter> firstProvider,
      Provider<TrackFilter> secondProvider, Provider<TrackFilter> thirdProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
  }

  @Override
  public PlaybackComponent get() {
    return provideResult(firstProvider.get(), secondProvider.get(), thirdProvider.get());
  }

  public static SyncTargetFactory create(Provider<TrackFilter> firstProvider,
      Provider<TrackFilter> secondProvider, Provider<TrackFilter> thirdProvider) {
    return new SyncTargetFactory(firstProvider, secondProvider, thirdProvider);
  }

  public static PlaybackComponent provideResult(TrackFilter first, TrackFilter second, TrackFilter third) {
    return Preconditions.checkNotNull(ScheduleModule.Companion.createCompositeSchedule(first, second, third));
  }
}
