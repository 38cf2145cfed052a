// Stand-in for the analytics collector's config (not served): the collector's licence key.
package app.source4;

public class AnalyticsConfig {
  private final String licenseKey;

  public AnalyticsConfig(String licenseKey) {
    this.licenseKey = licenseKey;
  }
}
