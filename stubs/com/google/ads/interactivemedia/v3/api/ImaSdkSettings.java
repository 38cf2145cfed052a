// Stand-in for the IMA SDK's settings (not served): the values the player and the app's callback set.
package com.google.ads.interactivemedia.v3.api;

public class ImaSdkSettings {
  private String playerType;
  private String playerVersion;
  private boolean autoPlayAdBreaks = true;
  private boolean debugMode;

  public String getPlayerType() {
    return playerType;
  }

  public void setPlayerType(String playerType) {
    this.playerType = playerType;
  }

  public String getPlayerVersion() {
    return playerVersion;
  }

  public void setPlayerVersion(String playerVersion) {
    this.playerVersion = playerVersion;
  }

  public boolean getAutoPlayAdBreaks() {
    return autoPlayAdBreaks;
  }

  public void setAutoPlayAdBreaks(boolean autoPlayAdBreaks) {
    this.autoPlayAdBreaks = autoPlayAdBreaks;
  }

  public boolean isDebugMode() {
    return debugMode;
  }

  public void setDebugMode(boolean debugMode) {
    this.debugMode = debugMode;
  }
}
