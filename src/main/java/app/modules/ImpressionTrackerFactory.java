/*
 * Supplies a SettingsComponent by calling provideDependency on the held ImpressionModule. The
 * result is returned without a null check, so the module's null reaches whatever injects it.
 */
package app.modules;

import dagger.internal.Factory;
import impression.SettingsComponent;

public final class ImpressionTrackerFactory implements Factory<SettingsComponent> {
  private final ImpressionModule source;

  public ImpressionTrackerFactory(ImpressionModule source) {
    this.source = source;
  }

  @Override
  public SettingsComponent get() {
    return provideValue(source);
  }

  public static ImpressionTrackerFactory create(ImpressionModule source) {
    return new ImpressionTrackerFactory(source);
  }

  public static SettingsComponent provideValue(ImpressionModule source) {
    return source.provideDependency();
  }
}
