// Stand-in for the analytics collector's ad source kinds (not served), with the code a sample carries.
package com.bitmovin.analytics.adsource;

public enum AdSourceType {
  CLIENT_SIDE(1),
  SERVER_SIDE(2);

  private final int value;

  AdSourceType(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
  }
}
