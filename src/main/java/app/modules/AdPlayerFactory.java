/*
 * Supplies an AdPlayer by asking the held AdPlayerModule for one. Unlike the factories that use
 * checkNotNull, this one passes the result on as it comes, so a null from the module reaches
 * callers.
 */
package app.modules;

import ads2.AdPlayer;
import dagger.internal.Factory;

public final class AdPlayerFactory implements Factory<AdPlayer> {
  private final AdPlayerModule source;

  public AdPlayerFactory(AdPlayerModule source) {
    this.source = source;
  }

  @Override
  public AdPlayer get() {
    return provideAdPlayer(source);
  }

  public static AdPlayerFactory create(AdPlayerModule source) {
    return new AdPlayerFactory(source);
  }

  public static AdPlayer provideAdPlayer(AdPlayerModule source) {
    return source.provideAdPlayer();
  }
}
