package ads.model;

import com.bitmovin.player.api.advertising.AdBreak;

/**
 * Ad break of the SDK's own ad models.
 */
public interface AdBreakInfo extends AdBreak {
}
