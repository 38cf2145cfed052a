// Stand-in for the IMA SDK's ads-manager-loaded event (not served): the manager and the request's context.
package com.google.ads.interactivemedia.v3.api;

public class AdsManagerLoadedEvent {
  private final AdsManager adsManager;
  private final Object userRequestContext;

  public AdsManagerLoadedEvent(AdsManager adsManager, Object userRequestContext) {
    this.adsManager = adsManager;
    this.userRequestContext = userRequestContext;
  }

  public AdsManager getAdsManager() {
    return adsManager;
  }

  public Object getUserRequestContext() {
    return userRequestContext;
  }
}
