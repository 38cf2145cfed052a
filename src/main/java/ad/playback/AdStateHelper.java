package ad.playback;

import com.bitmovin.player.api.advertising.Ad;

import ads2.AdEventListener;

public abstract class AdStateHelper {
    /**
     * Replaces only the ad holder. The state's other fields carry over unchanged.
     */
    public static final AdState withAd(AdState $this$withAd, Ad ad, AdEventListener eventListener) {
        return withAdData($this$withAd, ad, eventListener);
    }

    public static final boolean isActive(AdState $this$isActive) {
        return hasAdData($this$isActive);
    }

    public static final AdState clear(AdState $this$clear) {
        return withoutAdData($this$clear);
    }

    private static final AdState withAdData(AdState $this$withAdData, Ad ad, AdEventListener eventListener) {
        // Keeps the first two fields of the current state. Only the third field takes the new
        // AdHolder.
        return $this$withAdData.copy($this$withAdData.getAdBreak(), $this$withAdData.getAdItem(), new AdHolder(ad, eventListener));
    }

    private static final boolean hasAdData(AdState $this$hasAdData) {
        // A null state counts as inactive instead of throwing.
        return ($this$hasAdData != null ? $this$hasAdData.getAdHolder() : null) != null;
    }

    private static final AdState withoutAdData(AdState $this$withoutAdData) {
        // Same as withAdData, but with a null holder, which clears the ad and leaves the rest.
        return $this$withoutAdData.copy($this$withoutAdData.getAdBreak(), $this$withoutAdData.getAdItem(), null);
    }
}
