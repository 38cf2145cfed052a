/*
 * Derives the InternalAdConfig from the player config through
 * AdvertisingModule.Companion.createInternalAdConfig. get() resolves the config provider on each
 * call, and provideSource throws a NullPointerException if the derived config is null.
 * MacroConfigFactory follows the same pattern from the same input.
 */
package app.modules;

import ads2.InternalAdConfig;
import com.bitmovin.player.api.PlayerConfig;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class InternalAdConfigFactory implements Factory<InternalAdConfig> {
  private final Provider<PlayerConfig> configProvider;

  public InternalAdConfigFactory(Provider<PlayerConfig> configProvider) {
    this.configProvider = configProvider;
  }

  @Override
  public InternalAdConfig get() {
    return provideSource(configProvider.get());
  }

  public static InternalAdConfigFactory create(Provider<PlayerConfig> configProvider) {
    return new InternalAdConfigFactory(configProvider);
  }

  public static InternalAdConfig provideSource(PlayerConfig config) {
    return Preconditions.checkNotNull(AdvertisingModule.Companion.createInternalAdConfig(config));
  }
}
