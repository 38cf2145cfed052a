// Stand-in for the IMA SDK's video ad player interface (not served), which the app's player implements;
// the SDK drives it and hears back through its callbacks.
package com.google.ads.interactivemedia.v3.api.player;

import com.google.ads.interactivemedia.v3.api.AdPodInfo;

public interface VideoAdPlayer {
  interface VideoAdPlayerCallback {
    void onAdProgress(AdMediaInfo adMediaInfo, VideoProgressUpdate videoProgressUpdate);

    void onContentComplete();

    void onEnded(AdMediaInfo adMediaInfo);

    void onError(AdMediaInfo adMediaInfo);

    void onLoaded(AdMediaInfo adMediaInfo);

    void onPause(AdMediaInfo adMediaInfo);

    void onPlay(AdMediaInfo adMediaInfo);

    void onResume(AdMediaInfo adMediaInfo);
  }

  void addCallback(VideoAdPlayerCallback callback);

  void removeCallback(VideoAdPlayerCallback callback);

  VideoProgressUpdate getAdProgress();

  int getVolume();

  void loadAd(AdMediaInfo adMediaInfo, AdPodInfo adPodInfo);

  void pauseAd(AdMediaInfo adMediaInfo);

  void playAd(AdMediaInfo adMediaInfo);

  void release();

  void stopAd(AdMediaInfo adMediaInfo);
}
