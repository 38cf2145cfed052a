/*
 * Supplies an AdOverlayController built from a context, the AdAwarePlayer and an
 * AdViewGroupHolder. get() fetches the three inputs from their providers and passes them to
 * provideResult, which calls AdModule.Companion.createAdOverlay and rejects null.
 */
package app.modules;

import ads2.AdOverlayController;
import ads2.AdViewGroupHolder;
import android.content.Context;
import app.player.AdAwarePlayer;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AdOverlayControllerFactory implements Factory<AdOverlayController> {
  private final Provider<Context> contextProvider;

  private final Provider<AdAwarePlayer> secondProvider;

  private final Provider<AdViewGroupHolder> thirdProvider;

  public AdOverlayControllerFactory(Provider<Context> contextProvider,
      Provider<AdAwarePlayer> secondProvider, Provider<AdViewGroupHolder> thirdProvider) {
    this.contextProvider = contextProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
  }

  @Override
  public AdOverlayController get() {
    // The providers are queried on each call in argument order: context, player, then view holder.
    // This factory keeps nothing of its own between calls.
    return provideResult(contextProvider.get(), secondProvider.get(), thirdProvider.get());
  }

  public static AdOverlayControllerFactory create(Provider<Context> contextProvider,
      Provider<AdAwarePlayer> secondProvider, Provider<AdViewGroupHolder> thirdProvider) {
    return new AdOverlayControllerFactory(contextProvider, secondProvider, thirdProvider);
  }

  public static AdOverlayController provideResult(Context context, AdAwarePlayer player,
      AdViewGroupHolder viewGroupHolder) {
    // A null from the module ends here in a NullPointerException rather than reaching the
    // injection site.
    return Preconditions.checkNotNull(AdModule.Companion.createAdOverlay(context, player, viewGroupHolder));
  }
}
