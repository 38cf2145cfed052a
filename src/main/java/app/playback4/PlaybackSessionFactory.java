/*
 * Builds ExoErrorReporter objects from an ErrorReporter, a PlayerController and the
 * PlaylistSources. It implements sl.b_2 for ExoErrorReporter and keeps one tl.a_2 per dependency;
 * get() resolves all three and forwards them to the static create, which calls the
 * ExoErrorReporter constructor.
 */
package app.playback4;

import app.errors.ErrorReporter;
import app.playback3.PlayerController;

public final class PlaybackSessionFactory implements sl.b_2<ExoErrorReporter> {
  private final tl.a_2<ErrorReporter> errorReporterProvider;
  private final tl.a_2<PlayerController> playerControllerProvider;
  private final tl.a_2<PlaylistSources> playlistSourcesProvider;

  public PlaybackSessionFactory(tl.a_2<ErrorReporter> errorReporterProvider, tl.a_2<PlayerController> playerControllerProvider, tl.a_2<PlaylistSources> playlistSourcesProvider) {
    this.errorReporterProvider = errorReporterProvider;
    this.playerControllerProvider = playerControllerProvider;
    this.playlistSourcesProvider = playlistSourcesProvider;
  }

  /**
   * Wraps the three sources into a new factory without resolving them.
   */
  public static PlaybackSessionFactory of(tl.a_2<ErrorReporter> errorReporterProvider, tl.a_2<PlayerController> playerControllerProvider, tl.a_2<PlaylistSources> playlistSourcesProvider) {
    return new PlaybackSessionFactory(errorReporterProvider, playerControllerProvider, playlistSourcesProvider);
  }

  /**
   * Returns a new ExoErrorReporter on every call, resolving the three sources again each time.
   */
  @Override
  public ExoErrorReporter get() {
    return create(this.errorReporterProvider.get(), this.playerControllerProvider.get(), this.playlistSourcesProvider.get());
  }

  public static ExoErrorReporter create(ErrorReporter errorReporter, PlayerController playerController, PlaylistSources playlistSources) {
    return new ExoErrorReporter(errorReporter, playerController, playlistSources);
  }
}
