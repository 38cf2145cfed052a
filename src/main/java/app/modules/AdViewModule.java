/*
 * Creates a fresh AdViewGroupHolder on each call, constructed with a null argument.
 */
package app.modules;

import ads2.AdViewGroupHolder;

public final class AdViewModule {
  public final AdViewGroupHolder provideCore() {
    return new AdViewGroupHolder(null);
  }
}
