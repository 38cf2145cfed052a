package app.modules;

import app.audio.CastAudioTrackSync;
import dagger.internal.Factory;

/**
 * Asks the playback module for the audio track sync on every get().
 */
public final class CastAudioTrackSyncFactory implements Factory<CastAudioTrackSync> {
  private final CastPlaybackModule source;

  public CastAudioTrackSyncFactory(CastPlaybackModule source) {
    this.source = source;
  }

  @Override
  public CastAudioTrackSync get() {
    return source.provideCastAudioTrackSync();
  }

  public static CastAudioTrackSyncFactory create(CastPlaybackModule source) {
    return new CastAudioTrackSyncFactory(source);
  }
}
