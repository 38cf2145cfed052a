/*
 * Builds AudioQualityManager instances from three providers. get resolves each provider at call
 * time and passes the results to createManager, which constructs a new manager, so every get
 * yields a fresh manager that subscribes itself to the event bus. ofProviders is a static form of
 * the constructor.
 */
package app.audio.tracks;

import app.events.EventEmitter3;

import app.cast.CastMessagingService;

import sl.Factory;

import tl.Provider;

import app.playback4.PlaylistSources;

public final class AudioQualityManagerFactory implements Factory {

  private final Provider<CastMessagingService> messagingServiceProvider;
  private final Provider<EventEmitter3> eventBusProvider;
  private final Provider<PlaylistSources> playlistSourcesProvider;

  public AudioQualityManagerFactory(Provider<CastMessagingService> messagingServiceProvider, Provider<EventEmitter3> eventBusProvider, Provider<PlaylistSources> playlistSourcesProvider) {
    this.messagingServiceProvider = messagingServiceProvider;
    this.eventBusProvider = eventBusProvider;
    this.playlistSourcesProvider = playlistSourcesProvider;
  }

  public static AudioQualityManagerFactory ofProviders(Provider<CastMessagingService> service, Provider<EventEmitter3> bus, Provider<PlaylistSources> sources) {
    return new AudioQualityManagerFactory(service, bus, sources);
  }

  public static AudioQualityManager createManager(CastMessagingService service, EventEmitter3 eventBus, PlaylistSources playlistSources) {
    return new AudioQualityManager(service, eventBus, playlistSources);
  }

  @Override
  public AudioQualityManager get() {
    // Providers are resolved in constructor order: messaging service, then event bus, then
    // playlist sources.
    return createManager(messagingServiceProvider.get(), eventBusProvider.get(), playlistSourcesProvider.get());
  }
}
