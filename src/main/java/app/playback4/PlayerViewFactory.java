package app.playback4;

import android.content.Context;
import com.bitmovin.player.api.PlayerConfig;

/**
 * Factory for DefaultPlayerSettings from the Android context and the PlayerConfig; a new instance
 * is built on each get().
 */
public final class PlayerViewFactory implements sl.b_2<DefaultPlayerSettings> {
  private final tl.a_2<Context> contextProvider;
  private final tl.a_2<PlayerConfig> playerConfigProvider;

  public PlayerViewFactory(tl.a_2<Context> contextProvider, tl.a_2<PlayerConfig> playerConfigProvider) {
    this.contextProvider = contextProvider;
    this.playerConfigProvider = playerConfigProvider;
  }

  public static PlayerViewFactory of(tl.a_2<Context> contextProvider, tl.a_2<PlayerConfig> playerConfigProvider) {
    return new PlayerViewFactory(contextProvider, playerConfigProvider);
  }

  @Override
  public DefaultPlayerSettings get() {
    return create(this.contextProvider.get(), this.playerConfigProvider.get());
  }

  /**
   * The context comes first and the config second.
   */
  public static DefaultPlayerSettings create(Context context, PlayerConfig playerConfig) {
    return new DefaultPlayerSettings(context, playerConfig);
  }
}
