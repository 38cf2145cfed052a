/*
 * Binds a CastPlayer2 and a LatencyController into PlaybackControls through
 * PlaybackServiceModule.Companion.bindPlaybackService. get() resolves both providers.
 * CastPlaybackModule.providePlaybackControls skips the providers and calls the static
 * provideResult directly with a CastPlayer2 it builds itself.
 */
package app.modules;

import app.live.LatencyController;
import app.playback4.CastPlayer2;
import app.playback4.PlaybackControls;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CastPlayerControlsFactory implements Factory<PlaybackControls> {
  private final Provider<CastPlayer2> firstProvider;

  private final Provider<LatencyController> secondProvider;

  public CastPlayerControlsFactory(Provider<CastPlayer2> firstProvider,
      Provider<LatencyController> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  @Override
  public PlaybackControls get() {
    return provideResult(firstProvider.get(), secondProvider.get());
  }

  public static CastPlayerControlsFactory create(Provider<CastPlayer2> firstProvider,
      Provider<LatencyController> secondProvider) {
    return new CastPlayerControlsFactory(firstProvider, secondProvider);
  }

  public static PlaybackControls provideResult(CastPlayer2 castPlayer, LatencyController latencyController) {
    // A null binding throws a NullPointerException, and that exception also propagates out of
    // CastPlaybackModule.providePlaybackControls.
    return Preconditions.checkNotNull(PlaybackServiceModule.Companion.bindPlaybackService(castPlayer, latencyController));
  }
}
