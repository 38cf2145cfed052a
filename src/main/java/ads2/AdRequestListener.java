/*
 * Callback told of an ad request, with the number of ads in its break and an AdConfig.
 */
package ads2;

import com.bitmovin.player.api.advertising.AdConfig;

public interface AdRequestListener {
  void onAdRequested(
      ScheduledAdItem adItem,
      int totalAdsInBreak,
      String streamAcceptedVersion,
      AdConfig adConfig);
}
