// Stand-in for the IMA SDK's ads loader (not served): it keeps the requests it gets and its listeners,
// and reports to them the ads manager or error that a caller or a test drives for a request; it
// fetches nothing.
package com.google.ads.interactivemedia.v3.api;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdsLoader {
  public interface AdsLoadedListener {
    void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent);
  }

  private final List<AdsLoadedListener> loadedListeners = new CopyOnWriteArrayList<>();
  private final List<AdErrorEvent.AdErrorListener> errorListeners = new CopyOnWriteArrayList<>();
  private final List<AdsRequest> requests = new CopyOnWriteArrayList<>();
  private final AdDisplayContainer adDisplayContainer;
  private boolean released;

  public AdsLoader(AdDisplayContainer adDisplayContainer) {
    this.adDisplayContainer = adDisplayContainer;
  }

  public AdDisplayContainer getAdDisplayContainer() {
    return adDisplayContainer;
  }

  public void addAdsLoadedListener(AdsLoadedListener listener) {
    loadedListeners.add(listener);
  }

  public void removeAdsLoadedListener(AdsLoadedListener listener) {
    loadedListeners.remove(listener);
  }

  public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
    errorListeners.add(listener);
  }

  public void removeAdErrorListener(AdErrorEvent.AdErrorListener listener) {
    errorListeners.remove(listener);
  }

  public void requestAds(AdsRequest request) {
    // Only records the request; the IMA SDK fetches the ad tag and answers through the listeners
    // itself.
    requests.add(request);
  }

  public List<AdsRequest> getRequests() {
    return requests;
  }

  /** Answers a request with its ads manager. */
  public void dispatchAdsManagerLoaded(AdsRequest request, AdsManager adsManager) {
    adsManager.bind(adDisplayContainer);
    AdsManagerLoadedEvent event = new AdsManagerLoadedEvent(adsManager, request.getUserRequestContext());
    for (AdsLoadedListener listener : loadedListeners) {
      listener.onAdsManagerLoaded(event);
    }
  }

  /** Answers a request with an error. */
  public void dispatchAdError(AdsRequest request, AdError error) {
    AdErrorEvent event = new AdErrorEvent(error, request.getUserRequestContext());
    for (AdErrorEvent.AdErrorListener listener : errorListeners) {
      listener.onAdError(event);
    }
  }

  public void release() {
    // Frees nothing and blocks no later dispatch, since no method here reads the flag.
    released = true;
  }
}
