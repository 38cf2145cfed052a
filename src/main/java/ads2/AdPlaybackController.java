/*
 * Interface for loading a scheduled ad and then playing, pausing, skipping or releasing it.
 */
package ads2;

public interface AdPlaybackController {
  void loadAd(ScheduledAdItem adItem);

  boolean isAd();

  void skip();

  void pause();

  void play();

  void release();
}
