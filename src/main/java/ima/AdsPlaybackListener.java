/*
 * Disposable source that, given an ad-aware player, creates an ImaAdsController and an
 * ImaAdPlayer, and that maps an AdItem to its scheduled ad item.
 */
package ima;

import app.player.AdAwarePlayer;

import ads2.ScheduledAdItem;

import com.bitmovin.player.api.advertising.AdItem;

import lifecycle.CastDisposable;

public interface AdsPlaybackListener extends CastDisposable {
  public ImaAdsController createAdsEventHandler(AdAwarePlayer player);

  public ScheduledAdItem getAdPlaybackState(AdItem adItem);

  public ImaAdPlayer createAdsManagerHandler(AdAwarePlayer player);
}
