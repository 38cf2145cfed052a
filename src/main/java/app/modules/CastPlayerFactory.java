package app.modules;

import app.playback4.CastPlayer;
import dagger.internal.Factory;

/**
 * Asks the playback module for the cast player on every get().
 */
public final class CastPlayerFactory implements Factory<CastPlayer> {
  private final CastPlaybackModule source;

  public CastPlayerFactory(CastPlaybackModule source) {
    this.source = source;
  }

  @Override
  public CastPlayer get() {
    return source.provideCastPlayer();
  }

  public static CastPlayerFactory create(CastPlaybackModule source) {
    return new CastPlayerFactory(source);
  }
}
