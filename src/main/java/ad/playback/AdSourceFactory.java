/*
 * Creates ad sources for an AdAwarePlayer and ScheduledAdItems from AdItems, and exposes a
 * VastAdLoader.
 */
package ad.playback;

import com.bitmovin.player.api.advertising.AdItem;

import ads2.ScheduledAdItem;
import app.player.AdAwarePlayer;

public interface AdSourceFactory {
    VastAdLoader getAdsManager();

    AdPlaybackController createAdSource(AdAwarePlayer player);

    ScheduledAdItem createAdRequest(AdItem adItem);
}
