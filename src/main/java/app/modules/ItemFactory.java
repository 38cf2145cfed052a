/*
 * Supplies an AdsPlaybackListener from provideValue on the held AdsListenerModule. The result is
 * passed on without a null check, so a null from the module reaches injection sites unchanged.
 */
package app.modules;

import dagger.internal.Factory;
import ima.AdsPlaybackListener;

public final class ItemFactory implements Factory<AdsPlaybackListener> {
  private final AdsListenerModule source;

  public ItemFactory(AdsListenerModule source) {
    this.source = source;
  }

  @Override
  public AdsPlaybackListener get() {
    return provideItem(source);
  }

  public static ItemFactory create(AdsListenerModule source) {
    return new ItemFactory(source);
  }

  public static AdsPlaybackListener provideItem(AdsListenerModule source) {
    return source.provideValue();
  }
}
