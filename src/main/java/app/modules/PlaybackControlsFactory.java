package app.modules;

import app.playback4.PlaybackControls;
import dagger.internal.Factory;

/**
 * Asks the playback module for the controls on every get().
 */
public final class PlaybackControlsFactory implements Factory<PlaybackControls> {
  private final CastPlaybackModule source;

  public PlaybackControlsFactory(CastPlaybackModule source) {
    this.source = source;
  }

  @Override
  public PlaybackControls get() {
    return providePlaybackControls(source);
  }

  public static PlaybackControlsFactory create(CastPlaybackModule source) {
    return new PlaybackControlsFactory(source);
  }

  public static PlaybackControls providePlaybackControls(CastPlaybackModule source) {
    // Returned without a null check; the module shown returns null.
    return source.providePlaybackControls();
  }
}
