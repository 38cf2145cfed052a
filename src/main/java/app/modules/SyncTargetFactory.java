package app.modules;

import app.hls.SyncTarget;
import app.hls.TrackFilter;
import di.Factory;
import di.Preconditions;
import inject.Provider;

/**
 * Combines three TrackFilter bindings; their order matters, since all share one type.
 */
public final class SyncTargetFactory implements Factory<SyncTarget> {
  private final Provider<TrackFilter> firstProvider;

  private final Provider<TrackFilter> secondProvider;

  private final Provider<TrackFilter> thirdProvider;

  public SyncTargetFactory(Provider<TrackFilter> firstProvider,
      Provider<TrackFilter> secondProvider, Provider<TrackFilter> thirdProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
  }

  @Override
  public SyncTarget get() {
    // Providers are read in first, second, third order; swapping them swaps the filters passed on.
    return provideResult(firstProvider.get(), secondProvider.get(), thirdProvider.get());
  }

  public static SyncTargetFactory create(Provider<TrackFilter> firstProvider,
      Provider<TrackFilter> secondProvider, Provider<TrackFilter> thirdProvider) {
    return new SyncTargetFactory(firstProvider, secondProvider, thirdProvider);
  }

  public static SyncTarget provideResult(TrackFilter first, TrackFilter second, TrackFilter third) {
    // Arguments are positional and of the same type, so any reordering compiles yet changes
    // behaviour; a null result throws.
    return Preconditions.checkNotNull(ScheduleModule.Companion.provideSyncTarget(first, second, third));
  }
}
