/*
 * Supplies an AdViewGroupHolder from NullAdViewModule with no null check. That module returns
 * null, so get() yields null. AdViewGroupHolderFactory, by contrast, rejects null and gets a
 * constructed holder.
 */
package app.modules;

import ads2.AdViewGroupHolder;
import dagger.internal.Factory;

public final class NullAdViewGroupHolderFactory implements Factory<AdViewGroupHolder> {
  private final NullAdViewModule source;

  public NullAdViewGroupHolderFactory(NullAdViewModule source) {
    this.source = source;
  }

  @Override
  public AdViewGroupHolder get() {
    return provideValue(source);
  }

  public static NullAdViewGroupHolderFactory create(NullAdViewModule source) {
    return new NullAdViewGroupHolderFactory(source);
  }

  public static AdViewGroupHolder provideValue(NullAdViewModule source) {
    return source.provideValue();
  }
}
