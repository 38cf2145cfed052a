/*
 * Turns a DvrPlaybackController and a LatencyController into PlaybackControls through
 * PlaylistModule.Companion.attachPlaybackService. get() resolves both providers on each call and
 * passes them to provideResult. CastPlayerControlsFactory produces the same PlaybackControls type
 * from a CastPlayer2, through a different module helper.
 */
package app.modules;

import app.live.LatencyController;
import app.playback4.DvrPlaybackController;
import app.playback4.PlaybackControls;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DvrPlaybackControlsFactory implements Factory<PlaybackControls> {
  private final Provider<DvrPlaybackController> firstProvider;

  private final Provider<LatencyController> secondProvider;

  public DvrPlaybackControlsFactory(Provider<DvrPlaybackController> firstProvider,
      Provider<LatencyController> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  @Override
  public PlaybackControls get() {
    return provideResult(firstProvider.get(), secondProvider.get());
  }

  public static DvrPlaybackControlsFactory create(Provider<DvrPlaybackController> firstProvider,
      Provider<LatencyController> secondProvider) {
    return new DvrPlaybackControlsFactory(firstProvider, secondProvider);
  }

  public static PlaybackControls provideResult(DvrPlaybackController dvrController,
      LatencyController latencyController) {
    // A null from attachPlaybackService becomes a NullPointerException here.
    return Preconditions.checkNotNull(PlaylistModule.Companion.attachPlaybackService(dvrController, latencyController));
  }
}
