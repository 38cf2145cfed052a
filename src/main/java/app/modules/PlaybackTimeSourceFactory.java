package app.modules;

import app.live.PlaybackTimeSource;
import dagger.internal.Factory;

/**
 * Asks the playback module for the time source on every get().
 */
public final class PlaybackTimeSourceFactory implements Factory<PlaybackTimeSource> {
  private final CastPlaybackModule source;

  public PlaybackTimeSourceFactory(CastPlaybackModule source) {
    this.source = source;
  }

  @Override
  public PlaybackTimeSource get() {
    return providePlaybackTimeSource(source);
  }

  public static PlaybackTimeSourceFactory create(CastPlaybackModule source) {
    return new PlaybackTimeSourceFactory(source);
  }

  public static PlaybackTimeSource providePlaybackTimeSource(CastPlaybackModule source) {
    // Returned without a null check; the module shown returns null.
    return source.providePlaybackTimeSource();
  }
}
