// Stand-in for the IMA SDK's ads manager (not served): it keeps its cue points and listeners and
// reports to them the ad events and errors that a caller or a test drives, until it is destroyed; once
// started it plays its ad's media in the display container's video ad player.
package com.google.ads.interactivemedia.v3.api;

import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdsManager {
  private final List<Float> adCuePoints;
  private final List<AdEvent.AdEventListener> adEventListeners = new CopyOnWriteArrayList<>();
  private final List<AdErrorEvent.AdErrorListener> adErrorListeners = new CopyOnWriteArrayList<>();
  private boolean destroyed;
  private AdsRenderingSettings renderingSettings;
  private final AdMediaInfo adMediaInfo;
  private AdDisplayContainer adDisplayContainer;

  public AdsManager(List<Float> adCuePoints) {
    this(adCuePoints, null);
  }

  public AdsManager(List<Float> adCuePoints, String adMediaUrl) {
    this.adCuePoints = adCuePoints;
    this.adMediaInfo = adMediaUrl == null ? null : new AdMediaInfo(adMediaUrl);
  }

  /** The display container of the loader that loaded it: its video ad player plays the ads. */
  void bind(AdDisplayContainer adDisplayContainer) {
    this.adDisplayContainer = adDisplayContainer;
  }

  private VideoAdPlayer player() {
    return adMediaInfo == null || adDisplayContainer == null ? null : adDisplayContainer.getPlayer();
  }

  /**
   * Plays only when a media URL was given and a loader has bound a container, and sends no ad
   * event, while the IMA SDK reports events such as STARTED to its listeners.
   */
  public void start() {
    VideoAdPlayer player = player();
    if (player != null) {
      player.loadAd(adMediaInfo, new AdPodInfo());
      player.playAd(adMediaInfo);
    }
  }

  public void pause() {
    VideoAdPlayer player = player();
    if (player != null) {
      player.pauseAd(adMediaInfo);
    }
  }

  public void resume() {
    VideoAdPlayer player = player();
    if (player != null) {
      player.playAd(adMediaInfo);
    }
  }

  public void skip() {
    VideoAdPlayer player = player();
    if (player != null) {
      player.stopAd(adMediaInfo);
    }
  }

  public void init(AdsRenderingSettings renderingSettings) {
    // Only stores the settings, whereas the IMA SDK also starts loading the ads here.
    this.renderingSettings = renderingSettings;
  }

  public AdsRenderingSettings getRenderingSettings() {
    return renderingSettings;
  }

  public List<Float> getAdCuePoints() {
    return adCuePoints;
  }

  public void addAdEventListener(AdEvent.AdEventListener listener) {
    adEventListeners.add(listener);
  }

  public void removeAdEventListener(AdEvent.AdEventListener listener) {
    adEventListeners.remove(listener);
  }

  public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
    adErrorListeners.add(listener);
  }

  public void removeAdErrorListener(AdErrorEvent.AdErrorListener listener) {
    adErrorListeners.remove(listener);
  }

  public void destroy() {
    destroyed = true;
    adEventListeners.clear();
    adErrorListeners.clear();
  }

  /** Reports an event of the ad break or ad being played to every listener. */
  public void dispatchAdEvent(AdEvent.AdEventType type, Ad ad, Map<String, String> adData) {
    if (destroyed) {
      return;
    }
    AdEvent event = new AdEvent(type, ad, adData);
    for (AdEvent.AdEventListener listener : adEventListeners) {
      listener.onAdEvent(event);
    }
  }

  /** Reports an error of the ad break or ad being played to every error listener. */
  public void dispatchAdError(AdError error) {
    if (destroyed) {
      return;
    }
    AdErrorEvent event = new AdErrorEvent(error, null);
    for (AdErrorEvent.AdErrorListener listener : adErrorListeners) {
      listener.onAdError(event);
    }
  }
}
