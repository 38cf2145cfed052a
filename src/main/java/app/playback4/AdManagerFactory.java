/*
 * Supplies PlaylistSourceManager instances under Dagger's Factory contract. The constructor
 * captures seven Provider fields, including the Android Context and the Bitmovin PlayerConfig.
 * get() resolves each one and passes the results to the static create that calls the
 * PlaylistSourceManager constructor. The provider-taking create is only a static way to build this
 * factory.
 */
package app.playback4;

import dagger.internal.Factory;
import javax.inject.Provider;
import android.content.Context;
import app.events.EventEmitter3;
import app.playback3.PlayerController;
import app.player.tracks.ParametersAdjuster;
import app.player.tracks.PlayerTrackSelector;
import com.bitmovin.player.api.PlayerConfig;

public final class AdManagerFactory implements Factory<PlaylistSourceManager> {
  private final Provider<EventEmitter3> eventEmitter3Provider;
  private final Provider<Context> contextProvider;
  private final Provider<PlayerConfig> playerConfigProvider;
  private final Provider<PlaylistSources> playlistSourcesProvider;
  /**
   * The adRequester and adScheduler providers carry PlayerTrackSelector and ParametersAdjuster
   * values; they are passed on under those names in the fifth and sixth constructor slots.
   */
  private final Provider<PlayerTrackSelector> adRequesterProvider;
  private final Provider<ParametersAdjuster> adSchedulerProvider;
  private final Provider<PlayerController> playerControllerProvider;

  public AdManagerFactory(Provider<EventEmitter3> eventEmitter3Provider, Provider<Context> contextProvider, Provider<PlayerConfig> playerConfigProvider, Provider<PlaylistSources> playlistSourcesProvider, Provider<PlayerTrackSelector> adRequesterProvider, Provider<ParametersAdjuster> adSchedulerProvider, Provider<PlayerController> playerControllerProvider) {
    this.eventEmitter3Provider = eventEmitter3Provider;
    this.contextProvider = contextProvider;
    this.playerConfigProvider = playerConfigProvider;
    this.playlistSourcesProvider = playlistSourcesProvider;
    this.adRequesterProvider = adRequesterProvider;
    this.adSchedulerProvider = adSchedulerProvider;
    this.playerControllerProvider = playerControllerProvider;
  }

  public static AdManagerFactory create(Provider<EventEmitter3> eventEmitter3Provider, Provider<Context> contextProvider, Provider<PlayerConfig> playerConfigProvider, Provider<PlaylistSources> playlistSourcesProvider, Provider<PlayerTrackSelector> adRequesterProvider, Provider<ParametersAdjuster> adSchedulerProvider, Provider<PlayerController> playerControllerProvider) {
    return new AdManagerFactory(eventEmitter3Provider, contextProvider, playerConfigProvider, playlistSourcesProvider, adRequesterProvider, adSchedulerProvider, playerControllerProvider);
  }

  /**
   * Every call constructs a new PlaylistSourceManager and queries all seven providers again, so a
   * provider that returns new objects yields new dependencies each time.
   */
  @Override
  public PlaylistSourceManager get() {
    return create(this.eventEmitter3Provider.get(), this.contextProvider.get(), this.playerConfigProvider.get(), this.playlistSourcesProvider.get(), this.adRequesterProvider.get(), this.adSchedulerProvider.get(), this.playerControllerProvider.get());
  }

  /**
   * Takes already resolved values, so a caller holding them can build the manager without any
   * providers.
   */
  public static PlaylistSourceManager create(EventEmitter3 eventEmitter3, Context context, PlayerConfig playerConfig, PlaylistSources playlistSources, PlayerTrackSelector adRequester, ParametersAdjuster adScheduler, PlayerController playerController) {
    return new PlaylistSourceManager(eventEmitter3, context, playerConfig, playlistSources, adRequester, adScheduler, playerController);
  }
}
