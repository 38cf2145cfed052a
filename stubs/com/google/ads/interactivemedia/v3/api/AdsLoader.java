// Stand-in for the IMA SDK's ads loader (not served): it fetches nothing; it keeps whether it was released.
package com.google.ads.interactivemedia.v3.api;

public class AdsLoader {
  private boolean released;

  public void release() {
    released = true;
  }
}
