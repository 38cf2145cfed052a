package ads2;

/** Callback for playback events. */
public interface AdPlaybackListener {
  /**
   * Called with true or false when an ad's playback starts or stops.
   */
  void onPlaybackStateChanged(ScheduledAdItem adItem, boolean playing);
}
