package ads.model;

import com.bitmovin.player.api.advertising.AdBreak;

import java.util.List;

/**
 * Ad break that narrows getAds to this interface's contract.
 */
public interface AdBreakInfo extends AdBreak {
    @Override // com.bitmovin.player.api.advertising.AdBreak
    List getAds();
}
