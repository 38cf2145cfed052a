package app.playback4;

import android.content.Context;
import app.events.EventEmitter3;
import app.playback3.PlayerController;
import ads.AdRequester;
import ads.AdScheduler;
import com.bitmovin.player.api.PlayerConfig;

/**
 * Factory for PlaylistSourceManager from event, context, config, ad and controller providers. A
 * new instance is built on each get().
 */
public final class AdManagerFactory implements sl.b_2<PlaylistSourceManager> {
  private final tl.a_2<EventEmitter3> eventEmitter3Provider;
  private final tl.a_2<Context> contextProvider;
  private final tl.a_2<PlayerConfig> playerConfigProvider;
  private final tl.a_2<PlaylistSources> playlistSourcesProvider;
  private final tl.a_2<AdRequester> adRequesterProvider;
  private final tl.a_2<AdScheduler> adSchedulerProvider;
  private final tl.a_2<PlayerController> playerControllerProvider;

  public AdManagerFactory(tl.a_2<EventEmitter3> eventEmitter3Provider, tl.a_2<Context> contextProvider, tl.a_2<PlayerConfig> playerConfigProvider, tl.a_2<PlaylistSources> playlistSourcesProvider, tl.a_2<AdRequester> adRequesterProvider, tl.a_2<AdScheduler> adSchedulerProvider, tl.a_2<PlayerController> playerControllerProvider) {
    this.eventEmitter3Provider = eventEmitter3Provider;
    this.contextProvider = contextProvider;
    this.playerConfigProvider = playerConfigProvider;
    this.playlistSourcesProvider = playlistSourcesProvider;
    this.adRequesterProvider = adRequesterProvider;
    this.adSchedulerProvider = adSchedulerProvider;
    this.playerControllerProvider = playerControllerProvider;
  }

  public static AdManagerFactory of(tl.a_2<EventEmitter3> eventEmitter3Provider, tl.a_2<Context> contextProvider, tl.a_2<PlayerConfig> playerConfigProvider, tl.a_2<PlaylistSources> playlistSourcesProvider, tl.a_2<AdRequester> adRequesterProvider, tl.a_2<AdScheduler> adSchedulerProvider, tl.a_2<PlayerController> playerControllerProvider) {
    return new AdManagerFactory(eventEmitter3Provider, contextProvider, playerConfigProvider, playlistSourcesProvider, adRequesterProvider, adSchedulerProvider, playerControllerProvider);
  }

  @Override
  public PlaylistSourceManager get() {
    // Providers are resolved in declaration order; a failure in one stops the rest.
    return create(this.eventEmitter3Provider.get(), this.contextProvider.get(), this.playerConfigProvider.get(), this.playlistSourcesProvider.get(), this.adRequesterProvider.get(), this.adSchedulerProvider.get(), this.playerControllerProvider.get());
  }

  /**
   * Argument order matches the PlaylistSourceManager constructor.
   */
  public static PlaylistSourceManager create(EventEmitter3 eventEmitter3, Context context, PlayerConfig playerConfig, PlaylistSources playlistSources, AdRequester adRequester, AdScheduler adScheduler, PlayerController playerController) {
    return new PlaylistSourceManager(eventEmitter3, context, playerConfig, playlistSources, adRequester, adScheduler, playerController);
  }
}
