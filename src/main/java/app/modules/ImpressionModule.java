package app.modules;

import impression.ImpressionTracker;

public final class ImpressionModule {
  /**
   * Always returns null as written.
   */
  public final ImpressionTracker provideDependency() {
    return null;
  }
}
