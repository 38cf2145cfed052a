// Stand-in for the analytics collector's SSAI listener (not served): what the app reports of
// server-side ad breaks and ads.
package com.bitmovin.analytics.listeners;

public interface SsaiListener {
  void onAdBreakStarted();

  void onAdStarted();

  void onAdBreakFinished();
}
