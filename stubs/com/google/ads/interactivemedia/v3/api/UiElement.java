// Stand-in for the IMA SDK's ad UI elements (not served).
package com.google.ads.interactivemedia.v3.api;

public enum UiElement {
  AD_ATTRIBUTION,
  COUNTDOWN
}
