/*
 * Disposable listener told when an IMA AdsManager is ready for an ad item, and asked for that
 * item's metadata flows.
 */
package ima;

import com.bitmovin.player.api.advertising.AdItem;
import com.google.ads.interactivemedia.v3.api.AdsManager;

import lifecycle.CastDisposable;

public interface AdsManagerListener extends CastDisposable {
  public void onAdsManagerReady(AdItem adItem, AdsManager adsManager);

  public AdMetadataSource getAdMetadata(AdItem adItem);
}
