/*
 * Assembles the AdScheduler2 from eight inputs: session store, EventEmitter3, ScopeFactory, player
 * config, LatencyController, AdPresenter, AdPlaybackController and AdViewGroupHolder. get()
 * resolves all eight providers and passes the values by position to provideResult, which calls
 * AdModule.Companion.createAdScheduler. Whatever builds the presenter and the playback controller
 * runs during those provider calls, before the scheduler exists. A null scheduler is rejected with
 * a NullPointerException.
 */
package app.modules;

import ads2.AdPlaybackController;
import ads2.AdPresenter;
import ads2.AdScheduler2;
import ads2.AdViewGroupHolder;
import app.events.EventEmitter3;
import app.live.LatencyController;
import app.scope.ScopeFactory;
import com.bitmovin.player.api.PlayerConfig;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import player.state.SessionStore;

public final class AdSchedulerFactory implements Factory<AdScheduler2> {
  private final Provider<SessionStore> firstProvider;

  private final Provider<EventEmitter3> secondProvider;

  private final Provider<ScopeFactory> thirdProvider;

  private final Provider<PlayerConfig> fourthProvider;

  private final Provider<LatencyController> fifthProvider;

  private final Provider<AdPresenter> sixthProvider;

  private final Provider<AdPlaybackController> seventhProvider;

  private final Provider<AdViewGroupHolder> eighthProvider;

  /**
   * The eight providers are stored in parameter order. The names first to eighth match the
   * argument order of provideResult, so a reordered parameter here must also be reordered in
   * get().
   */
  public AdSchedulerFactory(Provider<SessionStore> firstProvider,
      Provider<EventEmitter3> secondProvider, Provider<ScopeFactory> thirdProvider,
      Provider<PlayerConfig> fourthProvider, Provider<LatencyController> fifthProvider,
      Provider<AdPresenter> sixthProvider, Provider<AdPlaybackController> seventhProvider,
      Provider<AdViewGroupHolder> eighthProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
    this.fourthProvider = fourthProvider;
    this.fifthProvider = fifthProvider;
    this.sixthProvider = sixthProvider;
    this.seventhProvider = seventhProvider;
    this.eighthProvider = eighthProvider;
  }

  @Override
  public AdScheduler2 get() {
    // All eight get() calls run left to right and finish before createAdScheduler runs. If any
    // provider throws, the call stops before the scheduler is created.
    return provideResult(firstProvider.get(), secondProvider.get(), thirdProvider.get(), fourthProvider.get(), fifthProvider.get(), sixthProvider.get(), seventhProvider.get(), eighthProvider.get());
  }

  public static AdSchedulerFactory create(Provider<SessionStore> firstProvider,
      Provider<EventEmitter3> secondProvider, Provider<ScopeFactory> thirdProvider,
      Provider<PlayerConfig> fourthProvider, Provider<LatencyController> fifthProvider,
      Provider<AdPresenter> sixthProvider, Provider<AdPlaybackController> seventhProvider,
      Provider<AdViewGroupHolder> eighthProvider) {
    return new AdSchedulerFactory(firstProvider, secondProvider, thirdProvider, fourthProvider, fifthProvider, sixthProvider, seventhProvider, eighthProvider);
  }

  public static AdScheduler2 provideResult(SessionStore sessionStore, EventEmitter3 eventEmitter,
      ScopeFactory scopeFactory, PlayerConfig playerConfig, LatencyController latencyController,
      AdPresenter adPresenter, AdPlaybackController adPlaybackController,
      AdViewGroupHolder viewGroupHolder) {
    return Preconditions.checkNotNull(AdModule.Companion.createAdScheduler(sessionStore, eventEmitter, scopeFactory, playerConfig, latencyController, adPresenter, adPlaybackController, viewGroupHolder));
  }
}
