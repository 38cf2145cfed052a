// Stand-in for the analytics collector's ad break record (not served): the fields the player fills in.
package com.bitmovin.analytics;

import java.util.List;

public class CollectorAdBreak {
  public String id;
  public List<CollectorAd> ads;
  public AdPosition position;
  public Long fallbackIndex;
  public CollectorAdTagType tagType;
  public String tagUrl;
  public Long scheduleTime;
  public Long replaceContentDuration;

  public CollectorAdBreak(String id, List<CollectorAd> ads) {
    this.id = id;
    this.ads = ads;
  }
}
