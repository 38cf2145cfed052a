/*
 * Interface for playing ads through a player: position and duration queries, play and pause,
 * volume and mute control, plus scheduling or skipping a Bitmovin AdItem; it can also be disposed.
 */
package ads2;

import lifecycle.CastDisposable;

import com.bitmovin.player.api.advertising.AdItem;

/** Controls playback of an ad. */
public interface AdPlayer extends CastDisposable {
  double getDuration();

  double getCurrentTime();

  boolean isPlaying();

  boolean isPaused();

  void play();

  void pause();

  void setVolume(int volume);

  boolean isAdActive();

  boolean isAd();

  void mute();

  void unmute();

  void scheduleAd(AdItem adItem);

  void skipAd();
}
