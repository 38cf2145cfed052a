/*
 * Callback interface through which ad playback reports break and ad lifecycle, progress, skips,
 * errors and warnings. In onAdProgress the skippable time is a boxed Double and so can be null,
 * unlike the primitive progress values.
 */
package ad.playback;

import com.bitmovin.player.api.advertising.Ad;
import com.bitmovin.player.api.advertising.AdBreak;
import com.bitmovin.player.api.advertising.AdItem;
import com.bitmovin.player.api.deficiency.ErrorEvent;
import com.bitmovin.player.api.deficiency.PlayerWarningCode;

public interface AdEventSink {
    void onAdBreakFinish();

    void onAdBreakStart();

    void onAdFinished();

    void onAdProgress(Ad ad, double progressPercentage, double currentTime, Double skippableSeconds);

    void onAdSkipped(AdBreak adBreak, AdItem adItem);

    void onError(ErrorEvent event);

    void onWarning(String warningMessage, PlayerWarningCode warningCode);
}
