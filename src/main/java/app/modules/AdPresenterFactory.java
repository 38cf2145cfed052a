/*
 * Creates an AdPresenter from the AdAwarePlayer, the EventEmitter3, the AdBreakManager and an
 * AdRequestListener. Each get() pulls one value from every provider and passes them to
 * provideResult. provideResult delegates to AdModule.Companion.createAdPresenter and rejects a
 * null presenter.
 */
package app.modules;

import ads2.AdBreakManager;
import ads2.AdPresenter;
import ads2.AdRequestListener;
import app.events.EventEmitter3;
import app.player.AdAwarePlayer;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AdPresenterFactory implements Factory<AdPresenter> {
  private final Provider<AdAwarePlayer> firstProvider;

  private final Provider<EventEmitter3> secondProvider;

  private final Provider<AdBreakManager> thirdProvider;

  private final Provider<AdRequestListener> fourthProvider;

  public AdPresenterFactory(Provider<AdAwarePlayer> firstProvider,
      Provider<EventEmitter3> secondProvider, Provider<AdBreakManager> thirdProvider,
      Provider<AdRequestListener> fourthProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
    this.fourthProvider = fourthProvider;
  }

  @Override
  public AdPresenter get() {
    // All four providers are queried on every call, left to right. The factory holds no presenter
    // between calls, so any reuse of one comes from outside this class.
    return provideResult(firstProvider.get(), secondProvider.get(), thirdProvider.get(), fourthProvider.get());
  }

  public static AdPresenterFactory create(Provider<AdAwarePlayer> firstProvider,
      Provider<EventEmitter3> secondProvider, Provider<AdBreakManager> thirdProvider,
      Provider<AdRequestListener> fourthProvider) {
    return new AdPresenterFactory(firstProvider, secondProvider, thirdProvider, fourthProvider);
  }

  public static AdPresenter provideResult(AdAwarePlayer player, EventEmitter3 eventEmitter,
      AdBreakManager adBreakManager, AdRequestListener adRequestListener) {
    // checkNotNull turns a null presenter into an immediate NullPointerException.
    return Preconditions.checkNotNull(AdModule.Companion.createAdPresenter(player, eventEmitter, adBreakManager, adRequestListener));
  }
}
