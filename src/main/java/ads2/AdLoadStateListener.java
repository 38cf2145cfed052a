package ads2;

/** Callback for ad load state changes. */
public interface AdLoadStateListener {
  /**
   * Reports each change of an ad's AdLoadState.
   */
  void onLoadStateChanged(ScheduledAdItem adItem, AdLoadState state);
}
