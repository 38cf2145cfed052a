/*
 * Declares three factory-style accessors: an AdLoader, a ScheduledAdItem built from an AdItem, and
 * a player-bound AdPlaybackController.
 */
package ads;

import com.bitmovin.player.api.advertising.AdItem;

import ads2.AdPlaybackController;
import ads2.ScheduledAdItem;

import app.player.AdAwarePlayer;

public interface AdsComponent {
    AdLoader getAdsManager();

    ScheduledAdItem createAdRequest(AdItem adItem);

    AdPlaybackController createAdSource(AdAwarePlayer player);
}
