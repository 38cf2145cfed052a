package app.modules;

import app.audio.CastAudioTrackSync;
import app.cast.CastSourceLoader;
import app.cast.RemotePlaybackController;
import app.cast.StreamListener;
import app.live.PlaybackTimeSource;
import app.playback4.CastPlayer;
import app.playback4.PlaybackControls;
import app.subtitle2.CastSubtitleSync;

/**
 * Every method here returns null as written.
 */
public final class CastPlaybackModule {
  /**
   * The factories using these methods skip null checks, so these nulls reach injection sites.
   */
  public final StreamListener provideStreamListener() {
    return null;
  }

  public final RemotePlaybackController provideRemotePlaybackController() {
    return null;
  }

  public final PlaybackControls providePlaybackControls() {
    return null;
  }

  public final PlaybackTimeSource providePlaybackTimeSource() {
    return null;
  }

  public final CastPlayer provideCastPlayer() {
    return null;
  }

  public final CastAudioTrackSync provideCastAudioTrackSync() {
    return null;
  }

  public final CastSubtitleSync provideCastSubtitleSync() {
    return null;
  }

  public final CastSourceLoader provideCastSourceLoader() {
    return null;
  }
}
