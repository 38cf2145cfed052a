// Stand-in for the IMA SDK's ad error event (not served): the error and the request's context.
package com.google.ads.interactivemedia.v3.api;

public class AdErrorEvent {
  public interface AdErrorListener {
    void onAdError(AdErrorEvent adErrorEvent);
  }

  private final AdError error;
  private final Object userRequestContext;

  public AdErrorEvent(AdError error, Object userRequestContext) {
    this.error = error;
    this.userRequestContext = userRequestContext;
  }

  public AdError getError() {
    return error;
  }

  public Object getUserRequestContext() {
    return userRequestContext;
  }
}
