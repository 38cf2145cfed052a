// Stand-in for the analytics collector's default metadata (not served): what every sample carries.
package app.source4;

public class DefaultMetadata {
  private final String customUserId;

  public DefaultMetadata(String customUserId) {
    this.customUserId = customUserId;
  }
}
