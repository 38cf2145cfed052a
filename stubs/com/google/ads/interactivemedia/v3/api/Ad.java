// Stand-in for the IMA SDK's ad (not served): what the ads manager reports of an ad. No VAST is
// fetched, so the VAST details a real ad carries stay empty.
package com.google.ads.interactivemedia.v3.api;

public class Ad {
  private final String adId;
  private final String title;
  private final boolean linear;
  private final double duration;
  private final double skipTimeOffset;
  private final int width;
  private final int height;
  private final String clickThroughUrl;

  public Ad(String adId, String title, boolean linear, double duration, double skipTimeOffset,
      int width, int height, String clickThroughUrl) {
    this.adId = adId;
    this.title = title;
    this.linear = linear;
    this.duration = duration;
    this.skipTimeOffset = skipTimeOffset;
    this.width = width;
    this.height = height;
    this.clickThroughUrl = clickThroughUrl;
  }

  public String getAdId() { return adId; }
  public String getTitle() { return title; }
  public boolean isLinear() { return linear; }
  public double getDuration() { return duration; }
  /** -1 when the ad can't be skipped. */
  public double getSkipTimeOffset() { return skipTimeOffset; }
  public int getWidth() { return width; }
  public int getHeight() { return height; }
  /**
   * Same as getWidth here; the IMA SDK reports the size of the chosen VAST media file.
   */
  public int getVastMediaWidth() { return width; }
  public int getVastMediaHeight() { return height; }
  public String getDescription() { return ""; }
  public String getAdSystem() { return ""; }
  public String[] getAdWrapperIds() { return new String[0]; }
  public String[] getAdWrapperSystems() { return new String[0]; }
  public String[] getAdWrapperCreativeIds() { return new String[0]; }
  public String getAdvertiserName() { return ""; }
  public String getCreativeId() { return ""; }
  public String getCreativeAdId() { return ""; }
  public String getUniversalAdIdRegistry() { return ""; }
  public String getUniversalAdIdValue() { return ""; }
  public String getSurveyUrl() { return null; }
  public String getContentType() { return ""; }
  /**
   * Always 0, while the IMA SDK gives the chosen media file's bitrate.
   */
  public int getVastMediaBitrate() { return 0; }
  public String getDealId() { return ""; }
  public String getTraffickingParameters() { return ""; }
}
