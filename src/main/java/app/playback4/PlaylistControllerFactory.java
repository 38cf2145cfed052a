/*
 * Builds SeekOnAdHandler objects from a SeekablePlayer and the Bitmovin PlayerConfig as a Dagger
 * Factory; get() resolves both providers and passes them to the static create, which calls the
 * SeekOnAdHandler constructor.
 */
package app.playback4;

import dagger.internal.Factory;
import javax.inject.Provider;
import com.bitmovin.player.api.PlayerConfig;

public final class PlaylistControllerFactory implements Factory<SeekOnAdHandler> {
  private final Provider<SeekablePlayer> seekablePlayerProvider;
  private final Provider<PlayerConfig> playerConfigProvider;

  public PlaylistControllerFactory(Provider<SeekablePlayer> seekablePlayerProvider, Provider<PlayerConfig> playerConfigProvider) {
    this.seekablePlayerProvider = seekablePlayerProvider;
    this.playerConfigProvider = playerConfigProvider;
  }

  public static PlaylistControllerFactory create(Provider<SeekablePlayer> seekablePlayerProvider, Provider<PlayerConfig> playerConfigProvider) {
    return new PlaylistControllerFactory(seekablePlayerProvider, playerConfigProvider);
  }

  /**
   * Each call yields a new SeekOnAdHandler; SeekablePlayer is the interface from this package, so
   * any implementation the provider returns is accepted.
   */
  @Override
  public SeekOnAdHandler get() {
    return create(this.seekablePlayerProvider.get(), this.playerConfigProvider.get());
  }

  public static SeekOnAdHandler create(SeekablePlayer seekablePlayer, PlayerConfig playerConfig) {
    return new SeekOnAdHandler(seekablePlayer, playerConfig);
  }
}
