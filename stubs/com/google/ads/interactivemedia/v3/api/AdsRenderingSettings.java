// Stand-in for the IMA SDK's ads rendering settings (not served): the values the player sets.
package com.google.ads.interactivemedia.v3.api;

import java.util.List;
import java.util.Set;

public class AdsRenderingSettings {
  private List<String> mimeTypes;
  private boolean disableUi;
  private Set<UiElement> uiElements;
  private int loadVideoTimeout = -1;

  public List<String> getMimeTypes() {
    return mimeTypes;
  }

  public void setMimeTypes(List<String> mimeTypes) {
    this.mimeTypes = mimeTypes;
  }

  public boolean getDisableUi() {
    return disableUi;
  }

  public void setDisableUi(boolean disableUi) {
    this.disableUi = disableUi;
  }

  public Set<UiElement> getUiElements() {
    return uiElements;
  }

  public void setUiElements(Set<UiElement> uiElements) {
    this.uiElements = uiElements;
  }

  public int getLoadVideoTimeout() {
    return loadVideoTimeout;
  }

  public void setLoadVideoTimeout(int loadVideoTimeout) {
    this.loadVideoTimeout = loadVideoTimeout;
  }
}
