package app.modules;

import di.Factory;
import impression.ImpressionTracker;

/**
 * Delegates to ImpressionModule on every get(); the tracker may be null.
 */
public final class ImpressionTrackerFactory implements Factory<ImpressionTracker> {
  private final ImpressionModule source;

  public ImpressionTrackerFactory(ImpressionModule source) {
    this.source = source;
  }

  @Override
  public ImpressionTracker get() {
    return provideValue(source);
  }

  public static ImpressionTrackerFactory create(ImpressionModule source) {
    return new ImpressionTrackerFactory(source);
  }

  public static ImpressionTracker provideValue(ImpressionModule source) {
    // Not null-checked, so the module's null return reaches callers unchanged.
    return source.provideDependency();
  }
}
