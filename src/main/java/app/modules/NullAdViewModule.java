/*
 * Returns null where an AdViewGroupHolder is requested.
 */
package app.modules;

import ads2.AdViewGroupHolder;

public final class NullAdViewModule {
  public final AdViewGroupHolder provideValue() {
    return null;
  }
}
