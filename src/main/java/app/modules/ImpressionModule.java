/*
 * Returns null for SettingsComponent, so callers receive null.
 */
package app.modules;

import impression.SettingsComponent;

public final class ImpressionModule {
  public final SettingsComponent provideDependency() {
    return null;
  }
}
