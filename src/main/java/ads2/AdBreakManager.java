/*
 * Disposable manager that, for a given player, maps AdSystem2 values to playback controllers or
 * presenters and wraps an AdItem as a ScheduledAdItem.
 */
package ads2;

import app.player.AdAwarePlayer;
import lifecycle.CastDisposable;

import com.bitmovin.player.api.advertising.AdItem;

import java.util.Map;

public interface AdBreakManager extends CastDisposable {
  Map<AdSystem2, AdPlaybackController> getAdBreaks(AdAwarePlayer player);

  ScheduledAdItem createAd(AdItem adItem);

  Map<AdSystem2, AdPresenter> getPlannedAdBreaks(AdAwarePlayer player);
}
