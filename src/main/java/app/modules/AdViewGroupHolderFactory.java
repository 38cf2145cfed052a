/*
 * Supplies an AdViewGroupHolder by calling provideCore on the held AdViewModule and throwing a
 * NullPointerException on a null result. AdViewModule constructs a new holder on each call, so
 * each get() yields a distinct holder.
 */
package app.modules;

import ads2.AdViewGroupHolder;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AdViewGroupHolderFactory implements Factory<AdViewGroupHolder> {
  private final AdViewModule source;

  public AdViewGroupHolderFactory(AdViewModule source) {
    this.source = source;
  }

  @Override
  public AdViewGroupHolder get() {
    return provideValue(source);
  }

  public static AdViewGroupHolderFactory create(AdViewModule source) {
    return new AdViewGroupHolderFactory(source);
  }

  public static AdViewGroupHolder provideValue(AdViewModule source) {
    return Preconditions.checkNotNull(source.provideCore());
  }
}
