// Stand-in for the analytics collector's ad record (not served): the fields the player fills in.
package com.bitmovin.analytics;

public class CollectorAd {
  public Boolean isLinear;
  public Integer width;
  public Integer height;
  public String id;
  public String mediaFileUrl;
  public String clickThroughUrl;
  public Integer bitrate;
  public Integer minBitrate;
  public Integer maxBitrate;
  public String mimeType;
  public String dealId;
  public Long duration;
  public Boolean skippable;
  public Long skippableAfter;
  public String title;
  public String adSystemName;
  public String adSystemVersion;
  public Integer wrapperAdsCount;
  public String description;
  public String advertiserId;
  public String advertiserName;
  public String apiFramework;
  public String creativeAdId;
  public String creativeId;
  public String universalAdIdRegistry;
  public String universalAdIdValue;
  public String codec;
  public Long minSuggestedDuration;
  public String pricingCurrency;
  public String pricingModel;
  public Long pricingValue;
  public String surveyType;
  public String surveyUrl;
}
