// Stand-in for the analytics collector's sample record (not served): the ad fields the player tags on it.
package com.bitmovin.analytics.data;

public class EventData {
  public Integer ad;
  public String adId;
  public String adSystem;
  public String adPosition;
  public boolean isSsaiRelatedSample;
  public Integer adIndex;
}
