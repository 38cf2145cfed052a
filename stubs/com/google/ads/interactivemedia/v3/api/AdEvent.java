// Stand-in for the IMA SDK's ad event (not served): its type, its ad and its ad data.
package com.google.ads.interactivemedia.v3.api;

import java.util.Map;

public class AdEvent {
  public interface AdEventListener {
    void onAdEvent(AdEvent adEvent);
  }

  /**
   * Only two of the IMA SDK's many event types, such as STARTED.
   */
  public enum AdEventType {
    AD_BREAK_READY,
    AD_BREAK_FETCH_ERROR
  }

  private final AdEventType type;
  private final Ad ad;
  private final Map<String, String> adData;

  public AdEvent(AdEventType type, Ad ad, Map<String, String> adData) {
    this.type = type;
    this.ad = ad;
    this.adData = adData;
  }

  public AdEventType getType() {
    return type;
  }

  public Ad getAd() {
    return ad;
  }

  public Map<String, String> getAdData() {
    return adData;
  }
}
