// Stand-in for the analytics collector's ad break positions (not served).
package com.bitmovin.analytics;

public enum AdPosition {
  PRE("pre"),
  MID("mid"),
  POST("post");

  private final String position;

  AdPosition(String position) {
    this.position = position;
  }

  public String getPosition() {
    return position;
  }
}
