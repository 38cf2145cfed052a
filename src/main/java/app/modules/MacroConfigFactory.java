/*
 * Derives a MacroConfig from the player config through
 * AdvertisingModule.Companion.createMacroConfig. get() resolves the config provider on each call,
 * and provideResult throws a NullPointerException on a null result. Callers therefore only ever
 * receive a non-null config from this factory.
 */
package app.modules;

import ad.playback.MacroConfig;
import com.bitmovin.player.api.PlayerConfig;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class MacroConfigFactory implements Factory<MacroConfig> {
  private final Provider<PlayerConfig> configProvider;

  public MacroConfigFactory(Provider<PlayerConfig> configProvider) {
    this.configProvider = configProvider;
  }

  @Override
  public MacroConfig get() {
    return provideResult(configProvider.get());
  }

  public static MacroConfigFactory create(Provider<PlayerConfig> configProvider) {
    return new MacroConfigFactory(configProvider);
  }

  public static MacroConfig provideResult(PlayerConfig config) {
    return Preconditions.checkNotNull(AdvertisingModule.Companion.createMacroConfig(config));
  }
}
