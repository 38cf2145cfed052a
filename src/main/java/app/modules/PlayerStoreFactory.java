/*
 * Builds a PlayerStore2 from the player config and the playlist config through
 * PlaylistModule.Companion.createPlaylistState. get() reads both providers on every call and
 * passes them to providePlaylist, which throws a NullPointerException on a null result. Nothing is
 * cached here, so any sharing of the store happens outside this class.
 */
package app.modules;

import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.api.playlist.PlaylistConfig;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import player.state.PlayerStore2;

public final class PlayerStoreFactory implements Factory<PlayerStore2> {
  private final Provider<PlayerConfig> configProvider;

  private final Provider<PlaylistConfig> playlistProvider;

  public PlayerStoreFactory(Provider<PlayerConfig> configProvider,
      Provider<PlaylistConfig> playlistProvider) {
    this.configProvider = configProvider;
    this.playlistProvider = playlistProvider;
  }

  @Override
  public PlayerStore2 get() {
    return providePlaylist(configProvider.get(), playlistProvider.get());
  }

  public static PlayerStoreFactory create(Provider<PlayerConfig> configProvider,
      Provider<PlaylistConfig> playlistProvider) {
    return new PlayerStoreFactory(configProvider, playlistProvider);
  }

  public static PlayerStore2 providePlaylist(PlayerConfig playerConfig, PlaylistConfig playlistConfig) {
    return Preconditions.checkNotNull(PlaylistModule.Companion.createPlaylistState(playerConfig, playlistConfig));
  }
}
