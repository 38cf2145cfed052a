// Stand-in for the IMA SDK's ads manager (not served): it keeps its cue points and listeners and
// reports to them the ad events and errors that a caller or a test drives, until it is destroyed.
package com.google.ads.interactivemedia.v3.api;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdsManager {
  private final List<Float> adCuePoints;
  private final List<AdEvent.AdEventListener> adEventListeners = new CopyOnWriteArrayList<>();
  private final List<AdErrorEvent.AdErrorListener> adErrorListeners = new CopyOnWriteArrayList<>();
  private boolean destroyed;

  public AdsManager(List<Float> adCuePoints) {
    this.adCuePoints = adCuePoints;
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
