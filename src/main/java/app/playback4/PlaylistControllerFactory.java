package app.playback4;

import com.bitmovin.player.api.PlayerConfig;

/**
 * Factory for SeekOnAdHandler from a SeekablePlayer and the PlayerConfig. A new handler is built
 * on each get().
 */
public final class PlaylistControllerFactory implements sl.b_2<SeekOnAdHandler> {
  private final tl.a_2<SeekablePlayer> seekablePlayerProvider;
  private final tl.a_2<PlayerConfig> playerConfigProvider;

  public PlaylistControllerFactory(tl.a_2<SeekablePlayer> seekablePlayerProvider, tl.a_2<PlayerConfig> playerConfigProvider) {
    this.seekablePlayerProvider = seekablePlayerProvider;
    this.playerConfigProvider = playerConfigProvider;
  }

  public static PlaylistControllerFactory of(tl.a_2<SeekablePlayer> seekablePlayerProvider, tl.a_2<PlayerConfig> playerConfigProvider) {
    return new PlaylistControllerFactory(seekablePlayerProvider, playerConfigProvider);
  }

  @Override
  public SeekOnAdHandler get() {
    return create(this.seekablePlayerProvider.get(), this.playerConfigProvider.get());
  }

  /**
   * The SeekablePlayer goes first and the config second.
   */
  public static SeekOnAdHandler create(SeekablePlayer seekablePlayer, PlayerConfig playerConfig) {
    return new SeekOnAdHandler(seekablePlayer, playerConfig);
  }
}
