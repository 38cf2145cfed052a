/*
 * Returns null for LicenseCallbacks, and provides nothing else.
 */
package app.modules;

import licensing.LicenseCallbacks;

public final class LicensingModule {
  public final LicenseCallbacks provideDependency() {
    return null;
  }
}
