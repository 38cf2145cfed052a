/*
 * Builds an AdAwarePlayer from four inputs: an Android context, the player config, a session store
 * and an ad tracking listener. get() resolves each provider in turn and hands the values to
 * provideResult. provideResult leaves construction to AdModule.Companion.createAdPlayer and
 * rejects a null result.
 */
package app.modules;

import ads2.AdTrackingListener;
import app.player.AdAwarePlayer;
import android.content.Context;
import com.bitmovin.player.api.PlayerConfig;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import player.state.SessionStore;

public final class AdAwarePlayerFactory implements Factory<AdAwarePlayer> {
  private final Provider<Context> contextProvider;

  private final Provider<PlayerConfig> configProvider;

  private final Provider<SessionStore> sourceProvider;

  private final Provider<AdTrackingListener> thirdProvider;

  public AdAwarePlayerFactory(Provider<Context> contextProvider,
      Provider<PlayerConfig> configProvider, Provider<SessionStore> sourceProvider,
      Provider<AdTrackingListener> thirdProvider) {
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
    this.sourceProvider = sourceProvider;
    this.thirdProvider = thirdProvider;
  }

  @Override
  public AdAwarePlayer get() {
    // Java evaluates arguments left to right, so the four providers are queried in declaration
    // order on every call. This class keeps no instance between calls.
    return provideResult(contextProvider.get(), configProvider.get(), sourceProvider.get(), thirdProvider.get());
  }

  public static AdAwarePlayerFactory create(Provider<Context> contextProvider,
      Provider<PlayerConfig> configProvider, Provider<SessionStore> sourceProvider,
      Provider<AdTrackingListener> thirdProvider) {
    return new AdAwarePlayerFactory(contextProvider, configProvider, sourceProvider, thirdProvider);
  }

  public static AdAwarePlayer provideResult(Context context, PlayerConfig config, SessionStore sessionStore,
      AdTrackingListener trackingListener) {
    // Preconditions.checkNotNull throws a NullPointerException if the module returns null, so this
    // path never hands a null player to a caller.
    return Preconditions.checkNotNull(AdModule.Companion.createAdPlayer(context, config, sessionStore, trackingListener));
  }
}
