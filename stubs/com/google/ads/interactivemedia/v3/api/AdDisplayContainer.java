// Stand-in for the IMA SDK's ad display container (not served): the ad view group (none for audio
// ads), the video ad player and the companion slots.
package com.google.ads.interactivemedia.v3.api;

import android.view.ViewGroup;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import java.util.ArrayList;
import java.util.Collection;

public class AdDisplayContainer {
  private final ViewGroup adContainer;
  private final VideoAdPlayer player;
  private Collection<CompanionAdSlot> companionSlots = new ArrayList<>();

  public AdDisplayContainer(ViewGroup adContainer, VideoAdPlayer player) {
    this.adContainer = adContainer;
    this.player = player;
  }

  public ViewGroup getAdContainer() {
    return adContainer;
  }

  public VideoAdPlayer getPlayer() {
    return player;
  }

  public Collection<CompanionAdSlot> getCompanionSlots() {
    return companionSlots;
  }

  public void setCompanionSlots(Collection<CompanionAdSlot> companionSlots) {
    this.companionSlots = companionSlots;
  }
}
