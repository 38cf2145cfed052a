/*
 * Supplies LicenseCallbacks by calling provideDependency on the held LicensingModule. No null
 * check is made, and that module returns null, so injected users get null.
 */
package app.modules;

import dagger.internal.Factory;
import licensing.LicenseCallbacks;

public final class LicenseCallbacksFactory implements Factory<LicenseCallbacks> {
  private final LicensingModule source;

  public LicenseCallbacksFactory(LicensingModule source) {
    this.source = source;
  }

  @Override
  public LicenseCallbacks get() {
    return provideDependency(source);
  }

  public static LicenseCallbacksFactory create(LicensingModule source) {
    return new LicenseCallbacksFactory(source);
  }

  public static LicenseCallbacks provideDependency(LicensingModule source) {
    return source.provideDependency();
  }
}
