/*
 * Joins the item-carrying ad type with the player's linear ad interface.
 */
package ads.model;

import com.bitmovin.player.api.advertising.LinearAd;

public interface LinearAdInfo extends AdInfo, LinearAd {
}
