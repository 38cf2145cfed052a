/*
 * Builds DefaultPlayerSettings from the Android Context and the Bitmovin PlayerConfig as a Dagger
 * Factory; get() resolves both providers and passes them to the static create, which calls the
 * DefaultPlayerSettings constructor.
 */
package app.playback4;

import dagger.internal.Factory;
import javax.inject.Provider;
import android.content.Context;
import com.bitmovin.player.api.PlayerConfig;

public final class PlayerViewFactory implements Factory<DefaultPlayerSettings> {
  private final Provider<Context> contextProvider;
  private final Provider<PlayerConfig> playerConfigProvider;

  public PlayerViewFactory(Provider<Context> contextProvider, Provider<PlayerConfig> playerConfigProvider) {
    this.contextProvider = contextProvider;
    this.playerConfigProvider = playerConfigProvider;
  }

  public static PlayerViewFactory of(Provider<Context> contextProvider, Provider<PlayerConfig> playerConfigProvider) {
    return new PlayerViewFactory(contextProvider, playerConfigProvider);
  }

  /**
   * A new DefaultPlayerSettings is made per call, from whatever the two providers return at that
   * moment.
   */
  @Override
  public DefaultPlayerSettings get() {
    return create(this.contextProvider.get(), this.playerConfigProvider.get());
  }

  public static DefaultPlayerSettings create(Context context, PlayerConfig playerConfig) {
    return new DefaultPlayerSettings(context, playerConfig);
  }
}
