/*
 * Derives the player.state PlayerSettings from the player config through
 * PlayerStoreModule.Companion.createStore and rejects null with a NullPointerException. This
 * PlayerSettings is a different type from the app.playback4 PlayerSettings that the cast factories
 * take.
 */
package app.modules;

import com.bitmovin.player.api.PlayerConfig;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import player.state.PlayerSettings;

public final class PlayerSettingsFactory implements Factory<PlayerSettings> {
  private final Provider<PlayerConfig> configProvider;

  public PlayerSettingsFactory(Provider<PlayerConfig> configProvider) {
    this.configProvider = configProvider;
  }

  @Override
  public PlayerSettings get() {
    return providePlayerSettings(configProvider.get());
  }

  public static PlayerSettingsFactory create(Provider<PlayerConfig> configProvider) {
    return new PlayerSettingsFactory(configProvider);
  }

  public static PlayerSettings providePlayerSettings(PlayerConfig config) {
    return Preconditions.checkNotNull(PlayerStoreModule.Companion.createStore(config));
  }
}
