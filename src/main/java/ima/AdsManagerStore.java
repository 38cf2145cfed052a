/*
 * Disposable store of IMA objects keyed by scheduled ad item, where AdsManagers can be read, set
 * and released, and AdsLoaders can only be set.
 */
package ima;

import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;

import ads2.ScheduledAdItem;

import lifecycle.CastDisposable;

public interface AdsManagerStore extends CastDisposable {
  public AdsManager getAdsManager(ScheduledAdItem adItem);

  public void setAdsManager(ScheduledAdItem adItem, AdsManager adsManager);

  public void setAdsLoader(ScheduledAdItem adItem, AdsLoader adsLoader);

  public void releaseAdsManager(ScheduledAdItem adItem);
}
